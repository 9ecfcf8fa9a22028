/*
 * Builds and runs one exercise step of a video lesson. Given an Exercise, it picks a V1 or V2
 * container, inflates the question and answer panels for choice, sorting, fill-in and read-aloud
 * types into a pending list, then swaps them into the container with a slide transition. Taps,
 * sort slot filling, on-screen keyboard input and recording are graded here, announced with a
 * sound and a scale animation, then reported through open hooks such as submitExercise and
 * exerciseCompleted. Per-exercise state (slot selections, GIFs, choice views, the userClicked
 * latch) is cleared by resetExercise before the next parseCurrentExercise. Playback goes through
 * exerciseHelper's player, and playStateChange drives whichever GIF is current.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.carlos.voiceline.mylibrary.VoiceLineView
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.ContentBean
import com.valletix.common.data.Exercise
import com.valletix.common.data.OptionsBean
import com.valletix.common.data.QuestionBean
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.isAvailable
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.vibrator
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.Constants
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.feature.aiclass.view.CheckedImageView
import com.valletix.feature.aiclass.view.CheckedTextView
import com.valletix.feature.aiclass.view.CheckedTextViewNew
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.feature.aiclass.view.MathView
import com.valletix.feature.aiclass.view.TextInputView
import com.valletix.image.getDrawableByLoad
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utils.AnimaUtil
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.PermissionUtil
import java.io.File
import pl.droidsonroids.gif.GifDrawable

/**
 *
 * 练习抽象基类
 *
 */
abstract class BaseExerciseFragmentNew : Fragment(), Handler.Callback {

    /**
     * TAG labels this class's log lines. The other constants are lookup tables shared by the sort
     * layouts and the two on-screen keyboards.
     */
    companion object {
        private const val TAG = "BaseExerciseFragmentNew"

        /**
         * The sort layouts provide exactly six slot views and six chip views, so loops of 0 until
         * MAX_CHOICE index the six-element view arrays built in inflateTextSort and
         * inflateImgSort.
         */
        private const val MAX_CHOICE = 6

        /**
         * CHARS and CHARS_UPPER are parallel 29-entry tables indexed like keyView in
         * inflateKeyboard: 26 letters, then apostrophe, dash and space. Only the letters differ,
         * so toggling caps changes the character typed for the first 26 keys only.
         */
        private val CHARS = charArrayOf('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '\'', '-', ' ')
        private val CHARS_UPPER = charArrayOf('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\'', '-', ' ')
        /**
         * Indexed by key position in inflateMathInput, so key i for i in 0..9 enters DIGITS[i];
         * for example key_3 enters '3'.
         */
        private val DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    }

    /**
     * The animation that playStateChange starts and stops. playReference, playAttach,
     * playAudioScore and playSortAudio point it at one of the GIFs below just before they start
     * playback.
     */
    private var currentGif: GifDrawable? = null

    /**
     * Speaker animation for the question's reference audio, and also for the sort question's
     * playlist. It rests on frame 0 when idle.
     */
    private var gifDrawable: GifDrawable? = null //问题音频旁边动画

    /**
     * Speaker animation for an audio attachment ("语音"). It rests on frame 0 when idle.
     */
    private var attachGifDrawable: GifDrawable? = null //问题语音音频旁边动画

    /**
     * Replay animation for the user's recording. Unlike the other two, it rests on its last frame.
     * resetCurrentGif and playStateChange check identity against this field to choose the resting
     * frame.
     */
    protected var audioScoreGif: GifDrawable? = null //读音频动画

    // 排序题当前序号
    private var currentSortIndex = 0


    //排序题，需要播放的音频
    private val audioList by lazy { mutableListOf<String>() }


    /**
     * Sort answer slots. Index i is a target position and the value is the ContentBean the user
     * placed there, or null. The array is sized to destination_sequence, and clickedSortNext
     * grades it by comparing each bean.index with its slot index.
     */
    protected var selectChoices: Array<ContentBean?>? = null

    // 正确选项的结果View
    private var correctChoiceView: ImageView? = null

    //排序题结果View
    private var sortTextViews: Array<CheckedTextViewNew?>? = null

    /**
     * Selectable source chips of a sort question. A chip that is checked and set to alpha 0.5 is
     * currently placed in some slot. Unchecking it or tapping its slot returns it to alpha 1.
     */
    protected var sortTextItems: Array<CheckedTextView?>? = null
    protected var sortImageItems: Array<CheckedImageView?>? = null
    /**
     * Image sort slot views. For four-item questions their order is remapped in inflateImgSort so
     * that positions follow the 2×2 grid.
     */
    private var sortImageViews: Array<ImageView?>? = null
    /**
     * The read-aloud panel views are public so that subclasses and outside callers can update
     * tips, results and the voice line during evaluation. They are filled by inflateAudioScore.
     */
    var audioScoreTipsView: TextView? = null
    var audioScoreInfoView: TextView? = null
    var audioScoreBtn: View? = null
    /**
     * Only this class assigns the voice line view; others can read it, for example to feed volume
     * values from handleEngineVolume.
     */
    var audioScoreVoiceLine: VoiceLineView? = null
        private set


    var audioScorePlayView: View? = null
    var audioScoreResultView: View? = null
    var audioScoreResultTxtView: LabelView? = null
    var audioScoreSubmitView: TextView? = null

    // 评测时录音结果计数
    protected var evaluationIndex = 0


    /**
     * The recording-microphone drawable that initRecordingGif sets on audioScoreBtn. It is a
     * GifDrawable when decoding succeeds, otherwise a static drawable, and stopAudioScore rewinds
     * it only in the GIF case.
     */
    private var centerDrawable: Drawable? = null

    /**
     * The correct or wrong icon inside the question panel. The text and math input grading methods
     * show and animate it.
     */
    private var resultView: ImageView? = null

    /**
     * Inflated once and then reused for later text-input exercises. resetExercise does not clear
     * it, so inflateKeyboard re-queues the same instance and rebinds its listeners each time.
     */
    private var keyboardView: ViewGroup? = null

    // 是否在评测中
    private var isAudioScore = false
    /**
     * RECORD_AUDIO state. It is set from a synchronous check in inflateAudioScore and may be
     * updated later by the permission request callback.
     */
    private var hasPermission = false
    private var mathView: MathView? = null
    private var textInputView: TextInputView? = null
    /**
     * Built anew for each parse on capable devices. On low-end devices it stays null and no
     * transition runs.
     */
    private var transitionSet: TransitionSet? = null
    private var currentExercise: Exercise? = null

    /**
     * The current question container: exercise_frame in V1 or exercise_frame_v2 in V2.
     * addExerciseView requires it to be set, so a layout must be chosen before anything is
     * inflated.
     */
    protected var exerciseLayout: ViewGroup? = null
    private var exercise_frame_bg: View? = null
    /**
     * Set from outside and cleared in onDetach, so every use goes through a safe call and becomes
     * a no-op after detach.
     */
    var exerciseHelper: V1ExerciseHelper? = null
    /**
     * A main-looper handler with this fragment as its callback. Messages posted to it reach
     * handleMessage, and onDestroy drops any that are still pending.
     */
    protected var handler: Handler? = null

    /**
     * One-shot latch per exercise. The first grading click sets it, and every clicked* method
     * returns early once it is set, so an exercise is graded and submitted at most once.
     * resetExercise clears it.
     */
    protected var userClicked = false //用户是否点击
    /**
     * Panels inflated for the upcoming exercise, in display order. parseCurrentExercise empties
     * the container and adds these views. Clearing the list in resetExercise keeps old panels from
     * being re-added.
     */
    private val viewsToAdd = mutableListOf<ViewGroup>()

    protected var scoreMap = hashMapOf<Int, Int>()

    /**
     * An ordered list of tappable views that selectIndex clicks by position. The order depends on
     * the question type: options in order, sort chips in order, or digit keys 1..9 followed by 0.
     */
    private val choiceViews = mutableListOf<View?>()

    protected var shouldRequestFocus = true
    protected var scrollBottom = false
    /**
     * This class only ever sets it to false, in the mic button handler, when the user stops a
     * recording by hand.
     */
    var isAutoStop = true


    /**
     * Dropping the helper here turns later audio and sound calls from pending callbacks into
     * no-ops.
     */
    override fun onDetach() {
        super.onDetach()
        exerciseHelper = null
        LOG.d("fragment: $this detach")
    }

    /**
     * 引擎初始化结果
     */
    open fun handleEngineInit(success: Boolean) {

    }

    /**
     * 处理音量点
     */
    open fun handleEngineVolume(vol: Int) {

    }

    /**
     * 处理评测结果
     */
    open fun handleEngineResult(evalResult: EvalResult?) {

    }

    /**
     * The handler is created here, so it is null before onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper(), this)
    }

    /**
     * Returning false lets a message fall through to the Handler's own handleMessage, so nothing
     * is consumed at this level.
     */
    override fun handleMessage(msg: Message): Boolean {

        return false
    }

    /**
     * A null token removes every pending callback and message, so nothing posted by this fragment
     * runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 添加题目区域的view
     */
    protected open fun addExerciseView(@LayoutRes resId: Int): ViewGroup {
        // Throws IllegalStateException with this message if no container is selected, which
        // happens when handleV1Layout or handleV2Layout has not found one.
        val vg = checkNotNull(exerciseLayout) { "addExerciseView 中exerciseLayout为空，请检查布局" }
        // Inflating against the parent with attachToRoot false creates layout params of the
        // parent's type without attaching the view; it is only queued in viewsToAdd.
        val view = LayoutInflater.from(vg.context).inflate(resId, vg, false) as ViewGroup

        val layoutParams = if (view.layoutParams == null) {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            view.layoutParams
        }

        // Each question-side panel takes 49% of the container's current width, leaving room for a
        // mid line between two panels. For example, a 1000 px container gives 490 px. If the
        // container has not been measured yet its width is 0, and so is the panel's.
        layoutParams.apply { width = (vg.width * 0.49f).toInt() }
        view.layoutParams = layoutParams

        viewsToAdd.add(view)
        LOG.d(TAG, "addExerciseView width : " + layoutParams.width)
        return view
    }

    protected fun addResultView(@LayoutRes resId: Int): ViewGroup {
        val vg = exerciseLayout
        // Unlike addExerciseView, the inflated layout keeps its own width. Sort questions use this
        // for their single panel.
        val view = LayoutInflater.from(vg?.context).inflate(resId, exerciseLayout, false) as ViewGroup
        viewsToAdd.add(view)
        return view
    }

    /**
     * 添加中间线条
     */
    private fun addMidDiliverView(@LayoutRes resId: Int): ViewGroup {
        val vg = exerciseLayout
        val view = LayoutInflater.from(vg?.context).inflate(resId, exerciseLayout, false) as ViewGroup
        viewsToAdd.add(view)
        return view
    }

    override fun onPause() {
        LOG.d(TAG, "onPause")
        super.onPause()
        // Stops any question or recording playback when the fragment leaves the foreground.
        exerciseHelper?.audioPlayerManger?.stop()
    }

    /**
     * 重置练习状态
     */
    protected open fun resetExercise() {
        LOG.d(TAG, "resetExercise")
        correctChoiceView = null
        textInputView = null
        mathView = null
        // A running evaluation is stopped only if one was started, because isAudioScore is true
        // only between startAudioScore and stopAudioScore.
        if (isAudioScore) {
            LOG.d(TAG, "resetExercise stopEngine")
            exerciseHelper?.evaluationManager?.stopEval()
            isAudioScore = false
        }
        userClicked = false
        transitionSet = null
        // Must be cleared before the next exercise is inflated. Otherwise parseCurrentExercise
        // would add the previous panels again.
        viewsToAdd.clear()
        gifDrawable = null
        attachGifDrawable = null
        audioScoreGif = null
        currentGif = null
        currentSortIndex = 0
        selectChoices = null
        sortTextViews = null
        sortTextItems = null
        sortImageItems = null
        sortImageViews = null
        audioList.clear()
        choiceViews.clear()
        scrollBottom = false
        // currentExercise goes back to null, so the grading methods skip setting verityCorrect
        // until the next parse assigns it.
        currentExercise = null
    }

    /**
     * V1版题目布局
     */
    private fun handleV1Layout() {
        LOG.d(TAG, "handleV1Layout")
        // The container is swapped only when a different one is active. The old container is
        // hidden so that only one frame shows, and the same id check runs for the background
        // below.
        if (exerciseLayout?.id != R.id.exercise_frame) {
            exerciseLayout?.gone()
            exerciseLayout = view?.findViewById(R.id.exercise_frame)
            exerciseLayout?.visible()
        }
        if (exercise_frame_bg?.id != R.id.exercise_frame_bg) {
            exercise_frame_bg?.gone()
            exercise_frame_bg = view?.findViewById(R.id.exercise_frame_bg)
        }
        // V1 shows the frame background and the interrupt timer views. V2 uses invisible instead,
        // so those views keep their layout space.
        exercise_frame_bg?.visible()

        view?.findViewById<View>(R.id.interupt_timer_bg)?.visible()
        view?.findViewById<View>(R.id.interupt_title)?.visible()
        view?.findViewById<View>(R.id.interupt_left_space)?.visible()
        view?.findViewById<View>(R.id.interupt_timer)?.visible()
        // The V2 title is hidden in V1; handleV2Layout shows it and passes it to showV2Title.
        view?.findViewById<View>(R.id.iv_v2_time_title)?.gone()
    }

    /**
     * V2版题目布局
     */
    private fun handleV2Layout() {
        LOG.d(TAG, "handleV2Layout")

        if (exerciseLayout?.id != R.id.exercise_frame_v2) {
            exerciseLayout?.gone()
            exerciseLayout = view?.findViewById(R.id.exercise_frame_v2)
            exerciseLayout?.visible()
        }
        if (exercise_frame_bg?.id != R.id.exercise_frame_bg) {
            exercise_frame_bg?.gone()
            exercise_frame_bg = view?.findViewById(R.id.exercise_frame_bg)
        }
        // invisible rather than gone keeps constraints that refer to these views valid while
        // hiding them in V2.
        exercise_frame_bg?.invisible()


        view?.findViewById<View>(R.id.interupt_timer_bg)?.invisible()
        view?.findViewById<View>(R.id.interupt_title)?.invisible()
        view?.findViewById<View>(R.id.interupt_left_space)?.invisible()
        view?.findViewById<View>(R.id.interupt_timer)?.invisible()
        val tv_v2_title = view?.findViewById<TextView>(R.id.iv_v2_time_title)
        tv_v2_title?.visible()

        // Lets subclasses fill the V2 title after it is made visible.
        showV2Title(tv_v2_title)

    }

    /**
     * This hook is empty here and receives null if the fragment has no view.
     */
    protected open fun showV2Title(tv_v2_title: TextView?) {

    }

    /**
     * 解析每个step中的exercise
     */
    protected fun parseCurrentExercise(exercise: Exercise?) {
        // Nothing happens if the view is gone or the activity is unavailable, so a call made after
        // teardown leaves state untouched.
        if (view == null || !activity.isAvailable()) return
        LOG.d(TAG, "parseCurrentExercise:$exercise")
        // 判断v2 还是 v1 构建布局
        if (!exercise?.question_image.isNullOrEmpty()) {
            // A non-empty question_image selects V2. In that case inflateExercise is skipped
            // below, so the container is emptied and no panels are added.
            handleV2Layout()
        } else {
            handleV1Layout()
        }
        // Low-end devices get no transitions; finishInflate is then called directly below.
        if (AppUtil.isLowerDevice()) {
            //性能差的设备不做动画
        } else {
            // The children currently in the container get slide-out-to-start transitions before
            // they are removed.
            transitionSet = TransitionSet()
            exerciseLayout?.let { vg ->
                for (index in 0 until vg.childCount) {
                    transitionSet?.addTransition(Slide(Gravity.START).addTarget(vg.getChildAt(index)))
                }
            }
        }
        currentExercise = exercise
        // Verification results are reset before any answer can be given; the grading methods
        // overwrite verityCorrect.
        currentExercise?.verityScore = 0f
        currentExercise?.verityCorrect = false

        // Only the V1 path inflates panels, through addExerciseView and addResultView, which fill
        // viewsToAdd.
        if (exercise?.question_image.isNullOrEmpty()) {
            inflateExercise(exercise)
        }

        if (AppUtil.isLowerDevice()) {
            // On this path finishInflate runs synchronously, before removeAllViews and addView
            // below, so at that moment the new panels are not yet attached.
            finishInflate()
        } else {
            // New panels slide in from the end, joining the outgoing slides in the same 300 ms
            // set.
            for (view in viewsToAdd) {
                transitionSet?.addTransition(Slide(Gravity.END).addTarget(view))
            }
            transitionSet?.duration = 300
            transitionSet?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    // On capable devices finishInflate fires once the whole transition set ends.
                    finishInflate()
                }
            })
            exerciseLayout?.let {
                // beginDelayedTransition has to come before removeAllViews and addView so that
                // those changes are captured as the animated scene change.
                TransitionManager.beginDelayedTransition(it, transitionSet)
            }
        }
        exerciseLayout?.removeAllViews()
        for (view in viewsToAdd) {
            exerciseLayout?.addView(view)
        }
        LOG.d(TAG, "网校答题 --> parseCurrentExercise  ")
    }

    /**
     * 添加题目的转场结束
     */
    protected open fun finishInflate() {

    }

    /**
     * stage中计时
     */
    open fun onStageTimeTick(countDown: Int) {

    }

    /**
     * Dispatches on the type string. The second argument to inflateQuestion1 is a mode: 0 for
     * choice, 1 for read-aloud, 2 for fill-in. An unknown or null type inflates nothing, which
     * leaves an empty container.
     */
    private fun inflateExercise(current: Exercise?) {
        LOG.d(TAG, "inflateExercise:" + current?.type)
        when (current?.type) {
            "选择题" -> {
                // Choice question panels are queued in display order: question, mid line, then the
                // options panel.
                inflateQuestion1(current, 0)
                inflateMidLine()
                inflateOptions(current)
            }
            "排序题" -> {
                // A sort question queues a single panel through addResultView, with no mid line
                // and no separate question panel.
                inflateQuestion2(current)
            }
            "填空题" -> {
                inflateQuestion1(current, 2)
                inflateMidLine()
                inflateInput(current)
            }
            "朗读题" -> {
                inflateQuestion1(current, 1)
                inflateMidLine()
                inflateAudioScore(current)
            }
        }

    }

    /**
     * 添加白色中间线
     */
    private fun inflateMidLine() {
        addMidDiliverView(R.layout.layout_wx_mid_line)
    }

    /**
     * 题目区域，选择题，朗读题，填空题直接调用
     * 题干 参考答案 原文等
     */
    private fun inflateQuestion1(current: Exercise?, type: Int): ViewGroup {

        // Fills the question panel and stores mathView, textInputView and resultView in fields.
        // inflateTextInput and inflateMathInput read those fields, so they must run after this
        // method.
        val question = current?.question
        val view = addExerciseView(R.layout.layout_wx_question1_new)

        // 选择题、朗读题设置最小高度
        if (type == 0 || type == 1) {
            // Choice and read-aloud panels get a minimum height of 240 dp on tablets and 180 dp
            // otherwise. Fill-in panels keep their natural height.
            view.minimumHeight = if (AppUtil.isTablet()) {
                requireContext().dp2px(240f)
            } else {
                requireContext().dp2px(180f)
            }.toInt()
        }

        mathView = view.findViewById(R.id.question_math_input)
        resultView = view.findViewById(R.id.input_result)
        mathView?.setWxNewVersion(true)
        textInputView = view.findViewById(R.id.question_text_input)
        mathView?.setTextColor(0xff842900.toInt())
        textInputView?.setTextColor(0xff842900.toInt())

        val titlelayout = view.findViewById<View>(R.id.title_layout)
        val title = view.findViewById<TextView>(R.id.question_title)
        val reference = view.findViewById<ImageView>(R.id.question_reference)
        val reference_space = view.findViewById<View>(R.id.question_reference_space)
        val attach_image = view.findViewById<ImageView>(R.id.question_attach_image)
        val attach_text = view.findViewById<TextView>(R.id.question_attach_text)
        val attach_text_bg = view.findViewById<View>(R.id.question_attach_text_bg)
        attach_text_bg.isFocusable = false
        val text = view.findViewById<TextView>(R.id.question_text)
        title.text = Html.fromHtml(question?.text)
        // The line count is only known after layout, so the title box ratio is adjusted in a
        // posted runnable. The runnable bails if the activity has gone in the meantime.
        title.post {
            if (!activity.isAvailable()) {
                return@post
            }
            // The ratio is (11 − lines):1, so 1 line gives 11:1 and 10 lines give 1:1; more lines
            // make the box taller. A line count of 0 or more than 10 falls back to 10:1.
            if (title.lineCount in 1..10) {
                (titlelayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "${11 - title.lineCount}:1"
                }.also {
                    titlelayout.layoutParams = it
                }
                title.setTextColor(0xffe94900.toInt())
            } else {
                (titlelayout.layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "10:1" }.also { titlelayout.layoutParams = it }
                title.setTextColor(0xffe94900.toInt())
            }
        }

        var showFootnot = false
        // In fill-in mode (2) the input text is not shown here; inflateTextInput and
        // inflateMathInput put it into the input views instead.
        val findingList: CharSequence? = when (type) {
            2 -> null
            else -> question?.input
        }
        val hasFinding = findingList != null && findingList.isNotEmpty()
        if (type != 2 && hasFinding) {
            // Raw newlines are turned into <br> because Html.fromHtml treats them as whitespace.
            text.text = Html.fromHtml(question?.input?.replace("\n".toRegex(), "<br>"))
            text.visible()
            // showFootnot records that extra text is visible. The read-aloud fallback below shows
            // correct_answer only when it is still false.
            showFootnot = true
        }
        val reference_audio: CharSequence? = question?.reference
        if (!reference_audio.isNullOrEmpty()) {
            reference.visible()
            reference_space.gone()
            try {
                // If GIF decoding throws, a static image of the same resource is shown. The seek
                // and stop below act on whatever is in gifDrawable.
                gifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                reference.setImageDrawable(gifDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
                reference.setImageResource(R.drawable.wx_interupt_audio_play)
            }
            // Rewinding and stopping means the idle speaker shows its first frame until
            // playStateChange starts it.
            gifDrawable?.seekToFrame(0)
            gifDrawable?.stop()
            reference.setOnClickListener { playReference(question) }
            if (current != null) {
                // Plays right away unless the exercise sets nonautomaticPlay.
                if (!current.nonautomaticPlay)
                    playReference(question)
            }
        }
        val attach_audio: CharSequence? = question?.attach
        if (!attach_audio.isNullOrEmpty()) {
            // attach_type selects the branch: "图片" is an image, "文字" is text, "语音" is audio. Any
            // other value shows no attachment.
            if (question?.attach_type == "图片") {
                attach_image.visibility = View.VISIBLE
                attach_text_bg.visibility = View.GONE
                (text.layoutParams as ConstraintLayout.LayoutParams).apply { topToBottom = R.id.question_attach_image }.also { text.layoutParams = it }
                // The image skips the memory cache and keeps only source data on disk. The
                // callback bails if the activity is gone or loading produced no drawable.
                requireContext().getDrawableByLoad(question.attach, {
                    skipMemoryCache = true
                    placeholderResId = R.drawable.wx_default_icon
                    errorResId = R.drawable.wx_default_icon
                    diskCacheStrategy = DiskCacheStrategy.DATA
                }) { drawable ->
                    if (!activity.isAvailable() || drawable == null) {
                        return@getDrawableByLoad
                    }
                    // Height comes from the drawable's intrinsic size passed through dp2px.
                    // Read-aloud scales it by 0.6. Fill-in with landscape images multiplies it by
                    // proto = h/w, plus 0.1 when h < 600 or w > 1700. Example: h 600, w 1200 gives
                    // proto 0.5 and a height of 300. Width is only used for this ratio.
                    attach_image.layoutParams.apply {
                        height = requireContext().dp2px(drawable.intrinsicHeight.toFloat()).toInt()
                        val width = requireContext().dp2px(drawable.intrinsicWidth.toFloat()).toInt()
                        if (type == 1) {
                            height = (height * 0.6).toInt()
                        } else if (type == 2 && height < width) {
                            var proto = height.toFloat() / width
                            if (height < 600 || width > 1700) {
                                proto += 0.1f
                            }
                            height = (proto * height).toInt()
                        }
                    }.also { attach_image.layoutParams = it }
                    attach_image.setImageDrawable(drawable)
                }
            } else if (question?.attach_type == "文字") {
                // Text attachments are shown unless this is fill-in with empty input. In that case
                // inflateTextInput or inflateMathInput puts the attachment text into the input
                // view instead.
                if (type != 2 || (question.input != null && question.input?.isNotEmpty() == true)) {
                    attach_image.gone()
                    attach_text_bg.visible()
                    (text.layoutParams as ConstraintLayout.LayoutParams).apply { topToBottom = R.id.question_attach_text_bg }.also { text.layoutParams = it }
                    attach_text.text = Html.fromHtml(question.attach?.replace("\n".toRegex(), "<br>"))
                    showFootnot = true
                }
            } else if (question?.attach_type == "语音") {
                // The audio attachment gets its own speaker GIF and click handler, and is moved
                // below the image slot like an image attachment.
                attach_image.visible()
                attach_text_bg.gone()
                (text.layoutParams as ConstraintLayout.LayoutParams).apply { topToBottom = R.id.question_attach_image }.also { text.layoutParams = it }
                try {
                    attachGifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                    attach_image.setImageDrawable(attachGifDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                    attach_image.setImageResource(R.drawable.wx_interupt_audio_play)
                }
                attachGifDrawable?.seekToFrame(0)
                attachGifDrawable?.stop()
                attach_image.setOnClickListener { playAttach(question) }
                // Auto-plays only when nonautomaticPlay is explicitly false, so a null exercise
                // does not play.
                if (current?.nonautomaticPlay == false) {
                    playAttach(question)
                }
            }
        }


        //朗读题 处理如果0音频跟问题无解析，则显示参考答案
        if (type == 1 && !showFootnot) {
            // Read-aloud with no extra text visible shows correct_answer. With no attachment it
            // goes in the attachment text box; otherwise it goes in the text view below the
            // attachment.
            val reference_audio: CharSequence? = question?.attach
            if (reference_audio.isNullOrEmpty()) {
                attach_image.visibility = View.GONE
                attach_text_bg.visibility = View.VISIBLE
                (text.layoutParams as ConstraintLayout.LayoutParams).apply { topToBottom = R.id.question_attach_text_bg }.also { text.layoutParams = it }
                attach_text.text = Html.fromHtml(current?.correct_answer)
            } else {
                text.text = Html.fromHtml(current?.correct_answer)
                text.visibility = View.VISIBLE
            }
        }
        return view
    }

    /**
     * The previous GIF is rewound first, then the reference GIF is made current so that
     * playStateChange animates it during this playback.
     */
    private fun playReference(question: QuestionBean?) {
        resetCurrentGif()
        currentGif = gifDrawable
        playAudio(question?.reference)
    }

    private fun playAttach(question: QuestionBean?) {
        resetCurrentGif()
        currentGif = attachGifDrawable
        playAudio(question?.attach)
    }

    /**
     * Stops the current GIF and moves it to its resting frame: the last frame for audioScoreGif,
     * frame 0 for the others.
     */
    private fun resetCurrentGif() {
        currentGif?.apply {
            stop()
            if (currentGif === audioScoreGif) {
                currentGif?.seekToFrame(numberOfFrames - 1)
            } else {
                currentGif?.seekToFrame(0)
            }
        }
    }

    /**
     * 选择题选项
     */
    private fun inflateOptions(current: Exercise) {

        // Empty options inflate nothing. With null options the content type below is null, so no
        // branch matches.
        if (current.options?.isEmpty() == true)
            return

        // The first option's content type decides the layout for all options.
        val type = current.options?.get(0)?.content_type
        if (type == "文字") {
            if (current.options?.size == 2) {
                // Exactly two text options, both with content of length 0 or 1 (null counts as 0),
                // are laid out as a judge question; otherwise the options become a text choice
                // list.
                if (current.options?.get(0)?.content?.length ?: 0 < 2 && current.options?.get(1)?.content?.length ?: 0 < 2) {
                    inflateJudgeAnswer(current)
                    return
                }
            }
            inflateTextAnswer(current)
        } else if (type == "图片") {
            inflateImgAnswer(current)
        }
    }

    /**
     * 文字选择题
     */
    protected fun inflateTextAnswer(exercise: Exercise): ViewGroup {

        val options = exercise.options

        val view = addExerciseView(R.layout.layout_wx_text_answer2_new)

        // The layout has four choice slots; option i uses slot i and the slot's result icon.
        val views = arrayOf(view.findViewById<View>(R.id.choice1), view.findViewById(R.id.choice2), view.findViewById(R.id.choice3), view.findViewById(R.id.choice4))

        val choice_texts = arrayOf(view.findViewById<TextView>(R.id.choice_text1), view.findViewById(R.id.choice_text2), view.findViewById(R.id.choice_text3), view.findViewById(R.id.choice_text4))
        val choice_results = arrayOf(view.findViewById<ImageView>(R.id.choice1_result), view.findViewById(R.id.choice2_result), view.findViewById(R.id.choice3_result), view.findViewById(R.id.choice4_result))
        options?.forEachIndexed { i, bean ->
            val choiceView = views[i]
            choiceViews.add(choiceView)
            val view = choice_results[i]
            // When several options are correct, the last one wins as correctChoiceView.
            if (bean.is_correct) correctChoiceView = view
            choiceView?.visible()

            val text = choice_texts[i]
            text?.text = Html.fromHtml(bean.content)

            choiceView?.setOnClickListener {
                // verityCorrect is set before clickedChoice runs, even if the latch then ignores
                // the click; clickedChoice sets it again when the click is accepted.
                exercise.verityCorrect = bean.is_correct
                clickedChoice(bean, choiceView, view, 0)
            }
        }
        return view
    }

    /**
     * 判断题
     */
    protected fun inflateJudgeAnswer(exercise: Exercise): ViewGroup {

        val options = exercise.options

        val view = addExerciseView(R.layout.layout_wx_judge_answer_new)

        val choice_texts = arrayOf<TextView?>(view.findViewById(R.id.choice1), view.findViewById(R.id.choice2))
        // In a judge question the two text views are themselves the choices, so they are what
        // selectIndex clicks.
        choiceViews.add(choice_texts[0])
        choiceViews.add(choice_texts[1])
        val choice_results = arrayOf<ImageView?>(view.findViewById(R.id.choice1_result), view.findViewById(R.id.choice2_result))
        options?.forEachIndexed { i, bean ->
            val text = choice_texts[i]
            val view = choice_results[i]
            if (bean.is_correct) correctChoiceView = view
            text?.text = bean.content
            text?.setOnClickListener {
                exercise.verityCorrect = bean.is_correct
                clickedChoice(bean, text, view, 1)
            }
        }
        return view
    }

    /**
     * 图片选择题
     */
    protected fun inflateImgAnswer(exercise: Exercise): ViewGroup {

        val options = exercise.options

        val view = addExerciseView(R.layout.layout_wx_img_answer_new)

        val views = arrayOf(view.findViewById<View>(R.id.choice1), view.findViewById(R.id.choice2), view.findViewById(R.id.choice3), view.findViewById(R.id.choice4))
        val choice_imgs = arrayOf(view.findViewById<ImageView>(R.id.choice_img1), view.findViewById(R.id.choice_img2), view.findViewById(R.id.choice_img3), view.findViewById(R.id.choice_img4))
        val choice_results = arrayOf(view.findViewById<ImageView>(R.id.choice1_result), view.findViewById(R.id.choice2_result), view.findViewById(R.id.choice3_result), view.findViewById(R.id.choice4_result))
        options?.forEachIndexed { i, bean ->
            //加载并设置大小
            choiceViews.add(views[i])
            val choiceView = views[i]
            val result = choice_results[i]
            if (bean.is_correct) correctChoiceView = result
            choiceView?.visible()

            val img = choice_imgs[i]
            // Each option's content is loaded as an image into its slot, with the same caching
            // options as attachment images.
            img?.load(bean.content) {
                skipMemoryCache = true
                placeholderResId = R.drawable.wx_default_icon
                errorResId = R.drawable.wx_default_icon
                diskCacheStrategy = DiskCacheStrategy.DATA
            }

            choiceView?.setOnClickListener {
                exercise.verityCorrect = bean.is_correct
                clickedChoice(bean, choiceView, result, 2)
            }
        }
        return view
    }

    /**
     * 选择题点击
     */
    protected fun clickedChoice(optionsBean: OptionsBean, choiceView: View, choiceResultView: ImageView?, type: Int) {
        // The latch makes only the first tap on any option count.
        if (userClicked) {
            return
        }
        userClicked = true
        val pick = optionsBean.is_correct
        // The answer is submitted before any feedback runs. user_answer is the option's content,
        // which for image options is what was loaded into the image view.
        submitExercise(pick, optionsBean.content)

        currentExercise?.verityCorrect = pick
        if (pick) {

            exerciseHelper?.playSound("wx_sounds/03热身PK-正确.mp3")
            choiceResultView?.setImageResource(R.drawable.wx_exercise_right)
            choiceResultView?.visibility = View.VISIBLE
            // Type 0 (text) and type 1 (judge) also get white text through showSelect. Type 2
            // (image) only changes the background.
            when (type) {
                0 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg_new)
                    showSelect(choiceView)
                }
                1 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg2)
                    showSelect(choiceView)
                }
                else -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg_new)
                }
            }


        } else {

            exerciseHelper?.playSound("wx_sounds/03热身PK-错误.mp3")
            choiceResultView?.setImageResource(R.drawable.wx_exercise_wrong)
            choiceResultView?.visibility = View.VISIBLE
            when (type) {
                0 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg_new)
                    showSelect(choiceView)
                }
                1 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg2)
                    showSelect(choiceView)
                }
                else -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg_new)
                }
            }

        }

        // Completion is reported only after the 300 ms result animation ends. If the result view
        // is null, animScale returns and this listener never runs.
        animScale(choiceResultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
                //显示正确答案
                if (correctChoiceView != null) {
                    showCorrectChoice(correctChoiceView)
                }
            }
        })

    }

    /**
     * 将文字颜色改为白色
     */
    protected fun showSelect(view: View) {
        // Only direct children of a group are changed: text turns white, images are untouched, and
        // any other view gets a white background.
        when (view) {
            is TextView -> {
                view.setTextColor(Color.WHITE)
            }
            is ViewGroup -> {
                val count = view.childCount
                for (i in 0 until count) {
                    val child = view.getChildAt(i)
                    when (child) {
                        is TextView -> {
                            child.setTextColor(Color.WHITE)
                        }
                        is ImageView -> {
                        }
                        else -> {
                            child.setBackgroundColor(Color.WHITE)
                        }
                    }

                }
            }
        }

    }

    /**
     * 只显示答案
     */
    protected fun showCorrectChoice(choiceResultView: ImageView?) {}

    /**
     * Sets up the read-aloud panel: replay, submit, permission and the mic toggle. Record and stop
     * go through the open startAudioScore and stopAudioScore.
     */
    private fun inflateAudioScore(current: Exercise) {
        val view = addExerciseView(R.layout.layout_wx_audio_score_new)

        audioScoreTipsView = view.findViewById(R.id.audio_score_tips)
        audioScoreInfoView = view.findViewById(R.id.audio_score_info)
        audioScoreBtn = view.findViewById(R.id.audio_socre_btn)
        audioScoreVoiceLine = view.findViewById(R.id.audio_score_voice_line)

        audioScorePlayView = view.findViewById(R.id.audio_socre_play_bg)
        val audio_socre_play_img = view.findViewById<ImageView>(R.id.audio_socre_play_img)
        try {
            audioScoreGif = GifDrawable(resources, R.drawable.wx_audio_score_play)
            audio_socre_play_img.setImageDrawable(audioScoreGif)
        } catch (e: Exception) {
            e.printStackTrace()
            audio_socre_play_img.setImageResource(R.drawable.wx_audio_score_play)
        }
        // The replay GIF idles on its last frame, matching resetCurrentGif's rule for
        // audioScoreGif.
        audioScoreGif?.seekToFrame(audioScoreGif?.numberOfFrames!! - 1)
        audioScoreGif?.stop()
        audioScoreResultView = view.findViewById(R.id.audio_socre_result_bg)
        audioScoreResultTxtView = view.findViewById(R.id.audio_socre_result_text)
        audioScoreSubmitView = view.findViewById(R.id.audio_score_submit)


        // Replays the recording at the evaluationIndex current when tapped; nothing plays if that
        // file does not exist.
        audioScorePlayView?.setOnClickListener { playAudioScore(current, evaluationIndex) }
        // Passes false to mark a manual submit, as opposed to an automatic one.
        audioScoreSubmitView?.setOnClickListener { submitAudioScore(false) }

        //申请录音权限
        hasPermission = PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)
        // The permission request is asynchronous. Until its callback arrives, hasPermission stays
        // false and mic taps show the prompt dialog.
        if (!hasPermission) {
            activity?.run {
                PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO) { hasPermission ->
                    this@BaseExerciseFragmentNew.hasPermission = hasPermission
                }
            }
        }
        // The tip and button state come from the helper's flags as they are at inflation time. Low
        // storage wins over engine state, and an uninitialised engine also disables the button.
        if (exerciseHelper?.voiceSpaceNotEnough == true) {
            audioScoreTipsView?.text = "手机存储空间不足，为不影响评测，请及时清理"
            audioScoreBtn?.isEnabled = false
        } else {
            if (exerciseHelper?.engineInit == true) {
                audioScoreTipsView?.text = "点击话筒，开始录音"
                audioScoreBtn?.isEnabled = true
            } else {
                audioScoreTipsView?.text = "引擎初始化中..."
                audioScoreBtn?.isEnabled = false
            }
        }

        // The mic button toggles. While recording, a tap stops evaluation by hand (isAutoStop =
        // false); otherwise it starts recording or, without permission, shows the prompt dialog.
        audioScoreBtn?.setOnClickListener {
            if (isAudioScore) {
                if (!hasPermission) {
                    return@setOnClickListener
                }
                isAutoStop = false
                stopAudioScore()

            } else {
                if (!hasPermission) {
                    exerciseHelper?.showPromptDialog(CommonDialog.Builder(requireContext())
                            .setTitle("提示")
                            .setContent("请检查录音权限是否开启，或是否有其它应用正在占用麦克风功能")
                            .setFirstButton("确定", null)
                            .setCanceledOnTouchOutside(false))
                } else {
                    startAudioScore(current)
                }
            }
        }
    }

    /**
     * 获取对应索引的评测录音
     */
    fun getAudioScoreFileByIndex(exercise: Exercise, index: Int): File {
        // The recording path is derived from the exercise id and a recording index by
        // ExerciseHelper.
        return ExerciseHelper.getAudioScoreFileByIndex(exercise.id, index)
    }

    /**
     * 播放用戶的朗讀音频
     */
    private fun playAudioScore(current: Exercise, index: Int) {
        // currentGif is switched even when the file is missing, and in that case nothing plays.
        resetCurrentGif()
        currentGif = audioScoreGif
        val audioFile = getAudioScoreFileByIndex(current, index)
        if (audioFile.exists()) {
            playAudio(audioFile.absolutePath)
        }
    }

    /**
     * 开始评测，需要地方重写
     */
    protected open fun startAudioScore(exercise: Exercise) {
        // The base start swaps in the recording animation and raises isAudioScore, which makes
        // playAudio and playAudioList refuse to play until stopAudioScore.
        initRecordingGif()
        isAudioScore = true
        audioScoreTipsView?.text = "点击话筒，停止录音"
        requireContext().vibrator(50)
    }

    /**
     * A new recording drawable is created on each start. It falls back to a static drawable if GIF
     * decoding throws, and is left unchanged when the activity is gone.
     */
    private fun initRecordingGif() {
        resetCurrentGif()

        activity?.let {
            centerDrawable = try {
                GifDrawable(it.resources, R.drawable.ic_wx_recoding)
            } catch (e: Exception) {
                e.printStackTrace()
                ContextCompat.getDrawable(it, R.drawable.ic_wx_recoding)
            }
        }
        (audioScoreBtn as ImageView?)?.setImageDrawable(centerDrawable)
        (centerDrawable as? GifDrawable)?.start()

    }

    /**
     * 停止评测，需要地方重写
     */
    protected open fun stopAudioScore() {
        // Clears the recording flag and disables the button while evaluation runs, then rewinds
        // and stops the mic GIF.
        isAudioScore = false
        audioScoreTipsView?.text = "正在评测..."
        audioScoreBtn?.isEnabled = false
        centerDrawable?.apply {
            //停止评测的麦克风gif动画
            (centerDrawable as? GifDrawable)?.seekTo(0)
            (centerDrawable as? GifDrawable)?.stop()
        }
    }

    /**
     * 题目提交，需要地方重写
     */
    protected open fun submitExercise(is_correct: Boolean, user_answer: String?) {}

    /**
     * 评测提交，需要地方重写
     */
    protected open fun submitAudioScore(isAutoSubmit: Boolean) {}

    /**
     * 排序题
     */
    private fun inflateQuestion2(current: Exercise) {

        // "回填" uses the partial-fill stub, "文字" the full stub, "图片" the image sort. Any other
        // sub_type inflates nothing.
        when (current.sub_type) {
            "回填" -> {
                inflateTextSort(current, true)
            }
            "文字" -> {
                inflateTextSort(current, false)
            }
            "图片" -> {
                inflateImgSort(current)
            }
        }
    }


    /**
     * 文本排序
     */
    protected fun inflateTextSort(exercise: Exercise, partFill: Boolean): ViewGroup {
        // Exactly one of the two ViewStubs is inflated into this freshly inflated layout.
        val view = addResultView(R.layout.layout_wx_text_sort_new)

        if (partFill) {
            view.findViewById<ViewStub>(R.id.part_stub).inflate()
        } else {
            view.findViewById<ViewStub>(R.id.full_stub).inflate()
        }

        //标题
        val title = view.findViewById<TextView>(R.id.question_title)
        if (AppUtil.isTablet()) {
            title.textSize = 24f
        } else {
            title.textSize = 25f
        }


        val reference = view.findViewById<ImageView>(R.id.question_reference)

        //下一题
        val next = view.findViewById<TextView>(R.id.sort_next)
        val result = view.findViewById<ImageView>(R.id.sort_result)
        next.setOnClickListener { clickedSortNext(exercise, result) }

        //单个结果
        val sort_indexs = arrayOf<TextView?>(view.findViewById(R.id.sort_index1), view.findViewById(R.id.sort_index2), view.findViewById(R.id.sort_index3), view.findViewById(R.id.sort_index4), view.findViewById(R.id.sort_index5), view.findViewById(R.id.sort_index6))
        sortTextViews = arrayOfNulls<CheckedTextViewNew>(6).apply {
            this[0] = view.findViewById(R.id.sort_content1)
            this[1] = view.findViewById(R.id.sort_content2)
            this[2] = view.findViewById(R.id.sort_content3)
            this[3] = view.findViewById(R.id.sort_content4)
            this[4] = view.findViewById(R.id.sort_content5)
            this[5] = view.findViewById(R.id.sort_content6)
        }
        sortTextItems = arrayOfNulls<CheckedTextView>(6).apply {
            this[0] = view.findViewById(R.id.sort_choice1)
            this[1] = view.findViewById(R.id.sort_choice2)
            this[2] = view.findViewById(R.id.sort_choice3)
            this[3] = view.findViewById(R.id.sort_choice4)
            this[4] = view.findViewById(R.id.sort_choice5)
            this[5] = view.findViewById(R.id.sort_choice6)
        }

        // Row spacers are hidden for shorter lists: the first below 3 items, the second below 5.
        if ((exercise.destination_sequence?.size ?: 0) < 3) view.findViewById<View>(R.id.space_choice1_bottom).visibility = View.GONE
        if ((exercise.destination_sequence?.size ?: 0) < 5) view.findViewById<View>(R.id.space_choice3_bottom).visibility = View.GONE


        val size = exercise.destination_sequence?.size ?: 0
        // Only the first size slots, index labels and chips are shown. For example, size 4 hides
        // positions 4 and 5.
        for (i in 0 until MAX_CHOICE) {
            sort_indexs[i]?.show(i < size)
            sortTextViews?.get(i)?.show(i < size)
            sortTextItems?.get(i)?.show(i < size)
        }

        val type = exercise.source_sequence?.get(0)?.content_type
        val isAudio = type == "语音"

        // isWriteText is true when there is no reference audio. Otherwise the reference clip goes
        // first in the playlist.
        val isWriteText = exercise.question?.reference.isNullOrEmpty()
        if (!isWriteText) {
            audioList.add(exercise.question?.reference ?: "")
        }
        if (isAudio) {
            // For audio sources with more than one clip, an entry of
            // Constants.NUM_AUDIO_FILE[index] is queued before each of the first six clips. For
            // example, with a reference and two clips: ref, N[0], c0, N[1], c1.
            exercise.source_sequence?.forEachIndexed { index, source ->
                if ((exercise.source_sequence?.size ?: 0) > 1 && index < 6) {
                    audioList.add(Constants.NUM_AUDIO_FILE[index])
                }
                if (!TextUtils.isEmpty(source.content)) audioList.add(source.content ?: "")
            }
        } else {
            // Non-audio sources put their text into slot i as hint text.
            exercise.source_sequence?.forEachIndexed { index, source ->
                sortTextViews?.get(index)?.setHintText(source.content ?: "")
            }
        }
        // The speaker button appears when there is reference audio or audio sources, and the
        // playlist starts at once.
        if (!isWriteText || isAudio) {
            reference.visibility = View.VISIBLE
            view.findViewById<View>(R.id.space_voice).visibility = View.VISIBLE
            try {
                gifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                reference.setImageDrawable(gifDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
                reference.setImageResource(R.drawable.wx_interupt_audio_play)
            }
            gifDrawable?.seekToFrame(0)
            gifDrawable?.stop()
            reference.setOnClickListener { playSortAudio() }
            playSortAudio()
        }

        title.text = exercise.question?.text

        // One empty slot per destination item.
        selectChoices = arrayOfNulls(exercise.destination_sequence?.size
                ?: 0)
        // Destination item i becomes chip i. bean.index is the slot it belongs in, which is what
        // clickedSortNext checks.
        exercise.destination_sequence?.forEachIndexed { i, bean ->

            if (i >= (sortTextItems?.size ?: 0)) return@forEachIndexed

            choiceViews.add(sortTextItems?.get(i))

            sortTextItems?.get(i)?.visible()
            sortTextItems?.get(i)?.text = bean.content

            sortTextItems?.get(i)?.setOnClickListener { clickSortChoice(it as CheckedTextView, bean) }

            sortTextViews?.get(i)?.setDraw(true, true)


            sortTextViews?.get(i)?.setOldDevice(AppUtil.isLowerDevice())
            sort_indexs[i]?.visible()
            sortTextViews?.get(i)?.visible()
            sortTextViews?.get(i)?.setOnClickListener { v -> clickTextSortView(v, exercise) }

        }
        // Draws the initial state: every slot empty, with slot 0 marked because currentSortIndex
        // starts at 0.
        updateTextSortViews()
        return view
    }

    /**
     * 显示正确答案
     */
    private fun showCorrectTextChoice(current: Exercise) {
        // Marks every chip as placed and puts each bean directly into its correct slot,
        // bean.index.
        current.destination_sequence?.forEachIndexed { i, bean ->
            if (i >= (sortTextItems?.size ?: 0)) return
            sortTextItems?.get(i)?.isChecked = true
            sortTextItems?.get(i)?.alpha = 0.5f
            selectChoices?.set(bean.index, bean)
        }
        updateTextSortViews()
    }

    /**
     * 播放问题音频
     */
    private fun playSortAudio() {
        // Makes the reference GIF current and plays the whole queued playlist; the previous GIF is
        // not rewound here.
        currentGif = gifDrawable
        playAudioList(audioList)
    }

    /**
     * 更新文本排序的视图
     */
    protected fun updateTextSortViews() {
        // Each visible slot shows the content placed in it, or nothing. The slot at
        // currentSortIndex is checked as the active one.
        val sortTextViews = sortTextViews ?: return
        if (sortTextViews.isEmpty()) {
            return
        }
        for (i in sortTextViews.indices) {
            val sortTextView = sortTextViews[i] ?: continue
            if (sortTextView.visibility != View.VISIBLE) {
                continue
            }
            if (selectChoices?.size ?: 0 > i && selectChoices?.get(i) != null) {
                sortTextView.displayText = selectChoices?.get(i)?.content
            } else {
                sortTextView.displayText = null
            }
            sortTextView.isChecked = (i == currentSortIndex)
        }
    }

    /**
     * 点击文本排序View
     */
    protected fun clickTextSortView(v: View, exercise: Exercise) {
        // The tapped slot becomes active. Whatever it held is removed, and the chip whose
        // bean.index matches is unchecked and restored to full alpha.
        sortTextViews?.forEachIndexed { i, view ->
            if (view === v) {
                currentSortIndex = i
            }
        }

        val pre = selectChoices?.get(currentSortIndex)
        selectChoices?.set(currentSortIndex, null)
        if (pre != null) {
            exercise.destination_sequence?.forEachIndexed { i, bean ->
                if (bean.index == pre.index) {
                    sortTextItems?.get(i)?.isChecked = false
                    sortTextItems?.get(i)?.alpha = 1f
                }
            }
        }
        updateTextSortViews()
    }

    /**
     * 点击文本排序选项
     */
    protected fun clickSortChoice(v: CheckedTextView, contentBean: ContentBean) {
        // Toggles the chip in or out of the slots, then moves focus to the first empty slot.
        if (v.isChecked) {
            v.isChecked = false
            v.alpha = 1.0f
            selectFocusItem(contentBean, false)
        } else {
            v.isChecked = true
            v.alpha = 0.5f
            selectFocusItem(contentBean, true)
        }
        focusNextEmptyIndex()
        updateTextSortViews()
    }

    /**
     * Picks the first empty slot. If every slot is full, currentSortIndex stays where it was.
     */
    private fun focusNextEmptyIndex() {
        selectChoices ?: return
        for (i in selectChoices!!.indices) {
            if (selectChoices!![i] == null) {
                currentSortIndex = i
                break
            }
        }
    }

    /**
     * 点击文本排序选项
     */
    private fun selectFocusItem(data: ContentBean, select: Boolean) {
        // Selecting puts the bean into the active slot and clears any other slot holding the same
        // object. For example, [A, null, null] with slot 1 active and A selected becomes [null, A,
        // null]. Deselecting clears every slot holding it.
        selectChoices ?: return
        var index = 0
        if (select) {
            //选中需要遍历显示，选中去除已添加，选中当前option显示
            for (choice in selectChoices!!) {
                if (index == currentSortIndex) {
                    selectChoices?.set(index, data)
                } else {
                    if (choice === data) {
                        selectChoices?.set(index, null)
                    }
                }
                index++
            }
        } else {
            //不选中需要遍历显示，选中去除已添加，不选中当前option不显示
            for (choice in selectChoices!!) {
                if (choice === data) {
                    selectChoices?.set(index, null)
                }
                index++
            }
        }
    }

    /**
     * 图片排序
     */
    protected fun inflateImgSort(exercise: Exercise): ViewGroup {

        // The image variant follows the same slot and chip model as inflateTextSort, but loads
        // images and remaps the views for 2×2 grids.
        val view = addResultView(R.layout.layout_wx_img_sort_new)

        //标题
        val title = view.findViewById<TextView>(R.id.question_title)
        val reference = view.findViewById<ImageView>(R.id.question_reference)

        //下一题
        val next = view.findViewById<TextView>(R.id.sort_next)
        val result = view.findViewById<ImageView>(R.id.sort_result)
        next.setOnClickListener { clickedSortNext(exercise, result) }

        val sort_indexs = arrayOf<TextView?>(view.findViewById(R.id.sort_text1), view.findViewById(R.id.sort_text2), view.findViewById(R.id.sort_text3), view.findViewById(R.id.sort_text4), view.findViewById(R.id.sort_text5), view.findViewById(R.id.sort_text6))
        sortImageViews = arrayOfNulls<ImageView>(6).apply {
            this[0] = view.findViewById(R.id.sort_content1)
            this[1] = view.findViewById(R.id.sort_content2)
            this[2] = view.findViewById(R.id.sort_content3)
            this[3] = view.findViewById(R.id.sort_content4)
            this[4] = view.findViewById(R.id.sort_content5)
            this[5] = view.findViewById(R.id.sort_content6)
        }
        sortImageItems = arrayOfNulls<CheckedImageView>(6).apply {
            this[0] = view.findViewById(R.id.sort_choice1)
            this[1] = view.findViewById(R.id.sort_choice2)
            this[2] = view.findViewById(R.id.sort_choice3)
            this[3] = view.findViewById(R.id.sort_choice4)
            this[4] = view.findViewById(R.id.sort_choice5)
            this[5] = view.findViewById(R.id.sort_choice6)
        }

        //2*2 的题目
        if (exercise.destination_sequence?.size == 4) {
            // In a four-item question, positions 2 and 3 use the layout's fourth and fifth views,
            // and the third and sixth views are used for the hidden positions 4 and 5. The labels
            // are renumbered "3" and "4".
            sort_indexs[2] = view.findViewById(R.id.sort_text4)
            sort_indexs[3] = view.findViewById(R.id.sort_text5)
            sort_indexs[4] = view.findViewById(R.id.sort_text3)
            sort_indexs[5] = view.findViewById(R.id.sort_text6)
            sortImageViews?.set(2, view.findViewById(R.id.sort_content4))
            sortImageViews?.set(3, view.findViewById(R.id.sort_content5))
            sortImageViews?.set(4, view.findViewById(R.id.sort_content3))
            sortImageViews?.set(5, view.findViewById(R.id.sort_content6))
            sort_indexs[2]?.text = "3"
            sort_indexs[3]?.text = "4"
        }

        val size = exercise.destination_sequence?.size ?: 0;

        for (i in 0 until MAX_CHOICE) {
            val isVisible = i < size
            sort_indexs[i]?.visible(isVisible)
            sortImageItems?.get(i)?.show(isVisible)
            sortImageViews?.get(i)?.show(isVisible)
        }
        // The same spacer thresholds as the text sort: hidden below 3 and below 5 items.
        if (size < 3) view.findViewById<View>(R.id.space_choice1_bottom).visibility = View.GONE
        if (size < 5) view.findViewById<View>(R.id.space_choice3_bottom).visibility = View.GONE

        // Audio sources queue number prompts and clips as in the text sort, and reveal the index
        // label of each non-empty clip.
        val type = exercise.source_sequence?.get(0)?.content_type
        if (type == "语音") {
            exercise.source_sequence?.forEachIndexed { index, source ->
                if ((exercise.source_sequence?.size ?: 0) > 1 && index < 6) {
                    audioList.add(Constants.NUM_AUDIO_FILE[index])
                }
                if (!TextUtils.isEmpty(source.content)) {
                    audioList.add(source.content ?: "")
                    sort_indexs[index]?.visible()
                }
            }

            reference.visible()
            view.findViewById<View>(R.id.space_voice).visible()
            try {
                gifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                reference.setImageDrawable(gifDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
                reference.setImageResource(R.drawable.wx_interupt_audio_play)
            }
            gifDrawable?.seekToFrame(0)
            gifDrawable?.stop()
            reference.setOnClickListener { playSortAudio() }
            //此题播放音频
            playSortAudio()
        } else {
            // Without audio, each source's content becomes the label text of slot index.
            exercise.source_sequence?.forEachIndexed { index, source ->
                //这种情况，图排自带原序列文字
                sort_indexs[index]?.text = source.content
            }
        }

        title.text = exercise.question?.text

        // Slots, chips and click handlers are bound the same way as in the text sort, with chip
        // images loaded from bean.content.
        selectChoices = arrayOfNulls(exercise.destination_sequence?.size ?: 0)
        exercise.destination_sequence?.forEachIndexed { i, bean ->

            if (i >= (sortImageItems?.size ?: 0)) return@forEachIndexed

            choiceViews.add(sortImageItems?.get(i))

            sortImageItems?.get(i)?.visible()
            sortImageItems?.get(i)?.load(bean.content) {
                skipMemoryCache = true
                placeholderResId = R.drawable.wx_default_icon
                errorResId = R.drawable.wx_default_icon
                diskCacheStrategy = DiskCacheStrategy.DATA
            }
            sortImageItems?.get(i)?.setOnClickListener { clickSortChoice(it as CheckedImageView, bean) }

            sortImageViews?.get(i)?.visible()
            sortImageViews?.get(i)?.setOnClickListener { v -> clickImageSortView(v, exercise) }

        }
        updateImageSortViews()
        return view
    }

    /**
     * 仅显示答案
     */
    private fun showCorrectImgChoice(current: Exercise) {
        current.destination_sequence?.forEachIndexed { i, bean ->
            if (i >= (sortImageItems?.size ?: 0)) return
            sortImageItems?.get(i)?.isChecked = true
            sortImageItems?.get(i)?.alpha = 0.5f
            selectChoices?.set(bean.index, bean)
        }
        updateImageSortViews()
    }

    /**
     * 更新图片排序的视图
     */
    protected fun updateImageSortViews() {
        // A visible slot with a selection loads that image, and any other slot is cleared. The
        // active slot gets the selected background and the rest get the normal one.
        if (sortImageViews == null) return
        LOG.i(TAG, "sortImageViews 长度 :" + sortImageViews!!.size.toString())
        for (i in sortImageViews!!.indices) {
            if (sortImageViews!![i] == null) continue

            if (sortImageViews!![i]!!.visibility == View.VISIBLE && selectChoices != null && selectChoices!![i] != null) {
                sortImageViews?.get(i)?.let {
                    it.load(selectChoices!![i]?.content)
                }
            } else {
                sortImageViews!![i]!!.setImageDrawable(null)
            }
            if (i == currentSortIndex) {
                sortImageViews!![i]!!.setBackgroundResource(R.drawable.wx_sort_img_select_bg)
            } else {
                sortImageViews!![i]!!.setBackgroundResource(R.drawable.wx_sort_img_normal_bg)
            }
        }
    }

    /**
     * 点击图片排序view
     */
    protected fun clickImageSortView(v: View, exercise: Exercise) {
        // Same as clickTextSortView, except that the previous occupant is captured inside the
        // loop, so tapping a view outside sortImageViews changes nothing.
        var pre: ContentBean? = null
        sortImageViews?.forEachIndexed { i, view ->
            if (view === v) {
                currentSortIndex = i
                //重选的选项
                pre = selectChoices?.get(currentSortIndex)
                selectChoices?.set(currentSortIndex, null)
            }
        }
        if (pre != null) {
            exercise.destination_sequence?.forEachIndexed { i, bean ->
                if (bean.index == pre!!.index) {
                    sortImageItems?.get(i)?.isChecked = false
                    sortImageItems?.get(i)?.alpha = 1f
                }
            }
        }
        updateImageSortViews()
    }

    /**
     * 点击图片排序选项
     */
    protected fun clickSortChoice(v: CheckedImageView, contentBean: ContentBean) {
        // Same toggle as the text chip overload, but redraws the image slots.
        if (v.isChecked) {
            v.isChecked = false
            v.alpha = 1.0f
            selectFocusItem(contentBean, false)
        } else {
            v.isChecked = true
            v.alpha = 0.5f
            selectFocusItem(contentBean, true)
        }
        focusNextEmptyIndex()
        updateImageSortViews()
    }


    /**
     * 排序题点击提交
     */
    protected fun clickedSortNext(exercise: Exercise?, sortResultView: ImageView) {
        // The answer is correct only when every slot is filled and slot i holds the bean with
        // index i. userClick records bean.index per slot, or −1 for empty. For example, [B(1),
        // A(0), empty] gives [1,0,−1] and is wrong.
        if (userClicked) {
            return
        }
        userClicked = true
        var correct = true
        val userClick = (IntArray(selectChoices?.size ?: 0))
        selectChoices?.forEachIndexed { index, bean ->
            userClick[index] = bean?.index ?: -1
            if (bean == null || bean.index != index) {
                correct = false
            }
        }
        // The index array is sent as a Moshi JSON array such as "[1,0,-1]". If serialisation
        // throws, an empty string is submitted and a debug toast shows the error.
        val json = try {
            MoshiUtil.moshi.adapter<IntArray>(object : TypeReference<IntArray>() {}.type).toJson(userClick)
        } catch (e: Exception) {
            e.printStackTrace()
            "".apply {
                debugToast("moshi-toJson:${e.message}")
            }
        }
        submitExercise(correct, json)

        currentExercise?.verityCorrect = correct
        if (correct) {

            exerciseHelper?.playSound("wx_sounds/03热身PK-正确.mp3")
            sortResultView.setImageResource(R.drawable.wx_exercise_right)
            sortResultView.visibility = View.VISIBLE
        } else {
            exerciseHelper?.playSound("wx_sounds/03热身PK-错误.mp3")
            sortResultView.setImageResource(R.drawable.wx_exercise_wrong)
            sortResultView.visibility = View.VISIBLE

        }
        // Completion is reported after the result icon's scale animation ends.
        animScale(sortResultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
            }
        })

    }

    /**
     * 录入题
     */
    private fun inflateInput(current: Exercise) {
        // "数字" opens the numeric keypad, "字母" opens the letter input in spell mode, and "文字" opens
        // the letter input without it.
        when (current.sub_type) {
            "数字" -> {
                inflateMathInput(current)
            }
            "字母" -> {
                inflateTextInput(current, true)
            }
            "文字" -> {
                inflateTextInput(current, false)
            }
        }
    }

    /**
     * 文本录入
     */
    protected fun inflateTextInput(exercise: Exercise, spell: Boolean) {
        // Writes into the textInputView taken from the question panel. The question input is
        // preferred, and a text attachment is used when the input is empty.
        textInputView?.setWxNewVersion(true)
        if (!TextUtils.isEmpty(exercise.question?.input)) {
            LOG.d(TAG, "textInputView input: " + exercise.question?.input)
            textInputView?.setText(exercise.question?.input, spell)
        } else if (!TextUtils.isEmpty(exercise.question?.attach) && exercise.question?.attach_type == "文字") {
            LOG.d(TAG, "textInputView attach: " + exercise.question?.attach)
            textInputView?.setText(exercise.question?.attach, spell)
        }
        inflateKeyboard(resultView)
    }

    /**
     * 英文输入键盘
     */
    protected fun inflateKeyboard(resultView: ImageView?) {
        // A reused keyboard can be added again because parseCurrentExercise removes all views from
        // the container before adding the queued ones.
        if (keyboardView == null) {
            keyboardView = addExerciseView(R.layout.layout_wx_input2_keyboard_new)
        } else {
            viewsToAdd.add(keyboardView!!)
        }
        val input_next = keyboardView?.findViewById<TextView>(R.id.input_next)

        val key_a = keyboardView?.findViewById<TextView>(R.id.key_a)
        val key_b = keyboardView?.findViewById<TextView>(R.id.key_b)
        val key_c = keyboardView?.findViewById<TextView>(R.id.key_c)
        val key_d = keyboardView?.findViewById<TextView>(R.id.key_d)
        val key_e = keyboardView?.findViewById<TextView>(R.id.key_e)
        val key_f = keyboardView?.findViewById<TextView>(R.id.key_f)
        val key_g = keyboardView?.findViewById<TextView>(R.id.key_g)
        val key_h = keyboardView?.findViewById<TextView>(R.id.key_h)
        val key_i = keyboardView?.findViewById<TextView>(R.id.key_i)
        val key_j = keyboardView?.findViewById<TextView>(R.id.key_j)
        val key_k = keyboardView?.findViewById<TextView>(R.id.key_k)
        val key_l = keyboardView?.findViewById<TextView>(R.id.key_l)
        val key_m = keyboardView?.findViewById<TextView>(R.id.key_m)
        val key_n = keyboardView?.findViewById<TextView>(R.id.key_n)
        val key_o = keyboardView?.findViewById<TextView>(R.id.key_o)
        val key_p = keyboardView?.findViewById<TextView>(R.id.key_p)
        val key_q = keyboardView?.findViewById<TextView>(R.id.key_q)
        val key_r = keyboardView?.findViewById<TextView>(R.id.key_r)
        val key_s = keyboardView?.findViewById<TextView>(R.id.key_s)
        val key_t = keyboardView?.findViewById<TextView>(R.id.key_t)
        val key_u = keyboardView?.findViewById<TextView>(R.id.key_u)
        val key_v = keyboardView?.findViewById<TextView>(R.id.key_v)
        val key_w = keyboardView?.findViewById<TextView>(R.id.key_w)
        val key_x = keyboardView?.findViewById<TextView>(R.id.key_x)
        val key_y = keyboardView?.findViewById<TextView>(R.id.key_y)
        val key_z = keyboardView?.findViewById<TextView>(R.id.key_z)
        val key_quot = keyboardView?.findViewById<TextView>(R.id.key_quot)
        val key_dash = keyboardView?.findViewById<TextView>(R.id.key_dash)
        val key_space = keyboardView?.findViewById<TextView>(R.id.key_space)
        // Array order must match CHARS and CHARS_UPPER, because key i types entry i.
        val keyView = arrayOf(key_a, key_b, key_c, key_d, key_e, key_f, key_g, key_h, key_i, key_j, key_k, key_l, key_m, key_n, key_o, key_p, key_q, key_r, key_s, key_t, key_u, key_v, key_w, key_x, key_y, key_z, key_quot, key_dash, key_space)

        val key_caps = keyboardView?.findViewById<CheckedImageView>(R.id.key_caps)
        val key_del = keyboardView?.findViewById<TextView>(R.id.key_del)
        // Caps starts off for each exercise.
        key_caps?.isSelected = false
        key_caps?.isChecked = false

        input_next?.setOnClickListener { clickedTextInputNext(resultView) }
        // Each of the 29 keys plays a click sound and types the upper- or lower-case table entry,
        // depending on the caps state at the moment of the tap.
        for (i in 0 until 29) {
            keyView[i]?.setOnClickListener {
                exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
                if (key_caps?.isChecked == true) {
                    textInputView?.input(CHARS_UPPER[i])
                } else {
                    textInputView?.input(CHARS[i])
                }
            }
        }
        key_caps?.setOnClickListener {
            exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
            key_caps.isChecked = !key_caps.isChecked
            key_caps.isSelected = key_caps.isChecked
            changeKeyboard(key_caps.isChecked, keyView)
        }
        key_del?.setOnClickListener {
            exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
            textInputView?.delete()
        }
    }

    private fun changeKeyboard(isCapital: Boolean, keyView: Array<TextView?>) {
        // Relabels all 29 keys from the chosen table, then gives the last (space) key the word
        // "空格" as its label instead of a blank character.
        for (i in 0 until CHARS.size) {
            keyView[i]?.text = (if (isCapital) CHARS_UPPER[i] else CHARS[i]).toString()
        }
        keyView[keyView.size - 1]?.text = "空格"
    }

    /**
     * 文本录入 结束
     */
    protected fun clickedTextInputNext(resultView: ImageView?) {
        // Unlike the math input, an empty answer is accepted here. A missing input view grades as
        // wrong.
        if (userClicked) {
            return
        }
        userClicked = true
        val check = textInputView?.checkCorrect() ?: false
        currentExercise?.verityCorrect = check
        if (check) {
            exerciseHelper?.playSound("wx_sounds/03热身PK-正确.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_right)
        } else {
            exerciseHelper?.playSound("wx_sounds/03热身PK-错误.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_wrong)
        }
        resultView?.visibility = View.VISIBLE

        //用来记录答题的用户输入
        submitExercise(check, textInputView?.inputText)

        // Completion is reported after the result icon finishes its scale animation.
        animScale(resultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
            }
        })

    }

    /**
     * 数字录入
     */
    protected fun inflateMathInput(exercise: Exercise): ViewGroup {

        // The keypad panel is queued after the question panel; mathView comes from the question
        // panel filled earlier.
        val view = addExerciseView(R.layout.layout_wx_input1_new)


        mathView?.setWxNewVersion(true)
        val key_0 = view.findViewById<TextView>(R.id.key_0)
        val key_1 = view.findViewById<TextView>(R.id.key_1)
        val key_2 = view.findViewById<TextView>(R.id.key_2)
        val key_3 = view.findViewById<TextView>(R.id.key_3)
        val key_4 = view.findViewById<TextView>(R.id.key_4)
        val key_5 = view.findViewById<TextView>(R.id.key_5)
        val key_6 = view.findViewById<TextView>(R.id.key_6)
        val key_7 = view.findViewById<TextView>(R.id.key_7)
        val key_8 = view.findViewById<TextView>(R.id.key_8)
        val key_9 = view.findViewById<TextView>(R.id.key_9)
        val key_dot = view.findViewById<TextView>(R.id.key_dot)
        val key_del = view.findViewById<TextView>(R.id.key_del)
        val next = view.findViewById<TextView>(R.id.input_next)

        val keyView = arrayOf(key_0, key_1, key_2, key_3, key_4, key_5, key_6, key_7, key_8, key_9, key_dot, key_del)

        next.setOnClickListener {
            // The key sound plays even when clickedMathInputNext then ignores the tap.
            exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
            clickedMathInputNext(resultView)
        }

        // The question input is preferred; a text attachment is used only when the input is empty
        // and attach_type is "文字".
        val attach: String = exercise.question?.attach ?: ""
        val input: String = exercise.question?.input ?: ""
        if (!TextUtils.isEmpty(input)) {
            LOG.d(TAG, "mathView input: $input")
            mathView?.setText(input)
            mathView?.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(attach) && exercise.question?.attach_type == "文字") {
            LOG.d(TAG, "mathView attach: $attach")
            mathView?.setText(attach)
            mathView?.visibility = View.VISIBLE
        }
        // Keys 0–9 type digits, 10 types a dot, 11 deletes. choiceViews gets keys 1..9 and then 0,
        // so selectIndex(0) presses "1" and selectIndex(9) presses "0".
        for (i in 0 until 12) {
            if (i in 1..9) {
                choiceViews.add(keyView[i])
            }
            if (i == 10) {  // 小数点显示为一个点
                keyView[i]?.setOnClickListener {
                    exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
                    mathView?.input('.')
                }
            } else if (i == 11) {  // 删除键
                keyView[i]?.setOnClickListener {
                    exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
                    mathView?.delete()
                }
            } else { // 数字键
                keyView[i]?.setOnClickListener {
                    exerciseHelper?.playSound("wx_sounds/键盘按键.ogg")
                    mathView?.input(DIGITS[i])
                }
            }
        }
        choiceViews.add(keyView[0])
        return view
    }

    /**
     * 数字录入 结束
     */
    protected fun clickedMathInputNext(resultView: ImageView?) {
        // Empty input is ignored without setting the latch, so the user can still type and submit.
        if (!userClicked && mathView != null && !mathView?.inputText.isNullOrEmpty()) {
            userClicked = true
            val input: String? = mathView?.inputText
            val correct = mathView?.checkCorrect() ?: false
            submitExercise(correct, input)
            currentExercise?.verityCorrect = correct
            if (correct) {
                exerciseHelper?.playSound("wx_sounds/03热身PK-正确.mp3")
                resultView?.setImageResource(R.drawable.wx_exercise_right)
            } else {
                exerciseHelper?.playSound("wx_sounds/03热身PK-错误.mp3")
                resultView?.setImageResource(R.drawable.wx_exercise_wrong)
            }
            resultView?.visible()
            animScale(resultView, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    exerciseCompleted()
                }
            })

        }
    }


    /**
     * 缩放动画
     */
    private fun animScale(v: View?, listener: Animator.AnimatorListener) {
        // Scales the view from 0 to full size over 300 ms, linearly, and ties the animator to this
        // fragment's lifecycle through AnimaUtil. A null view returns before the listener is
        // registered.
        v ?: return
        v.scaleX = 0.0f
        v.scaleY = 0.0f
        val animation = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f))
        animation.interpolator = LinearInterpolator()
        animation.duration = 300
        animation.addListener(listener)
        animation.start()
        AnimaUtil.animaAttachLifecycle(animation, this)
    }

    /**
     * Nothing plays for an empty URL, during recording, or while the helper is paused. A cached
     * local file is preferred over the remote URI.
     */
    fun playAudio(url: String?) {
        if (url.isNullOrEmpty() || isAudioScore || exerciseHelper?.isPause == true)
            return
        LOG.d(TAG, "playAudio: $url")

        activity?.let { act ->
            val file = FileUtil.getCachedFile(act, url)
            exerciseHelper?.audioPlayerManger?.play(if (file.exists()) Uri.fromFile(file) else Uri.parse(url))
        }

    }

    /**
     * Uses the same guards as playAudio. Entries left null because the activity was gone are
     * dropped before the list goes to the player.
     */
    private fun playAudioList(urls: MutableList<String>) {
        if (isAudioScore || exerciseHelper?.isPause == true) return
        if (urls.isEmpty()) return

        val uris = arrayOfNulls<Uri>(urls.size)

        urls.forEachIndexed { index, url ->
            LOG.d(TAG, "playAudioList: $url")
            activity?.let { act ->
                val file = FileUtil.getCachedFile(act, url)
                uris[index] = if (file.exists()) Uri.fromFile(file) else Uri.parse(url)
            }
        }

        exerciseHelper?.audioPlayerManger?.play(uris.filterNotNull().toTypedArray())
    }

    /**
     * When the player is ready and set to play, the current GIF runs. Any other combination stops
     * it at its resting frame, the last for audioScoreGif and frame 0 otherwise.
     */
    fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
        // 3 为播放器就绪状态
        if (playbackState == 3 && playWhenReady) {
            currentGif?.start()
        } else {
            currentGif?.apply {
                stop()
                if (currentGif === audioScoreGif) {
                    currentGif?.seekToFrame(numberOfFrames - 1)
                } else {
                    currentGif?.seekToFrame(0)
                }
            }
        }
    }

    /**
     * The index must fall within choiceViews and hit a non-null view. The view then gets focus and
     * a programmatic click, which runs the same handler as a tap.
     */
    fun selectIndex(selectIndex: Int) {
        if (choiceViews.size > 0 && selectIndex < choiceViews.size && selectIndex >= 0 && choiceViews[selectIndex] != null) {
            choiceViews[selectIndex]?.requestFocus()
            choiceViews[selectIndex]?.performClick()
        }
    }

    /**
     * 该步骤问题完成
     */
    protected open fun exerciseCompleted() {

    }

}
