/*
 * Runs a timed quiz round inside its host activity: it shows exercises one at a time, scores each
 * answer, and when the list runs out it replaces the exercise area with a personal result card and
 * a board comparing two groups. Stage ticks from the base class drive the countdown text, and in
 * the result stage they go to a ResultHelper that the activity's config selects. Read-aloud
 * exercises go through an evaluation engine whose callbacks fill scoreMap. submitAudioScore then
 * takes the best attempt, passes it to submitExercise and calls exerciseCompleted to move on.
 * FinishExerciseEvent posts, handled on the main thread, add each user's result to the left or
 * right group, which updates the avatar grids and the animated progress bars.
 */
package com.valletix.feature.aiclass.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieAnimationView
import com.valletix.app.AppUtil
import com.valletix.common.data.Exercise
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.Group
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.feature.aiclass.data.UserResultInfo
import com.valletix.feature.aiclass.data.event.FinishExerciseEvent
import com.valletix.feature.aiclass.helper.DefaultResultHelper
import com.valletix.feature.aiclass.helper.NewResultHelper
import com.valletix.feature.aiclass.helper.ResultHelper
import com.valletix.feature.aiclass.manager.WXManager
import com.valletix.feature.aiclass.preference.WXPreference
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.feature.aiclass.view.JumpingSizeSpan
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.feature.aiclass.view.simplifyspan.SimplifySpanBuild
import com.valletix.feature.aiclass.view.simplifyspan.unit.SpecialTextUnit
import com.valletix.image.getBitmapByLoad
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.utils.Spanny
import com.valletix.view.CircleImageView

import java.text.DecimalFormat

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses members of BaseExerciseFragmentNew without qualification, such as activity, handler,
 * exerciseLayout, scoreMap, evaluationIndex and the audio score views. This class adds the walk
 * through the exercises, the score totals and the group result board.
 */
class InterruptFragmentNew : BaseExerciseFragmentNew() {

    /**
     * The exercises, walked in order. setExerciseList replaces the whole list, and currentIndex
     * indexes into it.
     */
    private var exerciseList: List<Exercise> = mutableListOf()

    private lateinit var interuptTimerView: TextView
    private lateinit var interuptTimerIcon: View
    private lateinit var interuptTitleView: LabelView
    private lateinit var exerciseScrollView: View


    private lateinit var rootView: ViewGroup

    protected lateinit var timerBg: View

    /**
     * Wall-clock time in millis when the current exercise was put up. resetExercise sets it, and
     * submitExercise subtracts it to get the time spent on that exercise.
     */
    private var currentStartTime: Long = 0

    /**
     * Sum of the local per-exercise times in millis. showMyResult uses it as the shown duration
     * only when the server has sent none.
     */
    private var consumeTime: Long = 0

    /**
     * Duration for this user from FinishExerciseEvent. 0 means it is not known yet, and
     * showMyResult or showPkResult then fill it from a local value.
     */
    private var serverConsumeTime: Long = 0

    private var resultHelper: ResultHelper? = null

    private lateinit var resultStub: ViewStub

    /**
     * Last formatted duration written by showMyResult, for example "12.3".
     */
    private var seconds: String? = null

    /**
     * Set when the finish layout is built, so showFinishLayout and noNextExercise do their work at
     * most once. handleEvent also checks it before playing a sound for each user.
     */
    private var isFinished = false

    private var recodeTimes = 0

    /**
     * -1 means no server score has arrived. showFinishLayout then falls back to the local average,
     * and handleEvent overwrites the value with the server score.
     */
    private var myScore: Long = -1

    var tvConsumeTime: TextView? = null

    private var tvScoreValue: TextView? = null

    /**
     * Makes showPkResult run at most once. It also stops the delayed waiting music from starting
     * once the group result panel is up.
     */
    private var isResultFinished = false

    private var lottieAnimationView: LottieAnimationView? = null

    /**
     * correctCount stays -1 until computeCorrectCount seeds it from the room's count for this
     * user. serverResult holds the result code from getResultByRate for this user's own event.
     */
    private var correctCount = -1
    private var serverResult = -1

    /**
     * The other group, shown on the right. getTopGroup sets it together with topGroup.
     */
    private var bottomGroup: Group? = null

    /**
     * The group of the logged-in user, shown on the left with its name and image on the result
     * card.
     */
    private var topGroup: Group? = null

    /**
     * Results for the user's own group in order of arrival. Entry i belongs to grid cell i.
     */
    private val myGroupResultInfos: MutableList<UserResultInfo> = ArrayList()

    /**
     * Results for the other group in order of arrival, matching the right-hand grid cell by cell.
     */
    private val elseGroupResultInfos: MutableList<UserResultInfo> = ArrayList()

    private var tvTime: TextView? = null

    private var tvMedal: LabelView? = null

    /**
     * Chooses the medal branch in showMyResult: one correct answer in the round is enough for the
     * count-based animations.
     */
    private var hasTrue = false

    private var hasFalse = false

    private var leftProgress: TextView? = null

    private var leftProgressBar: ProgressBar? = null

    private var rightProgressBar: ProgressBar? = null

    private var rightProgress: TextView? = null

    internal var leftHeaderAdapter: HeaderGridAdapter? = null

    internal var rightHeaderAdapter: HeaderGridAdapter? = null

    private var leftHeaderGrid: GridView? = null

    internal var rightHeaderGrid: GridView? = null

    /**
     * Distance in px that a +N label may travel: the bar width minus the label width, measured
     * after layout. While it is 0, updateGroupProgress skips the animation.
     */
    private var progressBarWidth = 0

    /**
     * Lets the medal animation and its sounds play only once, even though showMyResult can run
     * more than once.
     */
    private var animShowed = false

    /**
     * Current translationX of the left +N label. It is kept so that each new animation starts
     * where the last one stopped.
     */
    private var leftTranslationX = 0f

    private var rightTranslationX = 0f

    /**
     * Sum of the per-exercise scores in this round, from 0 to 100 for each exercise.
     */
    private var totalScore = 0

    /**
     * Two paths can call showExercise: the end of the transition and the delayed post. This flag
     * lets only the first call through.
     */
    private var exerciseShow = false

    private fun setTimerText(charSequence: CharSequence) {
        interuptTimerView.text = charSequence
    }

    /**
     * The base class calls this with the seconds left in the stage. In the answering stage it
     * draws the countdown, in the result stage it forwards the tick to the result helper, and in
     * any other stage it does nothing.
     */
    override fun onStageTimeTick(stage: Schedule.Stage, secondsUtilFinish: Int) {
        super.onStageTimeTick(stage, secondsUtilFinish)
        if (activity == null) {
            return
        }
        when {
            activity.isCurrentStage("中断答题中") -> {
                // Caches the stage's max_duration on the first tick. showPkResult uses it as a
                // fallback for the consume time.
                if (currentInterruptDuration == 0L) {
                    currentInterruptDuration = activity.currentStage?.max_duration?.toLong() ?: 0L
                }
                // In the last five seconds the digit gets a JumpingSizeSpan. For example, 3
                // seconds left shows "00:0" followed by an enlarged "3" at scale 1.8 over 500 ms.
                if (secondsUtilFinish <= 5) {
                    setTimerText(Spanny("00:0").append(secondsUtilFinish.toString(), JumpingSizeSpan(interuptTimerView, 1.8f, 500)))

                    // At one second or less, a finished recording that was not submitted is
                    // submitted automatically. The submit view is disabled first, so its isEnabled
                    // check stops a later tick from submitting it again.
                    if (secondsUtilFinish <= 1) {
                        //  防止时间到，未提交
                        audioScoreSubmitView?.let {
                            if (it.isEnabled && evalResult != null) {
                                audioScoreSubmitView?.setEnabled(false)
                                submitAudioScore(true)
                            }
                        }
                    }
                } else {
                    setTimerText(WxUtils.makeTimeString(secondsUtilFinish))
                }
            }
            activity.isCurrentStage("中断答题结果公示") -> {
                resultHelper?.onStageTimeTick(secondsUtilFinish)
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resetExercise()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_wx_interupt_new, container, false)
    }

    /**
     * Binds the views, applies the layout for the device tier, and then posts showExerciseAnim
     * with a 300 ms delay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view.findViewById(R.id.interupt_root_layout)
        // A clickable root consumes touches, so they do not pass through to the views behind the
        // fragment.
        rootView.isClickable = true


        resultStub = view.findViewById(R.id.interrupt_result_frame)

        interuptTimerView = view.findViewById(R.id.interupt_timer)
        interuptTimerIcon = view.findViewById(R.id.interupt_left_space)
        interuptTitleView = view.findViewById(R.id.interupt_title)

        exerciseScrollView = view.findViewById(R.id.exercise_frame_bg)

        val interuptBackView = view.findViewById<View>(R.id.interupt_back)
        val screenShotView = view.findViewById<View>(R.id.screenShot)

        interuptBackView.show(activity.config.isSupportBackAction)
        interuptBackView.setOnClickListener {
            backPressed()
        }

        // The click listener is attached only when show(...) returns true for the combined config
        // and showScreenShot condition.
        if (screenShotView.show(activity.config.isSupportScreenshot && showScreenShot)) {
            screenShotView.setOnClickListener {
                if (activity != null) {
                    activity.onScreenCut()
                }
            }
        }

        timerBg = view.findViewById(R.id.interupt_timer_bg)
        interruptContentLayout = view.findViewById(R.id.interruptContentLayout)
        // In rooms whose version is not 2, the score labels become "分" and "得分" instead of the
        // default "学分".
        if (activity?.room?.version != 2) {
            scoreUnit = "分"
            getScoreUnit = "得分"
        }
        // High-level devices get the drawable background, and on tablets also fixed aspect ratios
        // for the timer bar and its icon. Other devices get a fixed timer width in dp and a flat
        // background color.
        if (activity.config.isHighLevelDevice) {
            if (AppUtil.isTablet()) {
                val params = timerBg.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = "385:53"
                timerBg.layoutParams = params

                val timerIconParams = interuptTimerIcon.layoutParams as ConstraintLayout.LayoutParams
                timerIconParams.dimensionRatio = "31:34"
                timerIconParams.matchConstraintPercentHeight = 0.04f
                interuptTimerIcon.layoutParams = timerIconParams
            }
            interruptContentLayout.setBackgroundResource(R.drawable.wx_interupt_bg)
        } else {
            val params = timerBg.layoutParams
            // One device model gets a wider timer bar: 260 dp instead of 210 dp.
            if (TextUtils.equals("m2 note", Build.MODEL)) {
                params.width = dp2px(requireContext(), 260f).toInt()
            } else {
                params.width = dp2px(requireContext(), 210f).toInt()
            }
            timerBg.layoutParams = params
            interruptContentLayout.setBackgroundColor(Color.parseColor("#66BB6A"))
        }

        LOG.d(TAG, "网校答题 --> onViewCreated isHighLevelDevice (0x00000002) = ${activity.config.isHighLevelDevice}")

        // The activity check skips the animation if the fragment has lost its activity during the
        // 300 ms delay.
        handler.postDelayed({
            if (activity != null) {
                showExerciseAnim()
            }
        }, 300)
    }

    /**
     * On high-level devices, the exercise frame slides in from the start edge and the timer bar
     * from the top. The timer, icon and title fade in after 150 ms, all in one transition set.
     */
    private fun showExerciseAnim() {
        LOG.d(TAG, "showExerciseAnim")
        if (activity.config.isHighLevelDevice) {
            val transitionSet = TransitionSet()

            val slide = Slide(Gravity.START)
            transitionSet.addTransition(slide.addTarget(exerciseScrollView))

            val lottieSlide = Slide(Gravity.TOP)
            transitionSet.addTransition(lottieSlide.addTarget(timerBg))

            val timerFade = Fade()
            transitionSet.addTransition(timerFade.addTarget(interuptTimerView).setStartDelay(150))

            val timerIconFade = Fade()
            transitionSet.addTransition(timerIconFade.addTarget(interuptTimerIcon).setStartDelay(150))

            val titleFade = Fade()
            transitionSet.addTransition(titleFade.addTarget(interuptTitleView).setStartDelay(150))

            transitionSet.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    showExercise()
                    LOG.d(TAG, "网校答题 --> showExerciseAnim onTransitionEnd ")
                }
            })

            // beginDelayedTransition animates the changes made after it is called, so it has to
            // run before showTitle makes the views visible.
            TransitionManager.beginDelayedTransition(rootView, transitionSet)
        }
        showTitle()

        // Low-level devices show the exercise at once. Otherwise the transition end and the 1 s
        // post both call showExercise, and exerciseShow lets only the earlier one through.
        if (activity.config.isLowLevelDevice) {
            showExercise()
        } else {
            handler.postDelayed({
                LOG.d(TAG, "网校答题 --> showExerciseAnim RxTimerUtil  onFinish")
                showExercise()
            }, 1000)
        }

    }

    private fun showTitle() {
        LOG.d(TAG, "showTitle")
        timerBg.visible()
        interuptTimerView.visible()

        interuptTimerIcon.visible()
        interuptTitleView.visible()
    }

    private fun showExercise() {
        LOG.d(TAG, "网校答题 --> showExercise exerciseShow =  $exerciseShow activity = $activity")
        if (exerciseShow) {
            return
        }
        exerciseShow = true

        // Starts at currentIndex, which is 0 unless a caller set it before this point.
        nextExercise(currentIndex)
    }

    private fun updateExerciseIndex() {
        // currentIndex is 0-based, so index 0 of 5 exercises shows 第1题 共5题.
        interuptTitleView.text = String.format("第%d题 共%d题", currentIndex + 1, exerciseList.size)
    }

    /**
     * Resets the per-exercise state first, then routes the index. An index past the end leads to
     * the finish layout, a negative index does nothing, and any other index becomes current and
     * goes to parseCurrentExercise.
     */
    private fun nextExercise(index: Int) {
        LOG.d(TAG, "网校答题 --> nextExercise index =  $index")

        resetExercise()
        if (index > exerciseList.size - 1) {
            noNextExercise()
            return
        }
        if (index < 0) {
            noPrevExercise()
            return
        }
        currentIndex = index
        updateExerciseIndex()

        parseCurrentExercise(currentExercise)
    }

    /**
     * getTopGroup has to run before showFinishLayout, because that method reads topGroup and
     * bottomGroup for the group names and images.
     */
    private fun noNextExercise() {

        if (activity == null || isFinished) {
            return
        }

        getTopGroup()
        showFinishLayout()

        LOG.d(TAG, "网校答题 --> noNextExercise   ")
    }

    private fun noPrevExercise() {}

    private fun showFinishLayout() {
        LOG.d(TAG, "showFinishLayout")
        if (activity == null || isFinished) {
            return
        }

        // exerciseLayout is the container that the card replaces. Without it nothing is built, and
        // isFinished stays false, so a later call can try again.
        exerciseLayout ?: return
        isFinished = true

        //设置结果
        val resultView = addResultView(R.layout.layout_wx_interupt_finish_exercises_new)
        resultView.findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.wx_interrupt_result_bg)
        lottieAnimationView = resultView.findViewById(R.id.ivResult)
        tvScoreValue = resultView.findViewById(R.id.tvScoreValue)
        tvTime = resultView.findViewById(R.id.tvTime)
        tvMedal = resultView.findViewById(R.id.tvMedal)

        val tvDesTitle = resultView.findViewById<TextView>(R.id.tvMyScore)
        tvDesTitle.text = String.format("我的%s", getScoreUnit)

        // Local fallback score, the integer average per exercise. For example, totalScore 250 over
        // 3 exercises gives 83. A server score that handleEvent already stored takes priority.
        if (myScore == -1L) {
            myScore = (totalScore / exerciseList.size).toLong()
        }
        LOG.d(TAG, "totalScore = $totalScore, count = ${exerciseList.size}, score = $myScore")

        var spanBuild = SimplifySpanBuild(activity, tvScoreValue)
        spanBuild.appendNormalText(myScore.toString())
            .appendSpecialUnit(SpecialTextUnit(scoreUnit, Color.parseColor("#FFD304"), 16f).useTextBold())
        tvScoreValue?.text = spanBuild.build()

        resultView.findViewById<CircleImageView>(R.id.header1)?.let { itSelf ->
            itSelf.load(topGroup?.img)
        }

        resultView.findViewById<CircleImageView>(R.id.header2)?.let { itSelf ->
            itSelf.load(bottomGroup?.img)
        }

        resultView.findViewById<TextView>(R.id.groupName1).text = topGroup?.name

        resultView.findViewById<TextView>(R.id.groupName2).text = bottomGroup?.name

        leftProgressBar = resultView.findViewById(R.id.leftProgressBar)
        // Both bars have max 900, which with the 9 grid cells gives 100 progress units per result.
        // The math is in updateGroupProgress.
        leftProgressBar?.max = 900
        rightProgressBar = resultView.findViewById(R.id.rightProgressBar)
        rightProgressBar?.max = 900

        // Waits for the first layout, when the bar and label widths are real. The listener removes
        // itself, so it runs once. For example, a 600 px bar and a 60 px label give
        // progressBarWidth 540, and results that arrived earlier then animate.
        leftProgressBar?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                leftProgressBar?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                progressBarWidth = (leftProgressBar?.width ?: 0) - (leftProgress?.width ?: 0)
                updateGroupProgress()
            }
        })

        // Both labels start with the counts received so far, because events can arrive before this
        // card exists.
        leftProgress = resultView.findViewById(R.id.leftProgress)
        leftProgress?.let {
            it.text = String.format("+%d", myGroupResultInfos.size)
        }
        rightProgress = resultView.findViewById(R.id.rightProgress)
        rightProgress?.let {
            it.text = String.format("+%d", elseGroupResultInfos.size)
        }

        leftHeaderGrid = resultView.findViewById(R.id.leftHeaderGrid)
        leftHeaderAdapter = HeaderGridAdapter(true)
        leftHeaderAdapter?.userResultInfos = myGroupResultInfos
        leftHeaderGrid?.adapter = leftHeaderAdapter

        rightHeaderGrid = resultView.findViewById(R.id.rightHeaderGrid)
        rightHeaderAdapter = HeaderGridAdapter(false)
        rightHeaderAdapter?.userResultInfos = elseGroupResultInfos
        rightHeaderGrid?.adapter = rightHeaderAdapter

        // Grid spacing follows the grid width. A 600 px grid gives padding 30, spacing 15 and
        // square cells of (600 − 60) / 3 = 180 px, and both grids use these values.
        leftHeaderGrid?.viewTreeObserver?.let {
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    leftHeaderGrid?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val padding = leftHeaderGrid!!.width / 20
                    val spacing = padding / 2
                    leftHeaderGrid!!.horizontalSpacing = padding
                    leftHeaderGrid!!.verticalSpacing = spacing

                    rightHeaderGrid?.horizontalSpacing = padding
                    rightHeaderGrid?.verticalSpacing = spacing

                    val itemSize = (leftHeaderGrid!!.width - padding * 2) / 3

                    leftHeaderAdapter?.setItemSize(itemSize)
                    rightHeaderAdapter?.setItemSize(itemSize)
                }
            })
        }

        // The card takes the inner height of the exercise frame, so it fills the area it replaces.
        val viewHeight = exerciseScrollView.height - exerciseScrollView.paddingTop - exerciseScrollView.paddingBottom

        resultView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, viewHeight)

        activity.playSoundOnce("wx_sounds/03热身PK-答题完毕.mp3")

        // The views are swapped after beginDelayedTransition, so the card slides in from the top
        // over 300 ms.
        exerciseLayout?.also { root ->

            TransitionSet().also { tranSet ->

                val fadeTranSlide = Slide(Gravity.TOP).addTarget(resultView)
                tranSet.addTransition(fadeTranSlide)
                tranSet.duration = 300

                TransitionManager.beginDelayedTransition(root, tranSet)

                root.removeAllViews()
                root.addView(resultView)
            }

        }

        showMyResult()
    }


    /**
     * Builds the group result panel from the ViewStub once. It uses NewResultHelper when
     * getInterruptResultStyle() returns 1 and DefaultResultHelper otherwise. A ViewStub can be
     * inflated only once, and isResultFinished guards that. Only the new style gets the exercise
     * layout and a consume time, and that time falls back to the stage duration cached in
     * onStageTimeTick.
     */
    fun showPkResult(is_prepare_interrupt: Boolean) {
        if (activity == null || isResultFinished) {
            return
        }

        isResultFinished = true
        val isNew = activity.config.getInterruptResultStyle() == 1

        LOG.d(TAG, "showPkResult," + (if (isNew) "新" else "旧") + " 中断")
        if (isNew) {
            resultStub!!.setLayoutResource(R.layout.layout_interupt_group_result)
            val stubView = resultStub!!.inflate()

            if (serverConsumeTime == 0L) {
                serverConsumeTime = currentInterruptDuration
            }

            val resultHelper = NewResultHelper(activity, stubView as ViewGroup, this)
            this.resultHelper = resultHelper

            resultHelper.setExerciseLayout(exerciseLayout)
            resultHelper.setServerConsumeTime(this.serverConsumeTime.toFloat())

            this.resultHelper?.show(is_prepare_interrupt)
        } else {
            resultStub!!.setLayoutResource(R.layout.layout_wx_interupt_result)
            val stubView = resultStub!!.inflate()
            val resultHelper = DefaultResultHelper(activity, stubView as ViewGroup, this)
            this.resultHelper = resultHelper
            this.resultHelper?.show(is_prepare_interrupt)
        }


    }

    /**
     * Runs before each exercise and in onDestroy. It stops playback and drops the last evaluation,
     * so a result from an earlier exercise cannot be submitted. It also restarts the clock for the
     * exercise.
     */
    override fun resetExercise() {
        super.resetExercise()

        LOG.d(TAG, "网校答题 --> resetExercise   ")
        if (activity != null) {
            activity.stopAudioPlayer()
        }

        evalResult = null

        // 出题时间
        currentStartTime = System.currentTimeMillis()
    }

    /**
     * Scores one answer and reports it to the activity with the elapsed time. It also updates
     * hasTrue/hasFalse, correctCount and consumeTime, which the result card reads.
     */
    override fun submitExercise(is_correct: Boolean, user_answer: String?) {
        if (activity == null || activity.isFinishing) {
            LOG.d(TAG, "submitExercise activity is null or isFinishing")
            return
        }
        hasSubmit = true

        val exercise = currentExercise
        var score = 0
        // A correct read-aloud answer scores its numeric user_answer, which is the best engine
        // score from submitAudioScore. If that text is not numeric, the error is logged and the
        // score stays 0. Other correct answers score 100, and any wrong answer scores 0.
        if (is_correct) {
            if ("朗读题" == exercise?.type) {
                try {
                    score = (user_answer ?: "0").toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    LOG.e(TAG, "submitExercise number parse error", e)
                }
            } else {
                score = 100
            }
        } else {
            score = 0
        }
        totalScore += score

        val currentTime = System.currentTimeMillis()
        // Time since resetExercise set currentStartTime for this exercise.
        val time = currentTime - currentStartTime

        exercise?.let { itExercise ->
            if (activity != null) {
                activity.submitExercise(itExercise, is_correct, user_answer, score, time)
            }
        }

        if (is_correct) {
            hasTrue = true
            if (activity != null) {
                activity.setLastCorrectIndex()
            }
        } else {
            hasFalse = true
        }

        computeCorrectCount(is_correct)

        consumeTime += time

        LOG.d(TAG, "网校答题 --> submitExercise   ")
    }

    /**
     * Seeds the count on first use from the room's correct_exercises_count for the logged-in user,
     * then adds one for each correct answer. For example, 4 from the room plus two correct answers
     * here gives 6. If the user is not in the room, the count stays -1.
     */
    private fun computeCorrectCount(is_correct: Boolean) {
        if (activity == null || activity.room == null || activity.welcome == null) {
            return
        }
        val user = activity.room?.getUser(activity.welcome?.id ?: -1L)

        if (user != null) {
            if (correctCount == -1) {
                correctCount = user.correct_exercises_count
            }
            if (is_correct) {
                correctCount++
            }
        }
    }

    override fun exerciseCompleted() {
        LOG.d(TAG, "exerciseCompleted")
        // Moves to the next index. Past the last exercise, this leads to the finish layout.
        nextExercise(currentIndex + 1)
    }

    //<editor-fold desc="晨读题">

    private var evalResult: EvalResult? = null

    /**
     * Starts one recording attempt. Each attempt gets a new evaluationIndex, whose scoreMap entry
     * is 0 until handleEngineResult fills it, and its own audio file.
     */
    override fun startAudioScore(exercise: Exercise) {
        super.startAudioScore(exercise)

        this.isAutoStop = true
        ++recodeTimes

        if (activity != null) {
            activity!!.stopAudioPlayer()
        }

        evaluationIndex++
        scoreMap!![evaluationIndex] = 0

        LOG.d(TAG, "evalType = ${exercise?.sub_type}, content = ${exercise?.correct_answer}")

        // Nothing is evaluated when the exercise has no correct_answer. The evaluation type
        // depends on whether sub_type is "中文".
        exercise?.correct_answer?.let {
            val isNotChinese = "中文" != exercise.sub_type
            val typePair = EvaluationUtil.getEvaluationTypeByShowText(it, it, isNotChinese)
            val evalType = typePair.first
            val serverType = typePair.second

            val audioPath = getAudioScoreFileByIndex(exercise, evaluationIndex).absolutePath

            // The timeout is the larger of max_duration in ms and the engine's estimate for the
            // text. For example, max_duration 10 and an estimate of 8000 give 10000 ms.
            val maxTimeOut = Math.max(exercise.max_duration * 1000L, EvaluationUtil.calculateEvaluationMillis(evalType, it))

            val evaluationParam = EvaluationParam.Builder()
                .timeOutMillis(maxTimeOut)
                .evalType(evalType)
                .serverType(serverType)
                .evaluationText(it)
                .text(it)
                .wavPath(audioPath)
                .build()

            activity!!.evaluationManager?.startEval(evaluationParam)
        }

    }

    override fun stopAudioScore() {
        super.stopAudioScore()
        activity!!.evaluationManager?.stopEval()
    }

    /**
     * Returns unless at least one evaluation has succeeded. It picks the attempt with the highest
     * score. On a tie the entry met first in map order wins, and if every score is 0, audioIndex
     * stays 0. The last evalResult is uploaded.
     */
    override fun submitAudioScore(isAutoSubmit: Boolean) {
        if (evalResult == null) {
            return
        }
        var highestAudioScore = 0
        var audioIndex = 0
        for ((key, value) in scoreMap!!.entries) {
            if (value > highestAudioScore) {
                highestAudioScore = value
                audioIndex = key
            }
        }
        LOG.d(TAG, "highestAudioScore: $highestAudioScore")
        currentExercise?.let {
            // Merges into the stored map, so entries for other exercises are kept. If
            // serialization throws, a debug toast shows the error and json keeps its initial
            // value.
            val map = WXPreference.getAudioIndexToMap()?.toMutableMap() ?: mutableMapOf()
            map[it.id.toString()] = audioIndex.toString()
            var json = ""
            try {
                json = MoshiUtil.moshi
                    .adapter<Map<String, String>>(object : TypeReference<Map<String, String>>() {}.type)
                    .toJson(map)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:" + e.message)
            }
            WXPreference.audioIndex = json
            WXManager.uploadToOssAndServer(activity!!, evalResult, activity!!.getClassId(), activity!!.getLessonId(), it.id, null)
        }
        // The pass mark is 60. A best score of 75 is submitted as correct with answer "75". A best
        // score of 45 is submitted as wrong, so submitExercise scores it 0.
        submitExercise(highestAudioScore >= 60, highestAudioScore.toString())
        exerciseCompleted()
    }

    //</editor-fold>
    private fun backPressed() {
        LOG.d(TAG, "backPressed")
        activity.onBackPressed()
    }

    /**
     * null once currentIndex reaches the end of the list, so the callbacks below ignore events
     * after the last exercise.
     */
    private val currentExercise get() = if (currentIndex >= exerciseList.size) null else exerciseList[currentIndex]

    /**
     * Engine callbacks touch the UI only for read-aloud exercises. When the engine starts
     * successfully, the microphone button is enabled.
     */
    override fun handleEngineInit(success: Boolean) {
        var exercise: Exercise? = currentExercise
        if ("朗读题" != exercise?.type) {
            return
        }
        if (success) {
            audioScoreTipsView?.text = "点击话筒，开始录音"
            audioScoreBtn?.isEnabled = true
        } else {
            audioScoreTipsView?.text = "引擎初始化失败"
        }

    }

    /**
     * Enables recording again after every attempt. An "exception" result is only logged and leaves
     * the stored evalResult as it was. Any other result becomes the result that can be submitted,
     * and its score is stored under the current evaluationIndex.
     */
    override fun handleEngineResult(evalResult: EvalResult) {
        val audioScoreBtn = audioScoreBtn

        val exercise: Exercise? = currentExercise
        if ("朗读题" != exercise?.type) {
            return
        }
        audioScoreBtn?.isEnabled = (true)
        audioScoreTipsView?.text = ("点击话筒，开始录音")

        if ("exception" == evalResult.result_type) {
            LOG.e(TAG, "handleEngineResult 报错：$evalResult")
        } else {
            //展示考试结果，且考试结果可点击播放当期那录音文件
            this.evalResult = evalResult
            audioScorePlayView?.visible()

            audioScoreResultView?.visible()

            audioScoreSubmitView?.isEnabled = (true)

            scoreMap!![evaluationIndex] = evalResult.score.toInt()
            audioScoreResultTxtView?.text = (evalResult.score.toInt().toString())

            // The hint depends on the score: exactly 0, below 60, or 60 and above. The circle
            // color at 755 uses the same mark of 60.
            val info = if (evalResult.score == 0f)
                "请大声朗读，如多次0分请尝试退出教室或重启APP后再进入"
            else if (evalResult.score < 60)
                "分数偏低，请在安静的环境下朗读，或听原声后准确发音哦！"
            else
                "朗读分数越高得分越高！请在倒计时之内提交哦！"

            audioScoreInfoView?.text = (info)

            currentExercise?.verityScore = evalResult.score

            audioScoreResultView?.setBackgroundResource(if (evalResult.score >= 60) R.drawable.wx_audio_score_circle_green_bg else R.drawable.wx_audio_score_circle_red_bg)

        }

    }

    /**
     * Only read-aloud exercises are handled. Volume events for other types return at once.
     */
    override fun handleEngineVolume(vol: Int) {
        val exercise: Exercise? = currentExercise
        if ("朗读题" != exercise?.type) {
            return
        }
        audioScoreVoiceLine
    }

    // 是否提交过一题；
    private var hasSubmit = false;

    /**
     * Appends the result to the matching group's list and rebinds only the cell at that position,
     * through the HeaderHolder stored in its tag. If that cell does not exist yet, the holder is
     * null, and getView binds the result when the grid is built. A group id that matches neither
     * group adds nothing, but the progress still refreshes.
     */
    private fun updateUserResultInfo(userResultInfo: UserResultInfo, group: Long) {
        if (topGroup != null && group == topGroup?.id) {
            myGroupResultInfos.add(userResultInfo)
            if (leftHeaderAdapter != null) {
                val childAt = leftHeaderGrid?.getChildAt(myGroupResultInfos.size - 1)
                val holder = childAt?.tag as? HeaderHolder
                holder?.bindData(userResultInfo, leftHeaderAdapter?.defaultStyle ?: false)
            }
        } else if (bottomGroup != null && group == bottomGroup?.id) {
            elseGroupResultInfos.add(userResultInfo)
            if (rightHeaderAdapter != null) {
                val childAt = rightHeaderGrid?.getChildAt(elseGroupResultInfos.size - 1)
                val holder = childAt?.tag as? HeaderHolder
                holder?.bindData(userResultInfo, rightHeaderAdapter?.defaultStyle ?: false)
            }
        }

        updateGroupProgress()

        // Written only while the text is empty and once a server time is known. For example, 12345
        // ms shows 耗时: 12.3s.
        if ((tvConsumeTime?.text?.isNullOrEmpty() != false) && (serverConsumeTime != 0L)) {
            val consumeSecondStr = DecimalFormat("0.0").format(serverConsumeTime / 1000f) + "s"
            tvConsumeTime?.text = String.format("耗时: %s", consumeSecondStr)
        }

    }

    /**
     * Refreshes the +N labels. Once widths are measured, each label animates toward n/9 of
     * progressBarWidth, capped at the full width, and the bar follows the label. For example,
     * width 540 and 3 results give 180 px, so the progress is 180 × 900 / 540 = 300. The duration
     * is 3 ms per pixel of travel, so 180 px takes 540 ms.
     */
    private fun updateGroupProgress() {
        if (leftProgressBar == null || rightProgressBar == null) {
            return;
        }
        leftProgress?.let {
            it.text = String.format("+%d", myGroupResultInfos.size)
        }
        rightProgress?.let {
            it.text = String.format("+%d", elseGroupResultInfos.size)
        }
        if (progressBarWidth == 0) {
            return;
        }

        leftProgressBar?.let { progressBar ->
            val newTranslationX = minOf(progressBarWidth.toFloat(), progressBarWidth * myGroupResultInfos.size / 9f)
            ObjectAnimator.ofFloat(leftProgress, "translationX", leftTranslationX, newTranslationX).apply {
                duration = abs((newTranslationX - leftTranslationX).toLong() * 3)
                interpolator = LinearInterpolator()
                addUpdateListener {
                    leftTranslationX = it.animatedValue as Float
                    progressBar.progress = (leftTranslationX * progressBar.max / progressBarWidth).toInt()
                }

                start()

                AnimaUtil.animaAttachLifecycle(this, this@InterruptFragmentNew)
            }
        }

        rightProgressBar?.let { progressBar ->
            val newTranslationX = minOf(progressBarWidth.toFloat(), progressBarWidth * elseGroupResultInfos.size / 9f)
            ObjectAnimator.ofFloat(rightProgress, "translationX", rightTranslationX, newTranslationX).apply {
                duration = (newTranslationX - rightTranslationX).toLong() * 3
                interpolator = LinearInterpolator()
                addUpdateListener {
                    rightTranslationX = it.animatedValue as Float
                    progressBar.progress = (rightTranslationX * progressBar.max / progressBarWidth).toInt()
                }

                start()

                AnimaUtil.animaAttachLifecycle(this, this@InterruptFragmentNew)
            }
        }
    }

    /**
     * Puts the user's own group on top. If the user belongs to the second group, the two are
     * swapped. Otherwise the first group is on top and the second, if there is one, at the bottom.
     * It assigns only while topGroup is null, and with no groups both stay null.
     */
    private fun getTopGroup() {
        val groups = activity.room?.groups
        val user = activity.room?.getUser(activity.welcome?.id ?: -1L)
        if (groups?.isNotEmpty() == true && topGroup == null) {
            if (groups.size > 1 && user?.group == groups[1].id) {
                topGroup = groups[1]
                bottomGroup = groups[0]
            } else {
                topGroup = groups[0]
                bottomGroup = groups.getOrNull(1)
            }
        }

    }

    /**
     * Receives each user's finish event. For the logged-in user it stores the server score, result
     * code and time, and refreshes the card if it already exists. For every user it builds a
     * UserResultInfo and adds it to the board. A sound for each user plays only after this user's
     * finish layout is up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FinishExerciseEvent) {
        val user = activity.room?.getUser(event.user_id)

        getTopGroup()

        val result = getResultByRate(event.correct_rate)
        var me = false
        if (activity.welcome != null && event.user_id == activity.welcome!!.id) {
            LOG.d(TAG, " tvScoreValue = $tvScoreValue")

            myScore = event.score
            serverResult = result
            serverConsumeTime = event.time_consume

            if (tvScoreValue != null) {
                showMyResult()
            }
            me = true
        }

        val userResultInfo = UserResultInfo().apply {
            headImage = user?.head_img
            userName = user?.name
            consumeTime = event.time_consume
            this.result = result
            this.me = me
        }

        if (isFinished) {
            activity.playSoundOnce(if (result == 1) "wx_sounds/02中断答题错误.mp3" else "wx_sounds/02中断答题正确.mp3")
        }


        updateUserResultInfo(userResultInfo, user?.group ?: 0L)


    }

    /**
     * Maps a correct rate to a result code: 1.0 or more gives 0, 0 or less gives 1, and anything
     * between gives 2, so 0.5 gives 2. Code 1 chooses the error sound in handleEvent and the error
     * animation in bindData.
     */
    private fun getResultByRate(rate: Float): Int {
        if (rate >= 1f) {
            return 0
        }
        return if (rate <= 0f) {
            1
        } else 2
    }

    private lateinit var interruptContentLayout: View

    private var showScreenShot = true


    fun showScreenShot(isShow: Boolean) {
        showScreenShot = isShow
    }

    fun setExerciseList(list: List<Exercise>) {
        exerciseList = list
    }

    /**
     * Public, so a caller can set the start index before showExercise reads it.
     */
    var currentIndex: Int = 0

    private var currentInterruptDuration: Long = 0

    /**
     * Copies the drawing cache into a new bitmap before turning caching off, because turning it
     * off releases the cached bitmap.
     */
    override fun getScreenShot(): Bitmap {
        interruptContentLayout.isDrawingCacheEnabled = true
        val createBitmap = Bitmap.createBitmap(interruptContentLayout.drawingCache)
        interruptContentLayout.isDrawingCacheEnabled = false
        return createBitmap
    }

    override fun onDetach() {
        super.onDetach()
        resultHelper?.hide()
    }

    /**
     * Default score labels. onViewCreated replaces them for rooms whose version is not 2.
     */
    private var scoreUnit = "学分"
    private var getScoreUnit = "学分"

    /**
     * Can run twice, once from showFinishLayout and again when the user's server event arrives.
     * The score and time text are rewritten on each call, while the medal animation and sounds
     * play only on the first.
     */
    private fun showMyResult() {
        LOG.d(TAG, "showMyResult")

        var spanBuild = SimplifySpanBuild(activity, tvScoreValue)
        spanBuild.appendNormalText(myScore.toString())
            .appendSpecialUnit(SpecialTextUnit(scoreUnit, Color.parseColor("#FFD304"), 16f).useTextBold())
        tvScoreValue?.text = spanBuild.build()
        if (!animShowed) {
            animShowed = true

            // The medal tier comes from correctCount: 5–9, 10–14, 15–19 and 20 or more each get
            // their own animation. Anything lower, including -1 when the count was never seeded,
            // gets the regular animation and sound. For example, 12 picks big_cow.
            if (hasTrue) {
                val count = correctCount
                tvMedal?.text = String.format("共答对%d题", count)
                when {
                    count in 5..9 -> {
                        lottieAnimationView?.setAnimation("small_cow/small_cow.json")
                        lottieAnimationView?.imageAssetsFolder = "small_cow/small_cow_images"
                        activity.playSoundOnce("wx_sounds/中断累计答对.mp3")
                    }
                    count in 10..14 -> {
                        lottieAnimationView?.setAnimation("big_cow/big_cow.json")
                        lottieAnimationView?.imageAssetsFolder = "big_cow/big_cow_images"
                        activity.playSoundOnce("wx_sounds/中断累计答对.mp3")
                    }
                    count in 15..19 -> {
                        lottieAnimationView?.setAnimation("legendary/legendary.json")
                        lottieAnimationView?.imageAssetsFolder = "legendary/legendary_images"
                        activity.playSoundOnce("wx_sounds/中断累计答对.mp3")
                    }
                    count >= 20 -> {
                        lottieAnimationView?.setAnimation("king/king.json")
                        lottieAnimationView?.imageAssetsFolder = "king/king_images"
                        activity.playSoundOnce("wx_sounds/中断累计答对.mp3")
                    }
                    else -> {
                        lottieAnimationView?.setAnimation("excellent/excellent.json")
                        lottieAnimationView?.imageAssetsFolder = "excellent/excellent_images"
                        activity.playSoundOnce("wx_sounds/中断常规答对.mp3")
                    }
                }

            } else {
                tvMedal?.text = "答错啦"
                lottieAnimationView?.setAnimation("come_on/come_on.json")
                lottieAnimationView?.imageAssetsFolder = "come_on/come_on_images"
                activity.playSoundOnce("wx_sounds/中断答错.mp3")
            }

            lottieAnimationView?.repeatCount = 0
            lottieAnimationView?.playAnimation()

            // After 2 s the waiting music starts, unless the group result panel is already
            // showing.
            lottieAnimationView?.postDelayed({
                if (!isResultFinished && activity != null) {
                    activity.playSoundOnce("wx_bg_music/答题等待.mp3")
                }
            }, 2000)
        }
        // Falls back to the local sum. For example, 8200 + 4100 ms shows 12.3 秒.
        if (serverConsumeTime == 0L) {
            serverConsumeTime = consumeTime
        }
        val consumeSecondStr = DecimalFormat("0.0").format(serverConsumeTime / 1000f)
        seconds = consumeSecondStr
        tvTime?.let {
            var spanBuild = SimplifySpanBuild(activity, tvTime)
            spanBuild.appendNormalText(consumeSecondStr)
                .appendSpecialUnit(SpecialTextUnit("秒", Color.parseColor("#FFD304"), 16f).useTextBold())
            tvTime!!.text = spanBuild.build()
        }

        // Only NewResultHelper also shows the formatted time.
        resultHelper?.let {
            if (it is NewResultHelper) {
                it.updateConsumeTime(consumeSecondStr)
            }
        }

    }

    /**
     * Holds the views of one grid cell and stores itself in the cell's tag. getView reuses it
     * through the tag, and updateUserResultInfo finds it by cell position.
     */
    class HeaderHolder(itemView: View) {

        var ivHeader = itemView.findViewById<ImageView>(R.id.ivHeader)

        var ivHeaderBg = itemView.findViewById<ImageView>(R.id.ivHeaderBg)

        var ivCorrect: LottieAnimationView = itemView.findViewById(R.id.resultAV)

        var ivMe = itemView.findViewById<ImageView>(R.id.ivMe)

        init {
            itemView.tag = this
        }

        /**
         * The background depends on the side. A null info leaves an empty slot with only the
         * background set. Otherwise the avatar is hidden, loaded asynchronously with a default
         * icon, and then shown with a 200 ms scale-up. Result code 1 plays the error animation,
         * and codes 0 and 2 play the correct one.
         */
        fun bindData(userResultInfo: UserResultInfo?, defaultStyle: Boolean) {

            if (defaultStyle) {
                ivHeaderBg.setImageResource(R.drawable.wx_header_left_bg)
            } else {
                ivHeaderBg.setImageResource(R.drawable.wx_header_right_bg)
            }

            if (userResultInfo == null) {
                return;
            }
            ivMe.visible(userResultInfo.me)
            ivHeader.invisible()

            ivHeader.context.getBitmapByLoad(userResultInfo.headImage, {
                placeholderResId = R.drawable.wx_default_icon
                errorResId = R.drawable.wx_default_icon
            }) {
                ivHeader.setImageBitmap(it)
                ivHeader.visible()

                AnimatorSet().apply {
                    interpolator = LinearInterpolator()

                    val listAnim = ArrayList<Animator>()
                    listAnim.add(ObjectAnimator.ofFloat(ivHeader, "scaleX", 0f, 1f))
                    listAnim.add(ObjectAnimator.ofFloat(ivHeader, "scaleY", 0f, 1f))

                    playTogether(listAnim)

                    duration = 200
                    start()

                    AnimaUtil.animaAttachLifecycle(this, ivHeader)
                }
            }

            if (userResultInfo.result == 1) {
                ivCorrect.setAnimation("result_error/result_error.json")
                ivCorrect.imageAssetsFolder = "result_error/result_error_images"
            } else {
                ivCorrect.setAnimation("result_correct/result_correct.json")
                ivCorrect.imageAssetsFolder = "result_correct/result_correct_images"
            }
            ivCorrect.repeatCount = 0
            ivCorrect.playAnimation()

        }

    }

    /**
     * Always reports 9 cells per group. The first userResultInfos.size cells show results, and the
     * rest are empty slots. defaultStyle chooses the left or the right background.
     */
    inner class HeaderGridAdapter(var defaultStyle: Boolean) : BaseAdapter() {

        var userResultInfos: List<UserResultInfo> = ArrayList()

        var mItemSize = 0

        /**
         * MATCH_PARENT until setItemSize gets the measured cell size.
         */
        var mItemLayoutParams = AbsListView.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        override fun getCount(): Int = 9

        override fun getItem(position: Int): Any = position

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: HeaderHolder

            if (convertView == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.layout_wx_interrupt_header_item, parent, false)
                holder = HeaderHolder(view)
            } else {
                view = convertView
                holder = convertView.tag as HeaderHolder
            }
            if (userResultInfos.size > position) {
                holder.bindData(userResultInfos[position], defaultStyle)
            } else {
                holder.bindData(null, defaultStyle)
            }

            // Applies the square params again when the view has none or its height differs from
            // mItemSize, so recycled cells take on a new size.
            view.layoutParams.let {
                if (it == null || it.height != mItemSize) {
                    view.layoutParams = mItemLayoutParams
                }
            }

            return view
        }

        /**
         * Ignores a size that has not changed. Otherwise it builds square params and calls
         * notifyDataSetChanged so the cells are built again.
         */
        fun setItemSize(columnWidth: Int) {

            if (mItemSize == columnWidth) {
                return
            }

            mItemSize = columnWidth

            mItemLayoutParams = AbsListView.LayoutParams(mItemSize, mItemSize)
            notifyDataSetChanged()
        }

    }

    companion object {
        private const val TAG = "InteruptFragmentNew"
    }
}
