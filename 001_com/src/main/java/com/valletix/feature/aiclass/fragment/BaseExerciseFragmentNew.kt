/*
 * Builds and runs the exercise screen inside a fragment: it inflates one question at a time
 * (choice, fill-in, ordering or read-aloud) into a shared container, wires its answer controls,
 * and reports the outcome. A subclass calls resetExercise and then parseCurrentExercise for each
 * exercise. Inflation queues views in viewsToAdd, which are swapped into exerciseLayout,
 * optionally with a slide transition. The first answer sets userClicked, which blocks later
 * answers, and calls submitExercise. After a short scale animation on the result mark,
 * exerciseCompleted runs. Audio prompts play through the host activity's player, and
 * playStateChange keeps the matching GIF icon in step with playback.
 */
package com.valletix.feature.aiclass.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.carlos.voiceline.mylibrary.VoiceLineView
import com.google.android.exoplayer2.Player
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.ContentBean
import com.valletix.common.data.Exercise
import com.valletix.common.data.OptionsBean
import com.valletix.common.data.QuestionBean
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.vibrator
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.Constants
import com.valletix.feature.aiclass.R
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
import java.util.HashMap
import pl.droidsonroids.gif.GifDrawable

abstract class BaseExerciseFragmentNew : BaseFragment() {
    companion object {
        private val TAG = "BaseExerciseFragmentNew"
        /**
         * Key characters in the order of the letter keyboard's key views; index i on the keyboard
         * types CHARS[i], and the last entry, a space, belongs to the space key.
         */
        private val CHARS = charArrayOf(
            'a', 'b', 'c', 'd', 'e',
            'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y',
            'z', '\'', '-', ' '
        )
        /**
         * Same 29 positions as CHARS, used while the caps key is checked; the apostrophe, dash and
         * space stay unchanged.
         */
        private val CHARS_UPPER = charArrayOf(
            'A', 'B', 'C', 'D', 'E',
            'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y',
            'Z', '\'', '-', ' '
        )
        /**
         * Indexed by digit value, so keyTextViews[i] for i in 0..9 inputs DIGITS[i].
         */
        private val DIGITS = charArrayOf(
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'
        )
        /**
         * Number of slot and item views that the sort layouts provide; sort questions with more
         * destination items than this only show the first six.
         */
        private const val MAX_CHOICE = 6

        /**
         * Entry for option clicks handled outside the inflated views: it records the option's
         * correctness on the exercise and styles the choice as a text choice (type 0).
         */
        internal fun handleOptionClick(exercise: Exercise, option: OptionsBean, fragment: BaseExerciseFragmentNew, anchor: View, icon: ImageView, view: View) {
            exercise.verityCorrect = option.is_correct
            fragment.clickedChoice(option, anchor, icon, 0)
        }

        /**
         * Same as handleOptionClick but styles the choice with type 2, the branch used for image
         * choices, which changes only the background and does not recolour text.
         */
        internal fun handleOptionSelect(exercise: Exercise, option: OptionsBean, fragment: BaseExerciseFragmentNew, anchor: View, icon: ImageView, view: View) {
            exercise.verityCorrect = option.is_correct
            fragment.clickedChoice(option, anchor, icon, 2)
        }
    }

    /**
     * Background behind the exercise frame; handleV1Layout shows it and handleV2Layout makes it
     * invisible.
     */
    private var exercise_frame_bg: View? = null
    /**
     * Number-entry display for numeric fill-in questions; it is taken from the question card and
     * cleared by resetExercise.
     */
    private var mathView: MathView? = null
    /**
     * Letter or word entry display for text fill-in questions; the keyboard built in
     * inflateKeyboard types into whichever instance is current.
     */
    private var textInputView: TextInputView? = null
    /**
     * Right/wrong mark on the question card, shown by the fill-in "next" handlers.
     */
    private var resultView: ImageView? = null
    /**
     * Letter keyboard container; resetExercise does not clear it, so after the first text fill-in
     * it is reused and queued again instead of being re-inflated.
     */
    private var keyboardView: ViewGroup? = null
    /**
     * Result icon of the correct option. It is set during option inflation and passed to
     * showCorrectChoice once the answer animation ends.
     */
    private var correctChoiceView: ImageView? = null
    protected var exerciseLayout: ViewGroup? = null
    /**
     * Latch for one answer per exercise. Every submit path returns at once while it is true, and
     * resetExercise clears it.
     */
    protected var userClicked: Boolean = false
    /**
     * GIF on the question's reference-audio button (or the sort prompt's play button); it rests on
     * frame 0 when idle.
     */
    private var gifDrawable: GifDrawable? = null
    /**
     * GIF on a voice attachment's play button; idle on frame 0.
     */
    private var attachGifDrawable: GifDrawable? = null
    /**
     * GIF tied to the audio that is playing now. playStateChange starts and stops it, and
     * resetCurrentGif rewinds it before another source takes over.
     */
    private var currentGif: GifDrawable? = null
    /**
     * Recording animation on the microphone button; it may be a static Drawable when GIF decoding
     * fails.
     */
    private var centerDrawable: Drawable? = null
    /**
     * GIF for playing back the user's recording; unlike the other GIFs it idles on its last frame.
     */
    protected var audioScoreGif: GifDrawable? = null
    /**
     * True while a recording is in progress; playAudio and playAudioList refuse to start playback
     * while it is set.
     */
    private var isAudioScore = false
    var audioScoreTipsView: TextView? = null
    var audioScoreInfoView: TextView? = null
    var audioScoreBtn: View? = null
    var audioScorePlayView: View? = null
    var audioScoreResultView: View? = null
    var audioScoreResultTxtView: LabelView? = null
    var audioScoreSubmitView: TextView? = null
    var audioScoreVoiceLine: VoiceLineView? = null
        /**
         * Readable from outside, but only this class assigns it, in inflateAudioScore.
         */
        private set
    /**
     * Slot in the ordering answer that the next picked item goes into; it is highlighted in the
     * slot views.
     */
    private var currentSortIndex: Int = 0
    private var sortTextViews: Array<CheckedTextViewNew?>? = null
    private var sortImageViews: Array<ImageView?>? = null
    protected var sortTextItems: Array<CheckedTextView?>? = null
    protected var sortImageItems: Array<CheckedImageView?>? = null
    /**
     * The user's ordering answer: one entry per destination item, where slot i holds the picked
     * ContentBean or null. The answer is correct when every slot's element has index == i.
     */
    protected var selectChoices: Array<ContentBean?>? = null
    /**
     * Playback queue for sort questions: the reference audio first, then, per source element, an
     * optional number prompt followed by its content.
     */
    private val audioList = mutableListOf<String>()
    /**
     * Transition that slides old children out and new views in; it is built only on high-level
     * devices.
     */
    private var transitionSet: TransitionSet? = null
    /**
     * Views queued by the inflate helpers. parseCurrentExercise adds them to exerciseLayout in
     * queue order, and only resetExercise empties the queue.
     */
    private val viewsToAdd = mutableListOf<ViewGroup>()
    private var currentExercise: Exercise? = null
    protected var scoreMap = HashMap<Int, Int>()
    protected var evaluationIndex: Int = 0
    protected var scrollBottom = false
    /**
     * Focusable answer targets in the order selectIndex addresses them. Option questions add one
     * entry per option, sort questions one per item, and numeric input adds the digit keys.
     */
    private val choiceViews = mutableListOf<View?>()
    /**
     * Gates every requestFocus call made while inflating, so a subclass can stop the new question
     * from taking focus.
     */
    protected var shouldRequestFocus = true
    /**
     * Microphone permission as last reported. It is reset to false on each read-aloud inflation
     * and set by the permission callback or activity.audioPermission.
     */
    private var hasPermission = false

    /**
     * Set to false when the user stops a recording with the button. This class never sets it back
     * to true.
     */
    var isAutoStop = true


    /**
     * Inflates a question panel without attaching it, sets its width to 49% of the container, and
     * queues it. Example: a 1000 px wide container gives 490 px. If the container has not been
     * measured yet its width is 0, so the panel gets width 0. It throws when no container is
     * bound.
     */
    protected open fun addExerciseView(resId: Int): ViewGroup {
        if (exerciseLayout == null) {
            throw IllegalStateException("addExerciseView 中exerciseLayout为空，请检查布局")
        }
        val view = LayoutInflater.from(exerciseLayout!!.context)
            .inflate(resId, exerciseLayout, false) as ViewGroup
        // A root with no layout params falls back to MATCH_PARENT/WRAP_CONTENT; the width is then
        // overwritten anyway.
        val layoutParams: ViewGroup.LayoutParams = if (view.layoutParams == null) {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            view.layoutParams
        }
        layoutParams.width = (exerciseLayout!!.width * 0.49f).toInt()
        view.layoutParams = layoutParams
        viewsToAdd.add(view)
        LOG.d(TAG,"addExerciseView width : ${layoutParams.width}")
        return view
    }

    /**
     * Queues a full-width panel; sort questions use this instead of addExerciseView so that their
     * layout keeps its own width.
     */
    protected fun addResultView(resId: Int): ViewGroup {
        val view = LayoutInflater.from(exerciseLayout?.context).inflate(resId, exerciseLayout, false)
                as ViewGroup
        viewsToAdd.add(view)
        return view;
    }

    private fun addMidDiliverView(resId: Int): ViewGroup {
        val view = LayoutInflater.from(exerciseLayout?.context).inflate(resId, exerciseLayout, false)
                as ViewGroup
        viewsToAdd.add(view)
        return view
    }

    /**
     * Stops the activity's audio player so that prompts do not keep playing behind a paused
     * screen.
     */
    override fun onPause() {
        LOG.d(TAG, "onPause")
        super.onPause()
        activity.stopAudioPlayer()
    }

    /**
     * Clears every per-exercise reference and queue so the next parseCurrentExercise starts empty.
     * Call it before parsing a new exercise, otherwise the previous views in viewsToAdd are added
     * again.
     */
    protected open fun resetExercise() {
        LOG.d(TAG, "resetExercise")
        correctChoiceView = null
        textInputView = null
        mathView = null

        // An unfinished recording is stopped through the evaluation manager before the state flag
        // is cleared.
        if (isAudioScore) {
            LOG.d(TAG, "resetExercise stopEngine")
            activity.evaluationManager?.stopEval()
            isAudioScore = false
        }

        userClicked = false
        transitionSet = null
        viewsToAdd.clear()

        gifDrawable = null
        attachGifDrawable = null
        audioScoreGif = null
        currentGif = null
        currentSortIndex = 0
        selectChoices = null
        sortTextViews = null
        sortImageViews = null
        sortTextItems = null
        sortImageItems = null
        audioList.clear()
        choiceViews.clear()
        scrollBottom = false
        currentExercise = null
    }

    /**
     * Switches to the text-question frame: if another frame was bound it is hidden and
     * exercise_frame becomes exerciseLayout, and the timer and title widgets are shown.
     */
    private fun handleV1Layout() {
        LOG.d(TAG, "handleV1Layout")
        if (exerciseLayout?.id != R.id.exercise_frame) {
            exerciseLayout?.gone()
            exerciseLayout = view?.findViewById(R.id.exercise_frame)
            exerciseLayout?.visible()
        }

        // The background is looked up again only when the held reference is not the expected view.
        if (exercise_frame_bg?.id != R.id.exercise_frame_bg) {
            exercise_frame_bg?.gone()
            exercise_frame_bg = view?.findViewById(R.id.exercise_frame_bg)
        }

        exercise_frame_bg?.visible()

        view?.findViewById<View>(R.id.interupt_timer_bg)?.visible()

        view?.findViewById<View>(R.id.interupt_title)?.visible()
        view?.findViewById<View>(R.id.interupt_left_space)?.visible()
        view?.findViewById<View>(R.id.interupt_timer)?.visible()

        view?.findViewById<View>(R.id.iv_v2_time_title)?.gone()
    }

    /**
     * Switches to the image-question frame and hides the V1 timer widgets. It uses invisible
     * rather than gone, so those widgets still take up space. It then shows the V2 title and lets
     * the subclass fill it through showV2Title.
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

        exercise_frame_bg?.invisible()

        view?.findViewById<View>(R.id.interupt_timer_bg)?.invisible()
        view?.findViewById<View>(R.id.interupt_title)?.invisible()
        view?.findViewById<View>(R.id.interupt_left_space)?.invisible()
        view?.findViewById<View>(R.id.interupt_timer)?.invisible()

        val textView = view?.findViewById<TextView>(R.id.iv_v2_time_title)
        textView?.visible()
        showV2Title(textView)
    }

    protected open fun showV2Title(tv_v2_title: TextView?) {

    }

    /**
     * Main entry for showing an exercise; it does nothing when the fragment has no view or
     * activity. The order matters: the slide-out targets are taken from the children still
     * present, the new views are queued, and beginDelayedTransition is called before
     * removeAllViews and addView so that the transition records the old state. On devices without
     * the transition, finishInflate runs synchronously before the new views are attached.
     */
    protected fun parseCurrentExercise(exercise: Exercise?) {
        if (view == null || activity == null) return

        LOG.d(TAG, "parseCurrentExercise:${exercise}")

        // An exercise with question_image uses the V2 frame and inflates nothing here, so only
        // views queued before this call are shown.
        if (exercise?.question_image.isNullOrEmpty()) {
            handleV1Layout()
        } else {
            handleV2Layout()
        }

        if (activity.config.isHighLevelDevice) {
            // Each current child gets a slide-out toward START; the new views get slide-ins from
            // END further down.
            transitionSet = TransitionSet()
            exerciseLayout?.run {
                val childCount = exerciseLayout!!.childCount
                for (i in 0 until childCount) {
                    transitionSet?.addTransition(Slide(Gravity.START).addTarget(getChildAt(i)))
                }
            }
        }

        currentExercise = exercise
        // The score and correctness are reset before inflation, because the option click handlers
        // write verityCorrect later.
        currentExercise?.verityScore = 0.0f
        currentExercise?.verityCorrect = false

        if (exercise?.question_image.isNullOrEmpty()) {
            inflateExercise(exercise)
        }

        if (activity.config.isHighLevelDevice) {
            viewsToAdd.forEach {
                transitionSet?.addTransition(
                    Slide(Gravity.END)
                        .addTarget(it)
                )
            }

            // The listener calls finishInflate once the 300 ms transition ends.
            transitionSet?.duration = 300
            transitionSet?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    finishInflate()
                }
            })

            exerciseLayout?.run {
                TransitionManager.beginDelayedTransition(exerciseLayout!!, transitionSet)
            }
        } else {
            finishInflate()
        }

        // The old question is removed and the queued views are attached in queue order, for
        // example question card, divider, then answer panel.
        exerciseLayout?.removeAllViews()
        viewsToAdd.forEach {
            exerciseLayout?.addView(it)
        }

        LOG.d(TAG, "网校答题 --> parseCurrentExercise  ")
    }

    protected open fun finishInflate() {

    }

    /**
     * Maps the exercise type string to a layout: choice, fill-in and read-aloud get the question
     * card (type 0, 2 or 1), a divider and their answer panel. Ordering uses its own full-width
     * panel. Unknown types add nothing.
     */
    private fun inflateExercise(exercise: Exercise?) {
        LOG.d(TAG, "inflateExercise:${exercise?.type}")
        exercise ?: return
        when (exercise.type) {
            "选择题" -> {
                inflateQuestion1(exercise, 0)
                inflateMidLine()
                inflateOptions(exercise)
            }
            "填空题" -> {
                inflateQuestion1(exercise, 2)
                inflateMidLine()
                inflateInput(exercise)
            }
            "排序题" -> {
                inflateQuestion2(exercise)
            }
            "朗读题" -> {
                inflateQuestion1(exercise, 1)
                inflateMidLine()
                inflateAudioScore(exercise)
            }
        }
    }

    private fun inflateMidLine() {
        addMidDiliverView(R.layout.layout_wx_mid_line)
    }

    /**
     * Builds the question card. The type argument is 0 for choice, 1 for read-aloud and 2 for
     * fill-in. It sets up the title, optional input text, reference audio and one attachment
     * (image, text or voice). For read-aloud with no text content it shows correct_answer. It also
     * stores the math, text-input and result views that the fill-in handlers use later.
     */
    private fun inflateQuestion1(exercise: Exercise?, type: Int): ViewGroup {
        val question = exercise?.question
        val view = addExerciseView(R.layout.layout_wx_question1_new)
        // Choice and read-aloud cards get a minimum height of 240 dp on tablets and 180 dp
        // otherwise; fill-in cards size to their content.
        if (type == 0 || type == 1) {
            var height = 0f
            if (AppUtil.isTablet()) {
                height = requireContext().dp2px(240f)
            } else {
                height = requireContext().dp2px(180f)
            }
            view.minimumHeight = height.toInt()
        }
        mathView = view.findViewById(R.id.question_math_input)
        resultView = view.findViewById(R.id.input_result)
        mathView?.setWxNewVersion(true)
        textInputView = view.findViewById(R.id.question_text_input)
        mathView?.setTextColor(-0x7bd700)
        textInputView?.setTextColor(-0x7bd700)

        val titleLayout: View = view.findViewById(R.id.title_layout)
        val title: TextView = view.findViewById(R.id.question_title)
        val reference: ImageView = view.findViewById(R.id.question_reference)
        val referenceSpace: View = view.findViewById(R.id.question_reference_space)
        val attachImage: ImageView = view.findViewById(R.id.question_attach_image)
        val attachText: TextView = view.findViewById(R.id.question_attach_text)
        val attachTextBg: View = view.findViewById(R.id.question_attach_text_bg)
        attachTextBg.isFocusable = false
        val contentText: TextView = view.findViewById(R.id.question_text)

        title.text = Html.fromHtml(question?.text)
        // lineCount is known only after layout, so the title box ratio is set in a post. 1 to 10
        // lines give "(11 - lines):1", for example 3 lines give "8:1". 0 lines or more than 10
        // give "10:1", so more lines make the box relatively taller.
        title.post {
            // The post can run after the fragment has detached; it returns early in that case.
            if (activity == null) return@post
            val lineCount = title.lineCount
            val params = titleLayout.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = String.format(
                "%d:1",
                if (lineCount in 1..10) {
                    11 - lineCount
                } else {
                    10
                }
            )
            titleLayout.layoutParams = params
            title.setTextColor(-0x16b700)
        }

        var hasAttach = false

        // Fill-in cards skip this text because the fill-in input views show question.input
        // themselves.
        if (type != 2) {
            if (!question?.input.isNullOrEmpty()) {
                contentText.text = Html.fromHtml(question?.input?.replace("\n", "<br>"))
                contentText.visible()
                hasAttach = true
            }
        }

        if (!question?.reference.isNullOrEmpty()) {
            reference.visible()
            referenceSpace.gone()
            if (activity.config.isSupportRequestFocus) {
                val padding = activity.dp2px(4f).toInt()
                reference.setBackgroundResource(R.drawable.wx_circle_focus_bg)
                reference.setPadding(padding, padding, padding, padding)
                reference.isFocusable = true
                if (shouldRequestFocus) {
                    reference.requestFocus()
                }
            }

            // If the animated drawable cannot be built, the static resource is shown and
            // gifDrawable stays null, so the seek, stop and animation calls below do nothing.
            try {
                gifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                reference.setImageDrawable(gifDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
                reference.setImageResource(R.drawable.wx_interupt_audio_play)
            }
            // The reference GIF idles stopped on its first frame until playback of its audio
            // reaches the ready state.
            gifDrawable?.seekToFrame(0)
            gifDrawable?.stop()
            reference.setOnClickListener { playReference(question) }

            // The reference audio plays right away unless the exercise turns auto-play off.
            if (exercise != null && !exercise.nonautomaticPlay) {
                playReference(question)
            }
        }

        if (!question?.attach.isNullOrEmpty()) {
            if (question?.attach_type == "图片") {
                attachImage.visibility = View.VISIBLE
                attachTextBg.visibility = View.GONE
                val contentParams = contentText.layoutParams as ConstraintLayout.LayoutParams
                // The content text is re-anchored below the attachment image so that the two do
                // not overlap.
                contentParams.topToBottom = R.id.question_attach_image
                contentText.layoutParams = contentParams

                // The image loads asynchronously without memory caching. Its size is computed only
                // once the drawable arrives, and only while the fragment still has an activity.
                requireContext().getDrawableByLoad(question.attach, {
                    skipMemoryCache = true
                    placeholderResId = R.drawable.wx_default_icon
                    errorResId = R.drawable.wx_default_icon
                    diskCacheStrategy = DiskCacheStrategy.DATA
                }) { drawable ->
                    if (activity != null && drawable != null) {
                        val params = attachImage.layoutParams
                        // The pixel size is the drawable's intrinsic size run through dp2px.
                        // Read-aloud cards then scale the height to 60%.
                        params.height = requireContext().dp2px(drawable.intrinsicHeight.toFloat()).toInt()
                        val width = requireContext().dp2px(drawable.intrinsicWidth.toFloat()).toInt()

                        when (type) {
                            1 -> {
                                params.height = (params.height * 0.6).toInt()
                            }
                            2 -> {
                                // For fill-in cards a landscape image is shrunk by its
                                // height-to-width ratio plus 0.1 when it is short or very wide.
                                // Example: 400 × 800 px gives 0.5 + 0.1 = 0.6, so the height
                                // becomes 240 px. Portrait or square images keep ratio 1.
                                var ratio = 1f
                                if (params.height < width) {
                                    ratio = params.height / width.toFloat()
                                    if (params.height < 600 || width > 1700) {
                                        ratio += 0.1f
                                    }
                                }
                                params.height = (ratio * params.height).toInt()
                            }
                        }

                        attachImage.layoutParams = params
                        attachImage.setImageDrawable(drawable)
                    }
                }
            } else if (question?.attach_type == "文字") {
                // On fill-in cards a text attachment is shown only when input text exists;
                // otherwise inflateTextInput or inflateMathInput shows the attachment in the entry
                // view.
                if (type != 2 || !question.input.isNullOrEmpty()) {
                    attachImage.gone()
                    attachTextBg.visible()
                    val contentParams = contentText.layoutParams as ConstraintLayout.LayoutParams
                    contentParams.topToBottom = R.id.question_attach_text_bg
                    contentText.layoutParams = contentParams
                    attachText.text = Html.fromHtml(
                        question.attach?.run {
                            replace("\n", "<br>")
                        })
                    hasAttach = true
                }
            } else if (question?.attach_type == "语音") {
                // A voice attachment reuses the image view as a play button with its own GIF,
                // which idles on frame 0.
                attachImage.visible()
                if (activity.config.isSupportRequestFocus) {
                    attachImage.setBackgroundResource(R.drawable.wx_circle_focus_bg)
                    val padding = activity.dp2px(4f).toInt()
                    attachImage.setPadding(padding, padding, padding, padding)
                    attachImage.isFocusable = true
                    if (shouldRequestFocus) {
                        attachImage.requestFocus()
                    }
                }

                attachTextBg.gone()
                val contentParams = contentText.layoutParams as ConstraintLayout.LayoutParams
                contentParams.topToBottom = R.id.question_attach_image
                contentText.layoutParams = contentParams

                try {
                    attachGifDrawable = GifDrawable(resources, R.drawable.wx_interupt_audio_play)
                    attachImage.setImageDrawable(attachGifDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                    attachImage.setImageResource(R.drawable.wx_interupt_audio_play)
                }
                attachGifDrawable?.seekToFrame(0)
                attachGifDrawable?.stop()
                attachImage.setOnClickListener { playAttach(question) }
                if (exercise != null && !exercise.nonautomaticPlay) {
                    playAttach(question)
                }
            }
        }

        // Read-aloud cards with neither input text nor a text attachment show the sentence to read
        // from correct_answer. It goes under the image or voice attachment if there is one,
        // otherwise into the attachment text box.
        if (type == 1) {
            if (!hasAttach) {
                if (!question?.attach.isNullOrEmpty()) {
                    contentText.text = Html.fromHtml(exercise?.correct_answer)
                    contentText.visibility = View.VISIBLE
                } else {
                    attachImage.visibility = View.GONE
                    attachTextBg.visibility = View.VISIBLE
                    val contentParams = contentText.layoutParams as ConstraintLayout.LayoutParams
                    contentParams.topToBottom = R.id.question_attach_text_bg
                    contentText.layoutParams = contentParams
                    attachText.text = Html.fromHtml(exercise?.correct_answer)
                }
            }
        }

        return view
    }

    /**
     * Stops whichever GIF was running, binds the reference GIF so that playStateChange animates
     * it, then plays the reference URL.
     */
    private fun playReference(question: QuestionBean?) {
        resetCurrentGif()

        currentGif = gifDrawable
        playAudio(question?.reference)
    }

    private fun playAttach(question: QuestionBean) {
        resetCurrentGif()

        currentGif = attachGifDrawable
        playAudio(question.attach)
    }

    /**
     * Stops the GIF of the previous audio source and parks it at its idle frame: the last frame
     * for the recording-playback GIF, frame 0 for the others.
     */
    private fun resetCurrentGif() {
        if (currentGif != null) {
            currentGif!!.stop()
            if (currentGif == audioScoreGif) {
                currentGif?.seekToFrame(currentGif!!.numberOfFrames - 1)
            } else {
                currentGif?.seekToFrame(0)
            }
        }
    }

    /**
     * Chooses the option layout from the first option only. The judge layout is used when there
     * are exactly two text options and both contents are shorter than 2 characters, for example
     * two one-character marks. Otherwise image options get the image grid and text options the
     * text list. Other content types inflate nothing.
     */
    private fun inflateOptions(exercise: Exercise) {
        if (exercise.options.isNullOrEmpty()) {
            return
        }
        if (exercise.options?.get(0)?.content_type == "文字" && exercise.options?.size == 2 && !((exercise.options?.get(
                0
            )?.content?.length ?: 0) >= 2 || (exercise.options?.get(1)?.content?.length ?: 0) >= 2)
        ) {
            inflateJudgeAnswer(exercise)
        } else if (exercise.options?.get(0)?.content_type == "图片") {
            inflateImgAnswer(exercise)
        } else if (exercise.options?.get(0)?.content_type == "文字") {
            inflateTextAnswer(exercise)
        }
    }

    /**
     * The text-choice layout has four option rows, so at most four options fit. Each shown option
     * is registered in choiceViews, its result icon is recorded when it is correct, and a click
     * routes to clickedChoice with type 0.
     */
    protected fun inflateTextAnswer(exercise: Exercise): ViewGroup {
        val options = exercise.options
        val view = addExerciseView(R.layout.layout_wx_text_answer2_new)
        val choiceAnswer = arrayOf<View?>(
            view.findViewById(R.id.choice1),
            view.findViewById(R.id.choice2),
            view.findViewById(R.id.choice3),
            view.findViewById(R.id.choice4)
        )
        val choiceText = arrayOf<TextView?>(
            view.findViewById(R.id.choice_text1),
            view.findViewById(R.id.choice_text2),
            view.findViewById(R.id.choice_text3),
            view.findViewById(R.id.choice_text4)
        )
        val choiceAnswerResult = arrayOf<ImageView?>(
            view.findViewById(R.id.choice1_result),
            view.findViewById(R.id.choice2_result),
            view.findViewById(R.id.choice3_result),
            view.findViewById(R.id.choice4_result)
        )
        options?.forEachIndexed { index, option ->
            val choiceView = choiceAnswer[index]
            choiceViews.add(choiceView)
            val choiceResultView = choiceAnswerResult[index]
            if (option.is_correct) {
                correctChoiceView = choiceResultView
            }
            choiceView?.visible()
            choiceText[index]?.text = Html.fromHtml(option.content)
            choiceView?.setOnClickListener {
                exercise.verityCorrect = option.is_correct
                clickedChoice(option, choiceView, choiceResultView, 0)
            }
        }

        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            choiceAnswer[0]?.requestFocus()
        }

        return view
    }


    /**
     * Two-button true/false layout, with text enlarged to 32 sp in text mode 2. Both buttons are
     * always added to choiceViews, and a click routes to clickedChoice with type 1.
     */
    protected fun inflateJudgeAnswer(exercise: Exercise): ViewGroup {
        val options = exercise.options
        val view = addExerciseView(R.layout.layout_wx_judge_answer_new)
        val choiceAnswer = arrayOf<TextView?>(
            view.findViewById(R.id.choice1),
            view.findViewById(R.id.choice2)
        )
        val textMode = activity.config.exerciseTextMode
        if (textMode == 2) {
            choiceAnswer[0]?.textSize = 32f
            choiceAnswer[1]?.textSize = 32f
        }
        choiceViews.add(choiceAnswer[0])
        choiceViews.add(choiceAnswer[1])
        val choiceAnswerResult = arrayOfNulls<ImageView>(4)
        choiceAnswerResult[0] = view.findViewById(R.id.choice1_result)
        choiceAnswerResult[1] = view.findViewById(R.id.choice2_result)
        options?.forEachIndexed { index, option ->
            val choiceView = choiceAnswer[index]
            val choiceResultView = choiceAnswerResult[index]
            if (option.is_correct) {
                correctChoiceView = choiceResultView
            }
            choiceView?.text = option.content
            choiceView?.setOnClickListener {
                exercise.verityCorrect = option.is_correct
                clickedChoice(option, choiceView, choiceResultView, 1)
            }
        }

        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            choiceAnswer[0]?.requestFocus()
        }

        return view
    }

    /**
     * Four-slot image option grid. Each option's image loads through the image helper and a click
     * routes to clickedChoice with type 2.
     */
    protected fun inflateImgAnswer(exercise: Exercise): ViewGroup {
        val options = exercise.options
        val view = addExerciseView(R.layout.layout_wx_img_answer_new)
        val choiceAnswer = arrayOf<View?>(
            view.findViewById(R.id.choice1),
            view.findViewById(R.id.choice2),
            view.findViewById(R.id.choice3),
            view.findViewById(R.id.choice4)
        )
        val choiceImg = arrayOf<ImageView?>(
            view.findViewById(R.id.choice_img1),
            view.findViewById(R.id.choice_img2),
            view.findViewById(R.id.choice_img3),
            view.findViewById(R.id.choice_img4)
        )
        val choiceAnswerResult = arrayOf<ImageView?>(
            view.findViewById(R.id.choice1_result),
            view.findViewById(R.id.choice2_result),
            view.findViewById(R.id.choice3_result),
            view.findViewById(R.id.choice4_result)
        )

        options?.forEachIndexed { index, option ->
            choiceViews.add(choiceAnswer[index])
            val choiceView = choiceAnswer[index]
            val choiceResultView = choiceAnswerResult[index]
            if (option.is_correct) {
                correctChoiceView = choiceResultView
            }
            choiceView?.visible()
            choiceImg[index]?.load(option.content) {
                skipMemoryCache = true
                placeholderResId = R.drawable.wx_default_icon
                errorResId = R.drawable.wx_default_icon
                diskCacheStrategy = DiskCacheStrategy.DATA
            }
            choiceView?.setOnClickListener {
                exercise.verityCorrect = option.is_correct
                clickedChoice(option, choiceView, choiceResultView, 2)
            }
        }

        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            choiceAnswer[0]?.requestFocus()
        }

        return view
    }

    /**
     * Handles the first answer to a choice question: it submits, plays the right or wrong sound,
     * shows the mark and recolours the choice. Type 0 and 1 also whiten the text through
     * showSelect, and any other type only swaps the background. Completion waits for the mark's
     * scale animation. If choiceResultView is null the animation does not run, so
     * exerciseCompleted and showCorrectChoice are not called.
     */
    protected fun clickedChoice(optionsBean: OptionsBean, choiceView: View, choiceResultView: ImageView?, type: Int) {
        if (userClicked) {
            return
        }
        userClicked = true

        submitExercise(optionsBean.is_correct, optionsBean.content)

        currentExercise?.verityCorrect = optionsBean.is_correct

        if (optionsBean.is_correct) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3")
            choiceResultView?.setImageResource(R.drawable.wx_exercise_right)
            choiceResultView?.visibility = View.VISIBLE
            when (type) {
                0 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg_new)
                    showSelect(choiceView)
                }
                1 -> {
                    choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg2)
                    showSelect(choiceView)
                }
                else -> choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg_new)
            }
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3")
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
                else -> choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg_new)
            }
        }

        animScale(choiceResultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
                if (correctChoiceView != null) {
                    showCorrectChoice(correctChoiceView)
                }
            }
        })


    }

    /**
     * -1 is opaque white. A TextView gets white text; for a container, text children get white
     * text and every child that is neither text nor image gets a white background.
     */
    protected fun showSelect(view: View?) {
        if (view is TextView) {
            view.setTextColor(-1)
        } else if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                val child = view.getChildAt(i)
                if (child is TextView) {
                    child.setTextColor(-1)
                } else if (child !is ImageView) {
                    child.setBackgroundColor(-1)
                }
            }
        }
    }

    /**
     * Builds the read-aloud panel: the microphone button, a play button for the last recording, a
     * submit button, and a tip line that reflects permission, storage and engine state. The button
     * toggles between startAudioScore and stopAudioScore. Without permission, starting shows a
     * dialog and stopping is ignored.
     */
    private fun inflateAudioScore(exercise: Exercise) {
        val view = addExerciseView(R.layout.layout_wx_audio_score_new)
        audioScoreTipsView = view.findViewById(R.id.audio_score_tips)
        audioScoreInfoView = view.findViewById(R.id.audio_score_info)
        audioScoreBtn = view.findViewById(R.id.audio_socre_btn)
        audioScoreVoiceLine = view.findViewById(R.id.audio_score_voice_line)
        audioScorePlayView = view.findViewById(R.id.audio_socre_play_bg)
        val audioScorePlayImg: ImageView = view.findViewById(R.id.audio_socre_play_img)
        try {
            audioScoreGif = GifDrawable(resources, R.drawable.wx_audio_score_play)
            audioScorePlayImg.setImageDrawable(audioScoreGif)
        } catch (e: Exception) {
            e.printStackTrace()
            audioScorePlayImg.setImageResource(R.drawable.wx_audio_score_play)
        }
        // The playback GIF idles on its last frame. This line dereferences audioScoreGif with !!,
        // so it needs the GIF to have been created above.
        audioScoreGif?.seekToFrame(audioScoreGif!!.numberOfFrames - 1)
        audioScoreGif?.stop()
        audioScoreResultView = view.findViewById(R.id.audio_socre_result_bg)
        audioScoreResultTxtView = view.findViewById(R.id.audio_socre_result_text)
        audioScoreSubmitView = view.findViewById(R.id.audio_score_submit)

        audioScorePlayView?.setOnClickListener { playAudioScore(exercise, evaluationIndex) }

        audioScoreSubmitView?.setOnClickListener { submitAudioScore(false) }

        hasPermission = false
        // When the permission is missing it is requested and hasPermission updates from the
        // callback; otherwise the activity's own flag is used.
        if (!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.requestPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) { hasPermission = it }
        } else {
            hasPermission = activity.audioPermission
        }

        // Recording is disabled when storage is low or the engine is not ready. The tip for the
        // not-ready case is empty when the device does not support the engine.
        if (activity.spaceNotEnough) {
            audioScoreTipsView?.text = "手机存储空间不足，为不影响评测，请及时清理"
            audioScoreBtn?.isEnabled = false
        } else if (activity.engineInited) {
            audioScoreTipsView?.text = "点击话筒，开始录音"
            audioScoreBtn?.isEnabled = true
        } else {
            audioScoreTipsView?.text = if (activity.config.isSupportEngine) "引擎初始化中..." else ""
            audioScoreBtn?.isEnabled = false
        }

        audioScoreBtn?.setOnClickListener {
            if (isAudioScore) {
                if (!hasPermission) return@setOnClickListener
                isAutoStop = false
                stopAudioScore()
            } else {
                if (!hasPermission) {
                    activity.showPromptDialog(CommonDialog.Builder(requireContext()).setTitle("提示").setContent("请检查录音权限是否开启，或是否有其它应用正在占用麦克风功能").setFirstButton("确定", null).setCanceledOnTouchOutside(false))
                    return@setOnClickListener
                }
                startAudioScore(exercise)
            }
        }
    }

    /**
     * Recording file for one attempt, for example exercise id 12 and index 0 give
     * audio_score_12_0.wav in the app's file cache directory.
     */
    fun getAudioScoreFileByIndex(exercise: Exercise, index: Int): File {
        return File(FileUtil.getFileCacheDir(activity), "audio_score_${exercise.id}_$index.wav")
    }

    /**
     * Plays the recording of the given attempt index only if its file exists, with the playback
     * GIF bound to the player state.
     */
    private fun playAudioScore(exercise: Exercise, evaluationIndex: Int) {
        resetCurrentGif()

        currentGif = audioScoreGif
        val audioScoreFile = getAudioScoreFileByIndex(exercise, evaluationIndex)
        if (audioScoreFile.exists()) {
            playAudio(audioScoreFile.absolutePath)
        }
    }

    /**
     * Base part of starting a recording: the animation, the flag that blocks prompt playback, the
     * tip and a 50 ms vibration. Subclasses add the actual recording.
     */
    protected open fun startAudioScore(exercise: Exercise) {
        initRecordingGif()
        isAudioScore = true
        audioScoreTipsView?.text = "点击话筒，停止录音"
        requireContext().vibrator(50L)
    }

    /**
     * Swaps the microphone icon for the recording animation. If the GIF cannot be decoded it falls
     * back to the static drawable, which the safe cast then leaves unanimated.
     */
    private fun initRecordingGif() {
        resetCurrentGif()

        val recordingDrawable: Drawable? = try {
            GifDrawable(resources, R.drawable.ic_wx_recoding)
        } catch (e: Exception) {
            e.printStackTrace()
            ContextCompat.getDrawable(activity, R.drawable.ic_wx_recoding)
        }
        centerDrawable = recordingDrawable
        (audioScoreBtn as ImageView?)?.setImageDrawable(recordingDrawable)
        (centerDrawable as? GifDrawable)?.start()
    }


    /**
     * Ends the recording state and disables the button while evaluation runs; this class never
     * enables it again.
     */
    protected open fun stopAudioScore() {
        isAudioScore = false
        audioScoreTipsView?.text = "正在评测..."
        audioScoreBtn?.isEnabled = false
        if (centerDrawable != null) {
            (centerDrawable as? GifDrawable)?.seekTo(0)
            (centerDrawable as? GifDrawable)?.stop()
        }
    }

    protected open fun submitAudioScore(isAutoSubmit: Boolean) {}

    /**
     * Ordering questions come in text, back-fill (text with part of the answer pre-filled through
     * a different stub) and image variants; unknown sub-types inflate nothing.
     */
    private fun inflateQuestion2(exercise: Exercise) {
        when (exercise.sub_type) {
            "文字" -> {
                inflateTextSort(exercise, false)
            }
            "回填" -> {
                inflateTextSort(exercise, true)
            }
            "图片" -> {
                inflateImgSort(exercise)
            }
        }
    }

    /**
     * Builds the text ordering panel. It has six numbered answer slots (sortTextViews) and six
     * pickable items (sortTextItems), and shows only as many of each as there are destination
     * items. Source elements are either played as audio or shown as slot hints. Tapping an item
     * fills the focused slot; tapping a slot empties it. The next button grades the order.
     */
    protected fun inflateTextSort(exercise: Exercise, partFill: Boolean): ViewGroup {
        val view = addResultView(R.layout.layout_wx_text_sort_new)
        if (partFill) {
            (view.findViewById<ViewStub>(R.id.part_stub)).inflate()
        } else {
            (view.findViewById<ViewStub>(R.id.full_stub)).inflate()
        }

        val title = view.findViewById<TextView>(R.id.question_title)

        // Text mode 0 gives a 25 sp title, mode 1 gives 24 sp, and any other mode gives 14 sp.
        val textMode = activity.config.exerciseTextMode
        when (textMode) {
            0 -> title.textSize = 25f
            1 -> title.textSize = 24f
            else -> title.textSize = 14f
        }

        val reference = view.findViewById<ImageView>(R.id.question_reference)

        val next = view.findViewById<TextView>(R.id.sort_next)
        val result = view.findViewById<ImageView>(R.id.sort_result)
        next.setOnClickListener { clickedSortNext(exercise, result) }
        val sortIndex = arrayOfNulls<View>(MAX_CHOICE)
        sortIndex[0] = view.findViewById(R.id.sort_index1)
        sortIndex[1] = view.findViewById(R.id.sort_index2)
        sortIndex[2] = view.findViewById(R.id.sort_index3)
        sortIndex[3] = view.findViewById(R.id.sort_index4)
        sortIndex[4] = view.findViewById(R.id.sort_index5)
        sortIndex[5] = view.findViewById(R.id.sort_index6)
        val sortIndexText = sortIndex.map {
            it as TextView?
        }.toTypedArray()
        sortTextViews = Array(
            MAX_CHOICE
        ) { null }
        sortTextViews!!.set(0, view.findViewById(R.id.sort_content1))
        sortTextViews!!.set(1, view.findViewById(R.id.sort_content2))
        sortTextViews!!.set(2, view.findViewById(R.id.sort_content3))
        sortTextViews!!.set(3, view.findViewById(R.id.sort_content4))
        sortTextViews!!.set(4, view.findViewById(R.id.sort_content5))
        sortTextViews!!.set(5, view.findViewById(R.id.sort_content6))
        sortTextItems = Array(
            MAX_CHOICE
        ) { null }
        sortTextItems!!.set(0, view.findViewById(R.id.sort_choice1))
        sortTextItems!!.set(1, view.findViewById(R.id.sort_choice2))
        sortTextItems!!.set(2, view.findViewById(R.id.sort_choice3))
        sortTextItems!!.set(3, view.findViewById(R.id.sort_choice4))
        sortTextItems!!.set(4, view.findViewById(R.id.sort_choice5))
        sortTextItems!!.set(5, view.findViewById(R.id.sort_choice6))

        // With fewer than 3 items the first spacer row is removed, and with fewer than 5 the
        // third, so that short lists do not leave gaps.
        if ((exercise.destination_sequence?.size ?: 0) < 3) {
            view.findViewById<View>(R.id.space_choice1_bottom).visibility = View.GONE
        }
        if ((exercise.destination_sequence?.size ?: 0) < 5) {
            view.findViewById<View>(R.id.space_choice3_bottom).visibility = View.GONE
        }

        val size = exercise.destination_sequence?.size ?: 0
        for (i in 0 until MAX_CHOICE) {
            sortIndexText.getOrNull(i)?.show(i < size)
            sortTextViews?.getOrNull(i)?.show(i < size)
            sortTextItems?.getOrNull(i)?.show(i < size)
        }

        // Only the first source element decides the mode: voice means the sequence is queued as
        // audio, otherwise each element's text becomes the hint of the slot with the same index.
        val autoPlay = exercise.source_sequence?.get(0)?.content_type == "语音"

        val hasReference = !exercise.question?.reference.isNullOrEmpty()
        if (hasReference) {
            audioList.add(exercise.question?.reference ?: "")
        }

        // With more than one element each clip is preceded by a number prompt. Example: reference
        // R and two clips a, b give [R, NUM_AUDIO_FILE[0], a, NUM_AUDIO_FILE[1], b].
        if (autoPlay) {
            exercise.source_sequence?.forEachIndexed { index, element ->
                if ((exercise.source_sequence?.size
                        ?: 0) > 1 && index < MAX_CHOICE
                ) {
                    audioList?.add(Constants.NUM_AUDIO_FILE[index])
                }
                if (!element.content.isNullOrEmpty()) {
                    audioList?.add(element.content ?: "")
                }
            }
        } else {
            exercise.source_sequence?.forEachIndexed { index, element ->
                if (textMode == 2) {
                    sortIndexText[index]?.textSize = 22f
                    sortTextViews?.get(index)?.textSize = 22f
                }
                sortTextViews?.get(index)?.hintText = element.content ?: ""
            }
        }

        // The play button shows, and the queue starts at once, when there is reference audio or
        // voice sources.
        if (hasReference || autoPlay) {
            if (activity.config.isSupportRequestFocus) {
                val padding = activity.dp2px(4f).toInt()
                reference.setBackgroundResource(R.drawable.wx_circle_focus_bg)
                reference.setPadding(padding, padding, padding, padding)
                reference.isFocusable = true
                if (shouldRequestFocus) {
                    reference.requestFocus()
                }
            }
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
        // One empty slot per destination item; slot count and item count are the same.
        selectChoices = arrayOfNulls(exercise.destination_sequence?.size ?: 0)
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (index >= (sortTextItems?.size ?: 0)) {
                return@forEachIndexed
            }
            choiceViews.add(sortTextItems?.get(index))
            sortTextItems?.get(index)?.visible()
            sortTextItems?.get(index)?.text = option.content
            sortTextItems?.get(index)?.setOnClickListener {
                clickSortChoice(it as CheckedTextView, option)
            }
            sortTextViews?.get(index)?.setDraw(true, true)
            sortTextViews?.get(index)?.setOldDevice(activity.config.isLowLevelDevice)
            sortIndexText[index]?.visible()
            sortTextViews?.get(index)?.visible()
            sortTextViews?.get(index)?.setOnClickListener { v ->
                clickTextSortView(v, exercise)
            }
            if (textMode == 2) {
                sortTextItems?.get(index)?.textSize = 22f
            }
        }


        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            sortTextItems?.get(0)?.requestFocus()
        }

        // Draws the empty slots and highlights slot 0, the initial focus.
        updateTextSortViews()

        return view
    }

    /**
     * Fills every slot with its correct item, placing each destination item at the slot given by
     * its own index, and marks all items as used.
     */
    private fun showCorrectTextChoice(exercise: Exercise) {
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (index >= (sortTextItems?.size ?: 0)) {
                return
            }
            sortTextItems?.get(index)?.isChecked = true
            sortTextItems?.get(index)?.alpha = 0.5f
            selectChoices?.set(option.index, option)
        }
        updateTextSortViews()
    }

    /**
     * Grades the ordering once. Each slot contributes its element's index, or -1 when it is empty,
     * and the answer is correct only if slot i holds index i everywhere. Example: [B(1), A(0)]
     * gives "[1,0]", which is wrong. The index array is submitted as Moshi JSON; an empty string
     * is submitted if serialisation fails.
     */
    protected fun clickedSortNext(exercise: Exercise?, sortResultView: ImageView) {
        if (userClicked) {
            return
        }

        userClicked = true
        var is_correct = true
        val user_answer = selectChoices?.let {
            val selectIndex = IntArray(it.size) { -1 }
            it.forEachIndexed { index, element ->
                selectIndex[index] = element?.index ?: -1
                if (element?.index != index) {
                    is_correct = false
                }
            }
            selectIndex
        } ?: IntArray(0)
        val moshi = MoshiUtil.moshi
        val user_answer_json = try {
            moshi.adapter<IntArray>(object : TypeReference<IntArray>() {}.type)
                .toJson(user_answer)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:" + e.message)
            ""
        }
        submitExercise(is_correct, user_answer_json)
        currentExercise?.verityCorrect = is_correct
        if (is_correct) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3")
            sortResultView.run {
                setImageResource(R.drawable.wx_exercise_right)
                visibility = View.VISIBLE
            }
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3")
            sortResultView.run {
                setImageResource(R.drawable.wx_exercise_wrong)
                visibility = View.VISIBLE
            }
        }

        animScale(sortResultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
            }
        })

    }

    /**
     * Binds the play-button GIF and plays the whole queued sequence; it does not rewind the
     * previously active GIF first.
     */
    private fun playSortAudio() {
        currentGif = gifDrawable
        playAudioList(audioList)
    }

    /**
     * Redraws the visible text slots from selectChoices, blank where a slot is null, and checks
     * only the slot at currentSortIndex.
     */
    protected fun updateTextSortViews() {
        if (sortTextViews == null || sortTextViews!!.isEmpty()) {
            return
        }
        sortTextViews?.forEachIndexed { index, view ->
            if (view?.visibility == View.VISIBLE) {
                if ((selectChoices?.size
                        ?: 0) > index && selectChoices?.get(index) != null
                ) {
                    view.displayText = selectChoices?.get(index)?.content
                } else {
                    view.displayText = null
                }
                view.isChecked = index == currentSortIndex
            }
        }
    }

    /**
     * Moves focus to the tapped slot, empties it, and releases the item that was in it by matching
     * ContentBean.index against the destination list.
     */
    protected fun clickTextSortView(v: View, exercise: Exercise) {
        sortTextViews?.forEachIndexed { index, checkedTextViewNew ->
            if (checkedTextViewNew == v) {
                currentSortIndex = index
            }
        }
        val currentContentBean = selectChoices?.get(currentSortIndex)
        selectChoices?.set(currentSortIndex, null)
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (option.index == currentContentBean?.index) {
                sortTextItems?.get(index)?.isChecked = false
                sortTextItems?.get(index)?.alpha = 1f
            }
        }
        updateTextSortViews()
    }

    /**
     * Toggles a text item. Picking puts it in the focused slot, unpicking removes it. Focus then
     * moves to the first empty slot, or stays where it is when none is empty.
     */
    protected fun clickSortChoice(v: CheckedTextView, contentBean: ContentBean) {
        if (v.isChecked) {
            v.isChecked = false
            v.alpha = 1f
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
     * Leaves currentSortIndex unchanged when every slot is filled.
     */
    private fun focusNextEmptyIndex() {
        selectChoices?.let {
            for ((index, contentBean) in it.withIndex()) {
                if (contentBean == null) {
                    currentSortIndex = index
                    break
                }
            }
        }
    }

    // Puts the item at the focused slot (or clears it), removing it from any other slot
    private fun selectFocusItem(data: ContentBean, isSelect: Boolean) {
        selectChoices?.let {
            if (isSelect) {
                it.forEachIndexed { index, contentBean ->
                    if (index == currentSortIndex) {
                        selectChoices?.set(index, data)
                    } else if (contentBean === data) {
                        selectChoices?.set(index, null)
                    }
                }
            } else {
                it.forEachIndexed { index, contentBean ->
                    if (contentBean === data) {
                        selectChoices?.set(index, null)
                    }
                }
            }
        }
    }

    /**
     * Image version of the ordering panel. Items load images, slots show the image of the picked
     * item, and number labels sit by the slots. Voice sources are queued and reveal only the
     * labels of elements that have audio; otherwise each label shows its source element's text.
     */
    protected fun inflateImgSort(exercise: Exercise): ViewGroup {
        val view = addResultView(R.layout.layout_wx_img_sort_new)
        val title = view.findViewById<TextView>(R.id.question_title)
        val reference = view.findViewById<ImageView>(R.id.question_reference)
        val next = view.findViewById<TextView>(R.id.sort_next)
        val result = view.findViewById<ImageView>(R.id.sort_result)
        next.setOnClickListener { clickedSortNext(exercise, result) }
        val content = arrayOf<TextView?>(
            view.findViewById(R.id.sort_text1),
            view.findViewById(R.id.sort_text2),
            view.findViewById(R.id.sort_text3),
            view.findViewById(R.id.sort_text4),
            view.findViewById(R.id.sort_text5),
            view.findViewById(R.id.sort_text6)
        )
        sortImageViews = Array(
            MAX_CHOICE
        ) { null }
        sortImageViews!!.set(0, view.findViewById(R.id.sort_content1))
        sortImageViews!!.set(1, view.findViewById(R.id.sort_content2))
        sortImageViews!!.set(2, view.findViewById(R.id.sort_content3))
        sortImageViews!!.set(3, view.findViewById(R.id.sort_content4))
        sortImageViews!!.set(4, view.findViewById(R.id.sort_content5))
        sortImageViews!!.set(5, view.findViewById(R.id.sort_content6))
        sortImageItems = Array(
            MAX_CHOICE
        ) { null }
        sortImageItems!!.set(0, view.findViewById(R.id.sort_choice1))
        sortImageItems!!.set(1, view.findViewById(R.id.sort_choice2))
        sortImageItems!!.set(2, view.findViewById(R.id.sort_choice3))
        sortImageItems!!.set(3, view.findViewById(R.id.sort_choice4))
        sortImageItems!!.set(4, view.findViewById(R.id.sort_choice5))
        sortImageItems!!.set(5, view.findViewById(R.id.sort_choice6))

        // With exactly four items, slots 2 and 3 use the views with ids 4 and 5, and slots 4 and 5
        // use ids 3 and 6. Labels 3 and 4 are renamed to match.
        if (exercise.destination_sequence?.size == 4) {
            content[2] = view.findViewById<TextView>(R.id.sort_text4)
            content[3] = view.findViewById<TextView>(R.id.sort_text5)
            content[4] = view.findViewById<TextView>(R.id.sort_text3)
            content[5] = view.findViewById<TextView>(R.id.sort_text6)

            sortImageViews!!.set(2, view.findViewById(R.id.sort_content4))
            sortImageViews!!.set(3, view.findViewById(R.id.sort_content5))
            sortImageViews!!.set(4, view.findViewById(R.id.sort_content3))
            sortImageViews!!.set(5, view.findViewById(R.id.sort_content6))

            content[2]?.text = "3"
            content[3]?.text = "4"

        }


        val size = exercise.destination_sequence?.size ?: 0
        for (i in 0 until MAX_CHOICE) {
            val needShow = i < size

            sortImageItems?.getOrNull(i)?.show(needShow)
            sortImageViews?.getOrNull(i)?.show(needShow)
            content.getOrNull(i)?.visible(needShow)
        }

        if (size < 3) {
            view.findViewById<View>(R.id.space_choice1_bottom).visibility = View.GONE
        }

        if (size < 5) {
            view.findViewById<View>(R.id.space_choice3_bottom).visibility = View.GONE
        }

        if (exercise.source_sequence?.get(0)?.content_type == "语音") {
            exercise.source_sequence?.forEachIndexed { index, element ->
                if ((exercise.source_sequence?.size ?: 0) > 1 && index < MAX_CHOICE) {
                    audioList?.add(Constants.NUM_AUDIO_FILE[index])
                }
                if (!element.content.isNullOrEmpty()) {
                    audioList?.add(element.content ?: "")
                    content[index]?.visible()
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
            playSortAudio()
        } else {

            exercise.source_sequence?.forEachIndexed { index, element ->
                content[index]?.text = element.content
            }
        }

        title.text = exercise.question?.text
        selectChoices = arrayOfNulls(exercise.destination_sequence?.size ?: 0)
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (index >= (sortImageItems?.size ?: 0)) {
                return@forEachIndexed
            }
            choiceViews.add(sortImageItems?.get(index))
            sortImageItems?.get(index)?.visible()
            sortImageItems?.get(index)?.load(option.content) {
                skipMemoryCache = true
                placeholderResId = R.drawable.wx_default_icon
                errorResId = R.drawable.wx_default_icon
                diskCacheStrategy = DiskCacheStrategy.DATA
            }
            sortImageItems?.get(index)?.setOnClickListener {
                clickSortChoice(it as CheckedImageView, option)
            }
            sortImageViews?.get(index)?.visible()
            sortImageViews?.get(index)?.setOnClickListener { v ->
                clickImageSortView(v, exercise)
            }
        }
        updateImageSortViews()

        return view
    }

    /**
     * Image version of showCorrectTextChoice: each destination item goes to the slot named by its
     * index.
     */
    private fun showCorrectImgChoice(exercise: Exercise) {
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (index >= (sortImageItems?.size ?: 0)) {
                return
            }
            sortImageItems?.get(index)?.isChecked = true
            sortImageItems?.get(index)?.alpha = 0.5f
            selectChoices?.set(option.index, option)
        }

        updateImageSortViews()
    }

    /**
     * Reloads each visible slot's image from selectChoices or clears it, and gives only the
     * focused slot the selected background.
     */
    protected fun updateImageSortViews() {
        if (sortImageViews == null) {
            return
        }

        LOG.i(TAG, "sortImageViews 长度 :" + sortImageViews?.size.toString())

        sortImageViews?.forEachIndexed { index, imageView ->
            if (imageView != null) {
                if (imageView.visibility == View.VISIBLE && selectChoices != null && selectChoices!![index] != null) {
                    imageView.load(selectChoices!![index]?.content)
                } else {
                    imageView.setImageDrawable(null)
                }
                if (index == currentSortIndex) {
                    imageView.setBackgroundResource(R.drawable.wx_sort_img_select_bg)
                } else {
                    imageView.setBackgroundResource(R.drawable.wx_sort_img_normal_bg)
                }
            }
        }
    }

    /**
     * Same as clickTextSortView for image slots: it focuses the tapped slot, empties it, and
     * unchecks the matching item.
     */
    protected fun clickImageSortView(v: View, exercise: Exercise) {
        var currentContentBean: ContentBean? = null
        sortImageViews?.forEachIndexed { index, imageSortView ->
            if (imageSortView == v) {
                currentSortIndex = index
                currentContentBean = selectChoices?.get(index)
                selectChoices?.set(index, null)
            }
        }
        exercise.destination_sequence?.forEachIndexed { index, option ->
            if (option.index == currentContentBean?.index) {
                sortImageItems?.get(index)?.isChecked = false
                sortImageItems?.get(index)?.alpha = 1f
            }
        }
        updateImageSortViews()
    }

    /**
     * Image item toggle with the same slot rules as the text version.
     */
    protected fun clickSortChoice(v: CheckedImageView, contentBean: ContentBean) {
        if (v.isChecked) {
            v.isChecked = false
            v.alpha = 1f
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
     * Numeric fill-in uses the digit pad, while text and letter sub-types share the letter
     * keyboard. The letter flag is passed to the input view as spell. Unknown sub-types add no
     * input panel.
     */
    private fun inflateInput(exercise: Exercise) {
        when (exercise.sub_type) {
            "数字" -> {
                inflateMathInput(exercise)
            }
            "文字" -> {
                inflateTextInput(exercise, false)
            }
            "字母" -> {
                inflateTextInput(exercise, true)
            }
        }
    }

    /**
     * Loads the blank template from question.input, or else from a text attachment, into the text
     * input view, then adds the keyboard.
     */
    protected fun inflateTextInput(exercise: Exercise, spell: Boolean) {
        textInputView?.setWxNewVersion(true)
        if (!exercise.question?.input.isNullOrEmpty()) {
            LOG.d(TAG, "textInputView input: ${exercise.question?.input}")
            textInputView?.setText(exercise.question?.input ?: "", spell)
        } else if (!exercise.question?.attach.isNullOrEmpty()) {
            if (exercise.question?.attach_type == "文字") {
                LOG.d(TAG, "textInputView attach: ${exercise.question?.attach}")
                textInputView?.setText(exercise.question?.attach ?: "", spell)
            }
        }

        inflateKeyboard(resultView)
    }

    /**
     * Inflates the keyboard the first time and re-queues the same view after that. Listeners are
     * bound again on each call, so they act on the current textInputView and resultView. Caps
     * state is reset to unchecked.
     */
    protected fun inflateKeyboard(resultView: ImageView?) {
        if (keyboardView == null) keyboardView =
            addExerciseView(R.layout.layout_wx_input2_keyboard_new) else viewsToAdd.add(
            keyboardView!!
        )
        val next = keyboardView?.findViewById<TextView>(R.id.input_next)
        val keyA = keyboardView?.findViewById<TextView>(R.id.key_a)
        val keyB = keyboardView?.findViewById<TextView>(R.id.key_b)
        val keyC = keyboardView?.findViewById<TextView>(R.id.key_c)
        val keyD = keyboardView?.findViewById<TextView>(R.id.key_d)
        val keyE = keyboardView?.findViewById<TextView>(R.id.key_e)
        val keyF = keyboardView?.findViewById<TextView>(R.id.key_f)
        val keyG = keyboardView?.findViewById<TextView>(R.id.key_g)
        val keyH = keyboardView?.findViewById<TextView>(R.id.key_h)
        val keyI = keyboardView?.findViewById<TextView>(R.id.key_i)
        val keyJ = keyboardView?.findViewById<TextView>(R.id.key_j)
        val keyK = keyboardView?.findViewById<TextView>(R.id.key_k)
        val keyL = keyboardView?.findViewById<TextView>(R.id.key_l)
        val keyM = keyboardView?.findViewById<TextView>(R.id.key_m)
        val keyN = keyboardView?.findViewById<TextView>(R.id.key_n)
        val keyO = keyboardView?.findViewById<TextView>(R.id.key_o)
        val keyP = keyboardView?.findViewById<TextView>(R.id.key_p)
        val keyQ = keyboardView?.findViewById<TextView>(R.id.key_q)
        val keyR = keyboardView?.findViewById<TextView>(R.id.key_r)
        val keyS = keyboardView?.findViewById<TextView>(R.id.key_s)
        val keyT = keyboardView?.findViewById<TextView>(R.id.key_t)
        val keyU = keyboardView?.findViewById<TextView>(R.id.key_u)
        val keyV = keyboardView?.findViewById<TextView>(R.id.key_v)
        val keyW = keyboardView?.findViewById<TextView>(R.id.key_w)
        val keyX = keyboardView?.findViewById<TextView>(R.id.key_x)
        val keyY = keyboardView?.findViewById<TextView>(R.id.key_y)
        val keyZ = keyboardView?.findViewById<TextView>(R.id.key_z)
        val keyQuot = keyboardView?.findViewById<TextView>(R.id.key_quot)
        val keyDash = keyboardView?.findViewById<TextView>(R.id.key_dash)
        val keySpace = keyboardView?.findViewById<TextView>(R.id.key_space)
        val keyTextViews = arrayOf(
            keyA,
            keyB,
            keyC,
            keyD,
            keyE,
            keyF,
            keyG,
            keyH,
            keyI,
            keyJ,
            keyK,
            keyL,
            keyM,
            keyN,
            keyO,
            keyP,
            keyQ,
            keyR,
            keyS,
            keyT,
            keyU,
            keyV,
            keyW,
            keyX,
            keyY,
            keyZ,
            keyQuot,
            keyDash,
            keySpace
        )
        val caps = keyboardView?.findViewById<CheckedImageView>(R.id.key_caps)
        val del = keyboardView?.findViewById<TextView>(R.id.key_del)
        caps?.isSelected = false
        caps?.isChecked = false
        next?.setOnClickListener { clickedTextInputNext(resultView) }
        // keyTextViews matches CHARS index for index, so a key types the lower or upper character
        // at its own position depending on the caps key.
        for (i in CHARS.indices) {
            val keyTextView = keyTextViews[i]
            keyTextView?.setOnClickListener {
                activity.playSoundOnce("wx_sounds/键盘按键.ogg")
                textInputView?.input(if (caps != null && caps.isChecked) CHARS_UPPER[i] else CHARS[i])
            }
        }

        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            // Initial focus goes to the key at index 14 of the key array.
            keyTextViews[14]?.requestFocus()
        }

        caps?.setOnClickListener {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg")
            caps.isSelected = !caps.isChecked
            caps.isChecked = !caps.isChecked
            changeKeyboard(caps.isChecked, keyTextViews)
        }
        del?.setOnClickListener {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg")
            textInputView?.delete()
        }
    }

    /**
     * Relabels the letter keys for the case in use. The last key is the space key; its label is
     * set to a fixed word instead of a blank character.
     */
    private fun changeKeyboard(upper: Boolean, keyView: Array<TextView?>) {
        for (i in CHARS.indices) {
            keyView[i]?.text = if (upper) CHARS_UPPER[i].toString() else CHARS[i].toString()
        }
        keyView[keyView.size - 1]?.text = "空格"
    }

    /**
     * Grades text input once through the input view's own check. Unlike the numeric version it
     * accepts an empty answer.
     */
    protected fun clickedTextInputNext(resultView: ImageView?) {
        if (userClicked) {
            return
        }

        userClicked = true

        val is_correct = textInputView?.checkCorrect() ?: false

        currentExercise?.verityCorrect = is_correct

        if (is_correct) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_right)
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_wrong)
        }
        resultView?.visibility = View.VISIBLE

        submitExercise(is_correct, textInputView?.inputText)

        animScale(resultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
            }
        })
    }

    /**
     * Digit pad: keys 0 to 9 input their digit, key 10 inputs a dot and key 11 deletes. In
     * choiceViews keys 1 to 9 come first and key 0 last, so selectIndex 0 to 8 press digits 1 to 9
     * and index 9 presses 0.
     */
    protected fun inflateMathInput(exercise: Exercise): ViewGroup {
        val view = addExerciseView(R.layout.layout_wx_input1_new)
        mathView?.setWxNewVersion(true)
        val keyTextViews = arrayOf<TextView?>(
            view.findViewById(R.id.key_0),
            view.findViewById(R.id.key_1),
            view.findViewById(R.id.key_2),
            view.findViewById(R.id.key_3),
            view.findViewById(R.id.key_4),
            view.findViewById(R.id.key_5),
            view.findViewById(R.id.key_6),
            view.findViewById(R.id.key_7),
            view.findViewById(R.id.key_8),
            view.findViewById(R.id.key_9),
            view.findViewById(R.id.key_dot),
            view.findViewById(R.id.key_del)
        )
        view.findViewById<TextView>(R.id.input_next).setOnClickListener {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg")
            clickedMathInputNext(resultView)
        }
        val input = exercise.question?.input ?: ""
        val attach = exercise.question?.attach ?: ""
        // The entry view is pre-filled from question.input, or else from a text attachment; it
        // stays in its layout visibility otherwise.
        if (!input.isNullOrEmpty()) {
            LOG.d(TAG, "mathView input: $input")
            mathView?.setText(input)
            mathView?.visibility = View.VISIBLE
        } else if (!attach.isNullOrEmpty() && exercise.question?.attach_type == "文字") {
            LOG.d(TAG, "mathView attach: $attach")
            mathView?.setText(attach)
            mathView?.visibility = View.VISIBLE
        }
        for (i in 0..11) {
            if (i in 1..9) choiceViews.add(keyTextViews[i])
            when (i) {
                10 -> {
                    keyTextViews[i]?.setOnClickListener {
                        activity.playSoundOnce("wx_sounds/键盘按键.ogg")
                        mathView?.input('.')
                    }
                }
                11 -> {
                    keyTextViews[i]?.setOnClickListener {
                        activity.playSoundOnce("wx_sounds/键盘按键.ogg")
                        mathView?.delete()
                    }
                }
                else -> {
                    keyTextViews[i]?.setOnClickListener {
                        activity.playSoundOnce("wx_sounds/键盘按键.ogg")
                        mathView?.input(DIGITS[i])
                    }
                }
            }
        }

        if (activity.config.isSupportRequestFocus && shouldRequestFocus) {
            keyTextViews[6]?.requestFocus()
        }

        choiceViews.add(keyTextViews[0])

        return view
    }

    /**
     * Grades numeric input once. An empty entry is ignored without setting userClicked, so the
     * user can type and press again.
     */
    protected fun clickedMathInputNext(resultView: ImageView?) {
        if (userClicked) {
            return
        }
        if (mathView == null || mathView?.inputText.isNullOrEmpty()) {
            return
        }
        userClicked = true
        val user_answer = mathView?.inputText
        val is_correct = mathView?.checkCorrect() ?: false
        submitExercise(is_correct, user_answer)
        currentExercise?.verityCorrect = is_correct
        if (is_correct) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_right)
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3")
            resultView?.setImageResource(R.drawable.wx_exercise_wrong)
        }
        resultView?.visible()
        animScale(resultView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exerciseCompleted()
            }
        })
    }

    protected open fun submitExercise(is_correct: Boolean, user_answer: String?) {}

    protected open fun exerciseCompleted() {}

    /**
     * Grows the view from scale 0 to 1 over 300 ms at a constant rate, then calls the listener;
     * the animator is also passed to AnimaUtil together with this fragment. A null view returns at
     * once and the listener is never called.
     */
    private fun animScale(v: View?, listener: Animator.AnimatorListener) {
        if (v == null) {
            return
        }
        v.scaleX = 0.toFloat()
        v.scaleY = 0.toFloat()
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.toFloat()),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.toFloat())
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addListener(listener)
        animator.start()
        AnimaUtil.animaAttachLifecycle(animator, this)
    }

    protected fun showCorrectChoice(choiceResultView: ImageView?) {
    }

    /**
     * Plays one prompt URL through the activity, using the cached local file when it exists. It
     * does nothing while recording, while the activity is paused, or for an empty URL.
     */
    fun playAudio(url: String?) {
        if (url.isNullOrEmpty() || activity == null || isAudioScore || activity.isPaused) {
            return
        }
        LOG.d(TAG, "playAudio: $url")
        var uri: Uri? = null
        val file = FileUtil.getCachedFile(activity, url)
        uri = if (file.exists()) {
            Uri.fromFile(file)
        } else {
            Uri.parse(url)
        }
        activity.playAudio(uri ?: return)
    }

    /**
     * Queues every URL for back-to-back playback, each resolved to its cached file when one
     * exists. Every slot is filled, so requireNoNulls always succeeds.
     */
    private fun playAudioList(audioList: MutableList<String>) {
        if (activity == null || isAudioScore || activity.isPaused || audioList.isEmpty()) {
            return
        }
        val uris: Array<Uri?> = arrayOfNulls(audioList.size)
        for (i in uris.indices) {
            val url = audioList[i]
            LOG.d(TAG, "playAudioList: $url")
            val file = FileUtil.getCachedFile(activity, url)
            uris[i] = if (file.exists()) {
                Uri.fromFile(file)
            } else {
                Uri.parse(url)
            }
        }
        activity.playAudio(uris.requireNoNulls())
    }

    /**
     * Keeps the bound GIF in step with the player: it animates only while ready and playing, and
     * otherwise stops and rewinds to its idle frame as resetCurrentGif does.
     */
    override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
        super.playStateChange(playWhenReady, playbackState)
        // 3: the player is ready
        if (playbackState == Player.STATE_READY && playWhenReady) {
            currentGif?.start()
        } else {
            if (currentGif != null) {
                currentGif!!.stop()
                if (currentGif == audioScoreGif) {
                    currentGif?.seekToFrame(currentGif!!.numberOfFrames - 1)
                } else {
                    currentGif?.seekToFrame(0)
                }
            }
        }
    }


    /**
     * Remote or key selection: it focuses the registered answer view at that position and clicks
     * it. Out-of-range indexes and null entries are ignored.
     */
    override fun selectIndex(selectIndex: Int) {
        if (choiceViews.size > 0 && selectIndex < choiceViews.size && selectIndex >= 0) {
            if (choiceViews[selectIndex] != null) {
                choiceViews[selectIndex]?.requestFocus()
                choiceViews[selectIndex]?.performClick()
            }
        }
    }

}
