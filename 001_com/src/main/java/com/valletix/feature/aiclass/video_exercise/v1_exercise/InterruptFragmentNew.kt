/*
 * A fragment that runs one timed quiz stage of a video lesson. Once its view exists it animates
 * the timer and title in, then moves through exerciseList one question at a time, scores each
 * submission and forwards it to exerciseHelper. When the index runs past the end, the question
 * area is replaced by a finish panel showing the averaged score, elapsed seconds, a result
 * animation and two rows of group avatars with moving progress bars. Countdown ticks from the base
 * class drive the timer text, auto-submit a recorded reading score near the end, and finally
 * inflate a group result from a ViewStub and hand it to V1ResultHelper. Flags such as
 * exerciseShow, isFinished and isResultFinished make each phase run once.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieAnimationView
import com.valletix.app.AppUtil
import com.valletix.common.data.AnswerResult
import com.valletix.common.data.Exercise
import com.valletix.common.data.Group
import com.valletix.common.data.User
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.isAvailable
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.UserResultInfo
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
import java.util.ArrayList
import java.util.HashMap

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * exerciseHelper, handler, exerciseLayout, scoreMap, evaluationIndex and the audioScore* views are
 * not declared in this class; they are inherited from BaseExerciseFragmentNew and used here as
 * shared mutable state.
 */
class InterruptFragmentNew : BaseExerciseFragmentNew(){

    private val TAG = "InterruptFragmentNew"
    private lateinit var rootView: ViewGroup
    private lateinit var resultStub: ViewStub
    private lateinit var interuptTimerView: TextView
    private lateinit var interuptTimerIcon: View
    private lateinit var interuptTitleView: LabelView
    private lateinit var exerciseScrollView: View//题目的布局
    internal var leftHeaderAdapter: HeaderGridAdapter? = null  //我的小组用户适配器
    internal var rightHeaderAdapter: HeaderGridAdapter? = null  //其他小组用户适配器
    /**
     * Set once showPkResult has inflated the group result. After that, ticks only check the
     * 5-second display window, and any further showPkResult call returns at once.
     */
    var isResultFinished = false
    protected lateinit var timerBg: View
    private lateinit var interruptContentLayout: View//答题正文的背景
    //习题
    internal var exerciseList: List<Exercise> = ArrayList()
    /**
     * Elapsed milliseconds shown as the consume time. While it is still 0 it is filled from
     * consumeTime in showMyResult or from currentInterruptDuration in showPkResult, whichever runs
     * first.
     */
    private var serverConsumeTime: Long = 0

    internal var rightHeaderGrid: GridView? = null
    private var leftProgressBar: ProgressBar? = null
    private var rightProgressBar: ProgressBar? = null
    private var leftHeaderGrid: GridView? = null
    private var leftProgress: TextView? = null
    private var rightProgress: TextView? = null
    /**
     * Answer results bucketed by group: users of topGroup go to the first list, everyone else to
     * the second. One entry is appended per updateUserResultInfo call, and the list sizes drive
     * the "+n" labels and the progress bar targets.
     */
    private val myGroupResultInfos = ArrayList<UserResultInfo>()
    private val elseGroupResultInfos = ArrayList<UserResultInfo>()

    //题目序列
    var currentIndex = 0
    private var exerciseShow = false
    private var resultHelper: V1ResultHelper? = null
    /**
     * Stage max_duration, read lazily on the first tick and used only as the fallback for
     * serverConsumeTime.
     */
    private var currentInterruptDuration = 0L
    /**
     * Reset by resetExercise each time a question is shown, so submitExercise measures the time
     * spent on the current question.
     */
    private var currentStartTime = 0L
    private var consumeTime = 0L
    /**
     * Sum of per-question scores; showFinishLayout divides it by the question count to get
     * myScore.
     */
    private var totalScore = 0
    /**
     * Travel of each progress label: the bar width minus the label width, measured after layout.
     * It stays 0 until then, and updateGroupProgress skips the animation while it is 0.
     */
    private var progressBarWidth = 0//进度条宽度
    /**
     * The translationX at which each label animation last stopped, so that the next animation
     * continues from there instead of jumping back to 0.
     */
    private var leftTranslationX = 0F//左边进度条移动距离
    private var rightTranslationX = 0F//右边进度条移动距离
    private var recodeTimes = 0
    private var topGroup: Group? = null
    private var bottomGroup: Group? = null
    private var animShowed = false//是否展示过结果动画
    private var hasTrue = false //是否有答对
    private var hasFalse = false //是否有一题答错
    /**
     * -1 means not yet computed; showFinishLayout replaces it with the average score.
     */
    private var myScore = -1L
    /**
     * Time the finish panel appeared; onStageTimeTick moves on to the group result 1000 ms after
     * it.
     */
    private var finishExerciseTimestamp: Long? = null
    private var pkResultTimestamp: Long? = null
    private var hasSubmit = false //中断是否有提交过数据
    private var isFinished = false //答题是否完成
    private var lottieAnimationView: LottieAnimationView? = null

    private var tvScoreValue: TextView? = null
    private var  tvTime:TextView? = null
    var  tvConsumeTime:TextView? = null
    private var  tvMedal: LabelView? = null

    private var evalResult: EvalResult? = null
    private var scoreUnit = "分"//分数单位
    private var getScoreUnit = "得分"//分数单位

    /**
     * Consume time in seconds with one decimal, built in showMyResult and passed on to
     * resultHelper.
     */
    private var seconds = ""

    /**
     * Must be set before showExercise runs; currentIndex is not reset here.
     */
    fun setExerciseList(exerciseList: List<Exercise>) {
        this.exerciseList = exerciseList
    }

    private fun setTimerText(text: CharSequence) {
        interuptTimerView.text = text
    }

    /**
     * countDown counts the seconds left in the stage, and the last 5 belong to the group result,
     * so the timer shows countDown - 5. For example, countDown 12 shows makeTimeString(7). At
     * countDown 9 (time 4) the countdown sound restarts and "00:04" is shown with a jumping 4. At
     * countDown 6 (time 1) a pending reading score is auto-submitted, and at countDown 5
     * showPkResult runs.
     */
    override fun onStageTimeTick(countDown: Int) {

        // Once the result has been visible for more than 5000 ms, the helper is reset and the tick
        // stops here. Inside the window, ticks fall through, but showPkResult returns early.
        if (isResultFinished) {
            if (pkResultTimestamp != null && System.currentTimeMillis() - pkResultTimestamp!! > 5000) {//结果展示超过5秒，直接跳过
                exerciseHelper?.resetHelper()
                return
            }
        }
        // Reaching the reserved last 5 seconds shows the group result whether or not the questions
        // are done.
        if (countDown <= 5) {
            showPkResult()
            return
        }
        // Finishing early still leaves the finish panel on screen for at least one second before
        // the group result replaces it.
        if (isFinished && finishExerciseTimestamp != null && System.currentTimeMillis() - finishExerciseTimestamp!! >= 1000) {
            showPkResult()
            return
        }
        // Read on the first tick that gets this far; if the stage is missing it stays 0 and is
        // read again on the next tick.
        if (currentInterruptDuration == 0L) currentInterruptDuration =
            exerciseHelper?.videoCurrentStage?.max_duration ?: 0L

        // Example: countDown 8 gives time 3, which takes the last-five-seconds branch.
        val time = countDown - 5
        if (time <= 5) {
            // The countdown sound is stopped and played again on each of these ticks, so it
            // restarts every second.
            exerciseHelper?.stopCurrentSound()
            exerciseHelper?.playSound(
                "wx_sounds/05抢红包-倒计时.mp3",
                0
            )

            //最后五秒，秒数带跳动放大效果，前面固定"00:0"前缀
            setTimerText(
                Spanny("00:0").append(
                    "$time",
                    JumpingSizeSpan(interuptTimerView, 1.8f, 500)
                )
            )
            // Disabling the submit view before submitting keeps the next tick from submitting
            // again. Nothing is sent while no evaluation result exists.
            if (time <= 1) {
                if (audioScoreSubmitView?.isEnabled == true && evalResult != null) {
                    audioScoreSubmitView?.isEnabled = false
                    submitAudioScore(true)
                }
            }
        } else {
            // More than five seconds remain, so the plain formatted time is shown.
            val timeString = WxUtils.makeTimeString(time)
            setTimerText(timeString)
        }
    }


    /**
     * Stops the audio player and clears the per-question recording state when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetExercise()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wx_interupt_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner, which only exists once the view has been
        // created.
        addBackPressedCallback()
        rootView = view.findViewById(R.id.interupt_root_layout)
        // A clickable root consumes touches, so they do not reach views underneath the fragment.
        rootView.isClickable = true
        resultStub = view.findViewById(R.id.interrupt_result_frame)
        interuptTimerView = view.findViewById(R.id.interupt_timer)
        interuptTimerIcon = view.findViewById(R.id.interupt_left_space)
        interuptTitleView = view.findViewById(R.id.interupt_title)
        exerciseScrollView = view.findViewById(R.id.exercise_frame_bg)
        val back: View = view.findViewById(R.id.interupt_back)
        back.show(true)
        back.setOnClickListener {
          activity?.onBackPressedDispatcher?.onBackPressed()
        }
        timerBg = view.findViewById(R.id.interupt_timer_bg)
        interruptContentLayout = view.findViewById(R.id.interruptContentLayout)
        // Devices that are not low-end get the drawable background and, on tablets, fixed aspect
        // ratios for the timer background and icon. Low-end devices get a fixed timer width and a
        // plain colour background.
        if (!AppUtil.isLowerDevice()) {
            if (AppUtil.isTablet()) {
                val timerBgLayoutParams = timerBg.layoutParams as ConstraintLayout.LayoutParams
                timerBgLayoutParams.dimensionRatio = "385:53"
                timerBg.layoutParams = timerBgLayoutParams

                val iconLayoutParams =
                    interuptTimerIcon.layoutParams as ConstraintLayout.LayoutParams
                iconLayoutParams.dimensionRatio = "31:34"
                iconLayoutParams.matchConstraintPercentHeight = 0.04f
                interuptTimerIcon.layoutParams = iconLayoutParams
            }

            interruptContentLayout.setBackgroundResource(R.drawable.wx_interupt_bg)
        } else {
            val layoutParams = timerBg.layoutParams

            // That model gets a 260 dp timer background; every other low-end device gets 210 dp.
            if (TextUtils.equals("m2 note", Build.MODEL)) {
                layoutParams.width = requireContext().dp2px(260f).toInt()
            } else {
                layoutParams.width = requireContext().dp2px(210f).toInt()
            }
            timerBg.layoutParams = layoutParams
            interruptContentLayout.setBackgroundColor(0xFF66BB6A.toInt())
        }
        LOG.d(
            TAG,
            "网校答题 --> onViewCreated isHighLevelDevice (0x00000002) = ${!AppUtil.isLowerDevice()}"
        )
        // Entry animation starts 300 ms after the view is created and is skipped if the activity
        // is no longer available.
        handler?.postDelayed({
            if (activity.isAvailable()) {
                showExerciseAnim()
            }
        }, 300L)
    }


    /**
     * On devices that are not low-end, the transition is started before showTitle changes
     * visibility, so the change is animated. showExercise is then requested both at the transition
     * end and by a 1000 ms fallback, and the exerciseShow flag makes the second request a no-op.
     * On low-end devices the title and first question appear at once.
     */
    private fun showExerciseAnim() {
        LOG.d(TAG, "showExerciseAnim")
        if (!AppUtil.isLowerDevice()) {
            val set = TransitionSet()
            set.addTransition(Slide(Gravity.START).addTarget(exerciseScrollView))
            set.addTransition(Slide(Gravity.TOP).addTarget(timerBg))
            set.addTransition(Fade().addTarget(interuptTimerView).setStartDelay(150))
            set.addTransition(Fade().addTarget(interuptTimerIcon).setStartDelay(150))
            set.addTransition(Fade().addTarget(interuptTitleView).setStartDelay(150))

            set.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    showExercise()
                    LOG.d(TAG, "网校答题 --> showExerciseAnim onTransitionEnd ")
                }
            })
            // Must run before the visibility changes in showTitle so that the transition captures
            // them.
            TransitionManager.beginDelayedTransition(rootView, set)
        }
        showTitle()

        // The fallback covers the case where the transition end callback never fires.
        if (!AppUtil.isLowerDevice()) {
            handler?.postDelayed({
                LOG.d(TAG, "网校答题 --> showExerciseAnim RxTimerUtil  onFinish")
                showExercise()
            }, 1000L)
        } else {

            showExercise()

        }
    }

    private fun showTitle() {
        LOG.d(TAG, "showTitle")
        timerBg.visible()
        interuptTimerView.visible()
        interuptTimerIcon.visible()
        interuptTitleView.visible()
    }

    /**
     * Runs once; later calls return without reloading the question.
     */
    private fun showExercise() {
        LOG.d(TAG, "网校答题 --> showExercise exerciseShow =  $exerciseShow")
        if (exerciseShow) return
        exerciseShow = true
        nextExercise(currentIndex)
    }


    /**
     * Example: currentIndex 0 of 3 questions shows "第1题 共3题".
     */
    private fun updateExerciseIndex() {
        interuptTitleView.text = (String.format(
            "第%d题 共%d题", currentIndex + 1,
            exerciseList.size
        ))
    }

    /**
     * resetExercise runs on every call, even when the index is out of range. An index past the end
     * opens the finish panel, and a negative index does nothing.
     */
    private fun nextExercise(index: Int) {
        LOG.d(TAG, "网校答题 --> nextExercise index =  $index")
        resetExercise()
        // Also true for an empty list, so zero questions go straight to the finish panel.
        if (index > exerciseList.size - 1) {
            noNextExercise()
            return
        }
        if (index < 0) {//此时不存在
            noPrevExercise()
            return
        }
        currentIndex = index
        updateExerciseIndex()

        val exercise: Exercise? = currentExercise

        parseCurrentExercise(exercise)

    }


    private fun noPrevExercise() {

    }

    /**
     * topGroup must be resolved before the finish panel is built, because it supplies the group
     * images and names.
     */
    private fun noNextExercise() {

        if (!activity.isAvailable()) return

        if (isFinished) return
        getTopGroup()
        showFinishLayout()
        LOG.d(TAG, "网校答题 --> noNextExercise   ")
    }

    /**
     * Builds the finish panel once. If exerciseLayout is null it returns before isFinished is set,
     * so a later call can still build it.
     */
    private fun showFinishLayout() {
        LOG.d(TAG, "showFinishLayout")
        if (!activity.isAvailable()) return
        if (isFinished) return
        val exerciseLayout = exerciseLayout ?: return
        isFinished = true
        val finishExercise =
            addResultView(R.layout.layout_wx_interupt_finish_exercises_new)
        //白色底框
        val ivBg: ImageView = finishExercise.findViewById(R.id.iv_bg)
        ivBg.setImageResource(R.drawable.wx_interrupt_result_bg)
        lottieAnimationView = finishExercise.findViewById(R.id.ivResult)
        tvScoreValue = finishExercise.findViewById(R.id.tvScoreValue)
        tvTime = finishExercise.findViewById(R.id.tvTime)
        tvMedal = finishExercise.findViewById(R.id.tvMedal)

        val myScoreTv: TextView = finishExercise.findViewById(R.id.tvMyScore)
        myScoreTv.text = String.format("我的%s", getScoreUnit)
        // Integer average: totalScore 250 over 3 questions gives 83; an empty list gives 0. A
        // score set earlier is kept.
        myScore = if (myScore == -1L) {
            if (exerciseList.isEmpty()) 0L else (totalScore / exerciseList.size).toLong()
        } else {
            myScore
        }
        LOG.d(TAG, "totalScore = $totalScore, count = ${exerciseList.size}, score = $myScore")

        val scoreBuild =
            SimplifySpanBuild(activity, tvScoreValue)
        scoreBuild.appendNormalText(myScore.toString())
            .appendSpecialUnit(
                SpecialTextUnit(
                    scoreUnit,
                    Color.parseColor("#FFD304"), 16f
                )
                    .useTextBold()
            )
        tvScoreValue?.text = scoreBuild.build()

        val imageLeft: CircleImageView? = finishExercise.findViewById(R.id.header1)

        imageLeft?.load(topGroup?.img)

        val imageRight: CircleImageView? = finishExercise.findViewById(R.id.header2)
        imageRight?.load(bottomGroup?.img)

        val groupLeftName: TextView = finishExercise.findViewById(R.id.groupName1)
        groupLeftName.text = topGroup?.name
        val groupRightName: TextView = finishExercise.findViewById(R.id.groupName2)
        groupRightName.text = bottomGroup?.name
        leftProgressBar = finishExercise.findViewById(R.id.leftProgressBar)
        // The bars run from 0 to 900, and updateGroupProgress maps each label's translation onto
        // that range.
        leftProgressBar?.max = 900
        rightProgressBar = finishExercise.findViewById(R.id.rightProgressBar)
        rightProgressBar?.max = 900


        // Registered before leftProgress is assigned, but onGlobalLayout only fires after layout,
        // by which time leftProgress is set. It removes itself so the width is measured once, then
        // starts the first progress animation.
        leftProgressBar?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                leftProgressBar?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                progressBarWidth =
                    (leftProgressBar?.width ?: 0) - (leftProgress?.width ?: 0)
                updateGroupProgress()
            }
        })

        // Labels start from the current list sizes; results that arrived before the panel existed
        // are already counted.
        leftProgress = finishExercise.findViewById(R.id.leftProgress)
        leftProgress?.text = String.format("+%d", myGroupResultInfos.size)
        rightProgress = finishExercise.findViewById(R.id.rightProgress)
        rightProgress?.text =
            String.format("+%d", elseGroupResultInfos.size)




        // The left grid shows the first group list and uses the left background style; the right
        // grid shows the other list.
        leftHeaderGrid = finishExercise.findViewById(R.id.leftHeaderGrid)
        leftHeaderAdapter = HeaderGridAdapter(true)
        leftHeaderAdapter?.userResultInfos = myGroupResultInfos


        leftHeaderGrid?.adapter = leftHeaderAdapter


        rightHeaderGrid = finishExercise.findViewById(R.id.rightHeaderGrid)
        rightHeaderAdapter = HeaderGridAdapter(false)
        rightHeaderAdapter!!.userResultInfos = elseGroupResultInfos
        rightHeaderGrid?.adapter = rightHeaderAdapter
        //设置item大小为固定宽高
        leftHeaderGrid?.let { grid ->
            grid.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Column width is only known after layout. Both adapters take the left grid's
                // column width, so the cells of both grids are squares of the same size.
                override fun onGlobalLayout() {
                    grid.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val columnWidth = grid.columnWidth
                    leftHeaderAdapter?.setItemSize(columnWidth)
                    rightHeaderAdapter?.setItemSize(columnWidth)
                }
            })
        }
        // The finish panel takes the question area's inner height, so the swap does not change the
        // layout's height.
        val layoutHeight =
            exerciseScrollView.height - exerciseScrollView.paddingTop - exerciseScrollView.paddingBottom
        // -1 is MATCH_PARENT for the width.
        val layoutParams = ViewGroup.LayoutParams(-1, layoutHeight)
        finishExercise.layoutParams = layoutParams
        exerciseHelper?.playSound("wx_sounds/03热身PK-答题完毕.mp3")
        // Starting the transition before the views are removed and added makes the finish panel
        // slide in from the top over 300 ms.
        exerciseLayout.run {
            val sets = TransitionSet()
            val slide = Slide(Gravity.TOP)
            sets.addTransition(slide.addTarget(finishExercise))
            sets.duration = 300L
            TransitionManager.beginDelayedTransition(this, sets)
            removeAllViews()
            addView(finishExercise)
        }

        //更新自己的答题状态
        val me = exerciseHelper
            ?.exerciseHelper?.me
        // Own answers for the current stage are looked up by stage index and passed through the
        // same path as other users' answers, so the user appears in an avatar row. Because
        // isFinished is already true, a right or wrong sound plays.
        val map = me?.answerResult?.get(exerciseHelper
            ?.exerciseHelper?.videoCurrentStage?.index)
        if (map != null) {
            otherUserFinishAnswer(me, map)
        }
        showMyResult()
        // Starts the one-second wait checked in onStageTimeTick.
        finishExerciseTimestamp = System.currentTimeMillis()
    }


    /**
     * A ViewStub can be inflated only once, since it removes itself from its parent;
     * isResultFinished guards the second call. buildMyNoAnswer runs first.
     */
    private fun showPkResult() {
        if (!activity.isAvailable()) return
        if (isResultFinished) return
        exerciseHelper?.buildMyNoAnswer()

        isResultFinished = true
        resultStub.run {
            layoutResource = R.layout.layout_interupt_group_result
            val inflated = inflate()

            // If no consume time was recorded, for example when time ran out before the finish
            // panel, the stage max duration is shown instead.
            if (serverConsumeTime == 0L) {
                serverConsumeTime = currentInterruptDuration
            }

            // The helper receives the inflated result view and the question layout it works with.
            resultHelper = V1ResultHelper(
                exerciseHelper,
                inflated as ViewGroup,
                activity
            )
            resultHelper?.setExerciseLayout(exerciseLayout)
            resultHelper?.setServerConsumeTime(serverConsumeTime.toFloat())
            resultHelper?.show()
            pkResultTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Clears the per-question recording state: scores by attempt, the attempt counter, playback
     * and the last engine result.
     */
    override fun resetExercise() {
        super.resetExercise()
        LOG.d(TAG, "网校答题 --> resetExercise   ")
        scoreMap.clear()
        evaluationIndex = 0
        exerciseHelper?.audioPlayerManger?.stop()
        evalResult = null
        // Restarts the per-question timer read by submitExercise.
        currentStartTime = System.currentTimeMillis()
    }

    /**
     * Scores a submission and forwards it. A correct answer to a non-reading question earns 100
     * and a wrong one 20. For a reading question ("朗读题"), user_answer itself is the score, so "72"
     * adds 72.
     */
    override fun submitExercise(is_correct: Boolean, user_answer: String?) {
        if (!activity.isAvailable()) {
            LOG.d(TAG, "submitExercise activity is null or isFinishing")
            return
        }
        hasSubmit = true
        val currentExercise = this.currentExercise
        // On the correct path, an unparsable reading answer is logged and scores 0.
        val score = if (is_correct) {
            if ("朗读题" == currentExercise?.type) {
                var realScore = try {
                    user_answer?.toInt() ?: 0
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    LOG.e(TAG, "submitExercise number parse error", e)
                    0
                }
                realScore
            } else {
                100
            }
        } else {
            // A wrong reading answer still adds its parsed score, since it may be above 0 but
            // under 60.
            if ("朗读题" != currentExercise?.type) {
                20
            } else {
                user_answer?.toInt() ?: 0
            }
        }
        totalScore += score
        // Milliseconds since the question was shown, both sent to the helper and added to
        // consumeTime.
        val offset = System.currentTimeMillis() - currentStartTime
        if (currentExercise != null) {
            exerciseHelper?.submitExercise(
                currentExercise,
                is_correct,
                user_answer,
                score,
                offset
            )
        }
        if (is_correct) {
            hasTrue = true
        } else {
            hasFalse = true
        }
        // consumeTime is the sum of all per-question offsets and is used when serverConsumeTime is
        // still 0.
        consumeTime += offset //add the submit offset time
        LOG.d(TAG, "网校答题 --> submitExercise   ")
    }

    /**
     * Called after every submission; after the last question it leads to noNextExercise.
     */
    override fun exerciseCompleted() {
        LOG.d(TAG, "exerciseCompleted")
        nextExercise(currentIndex + 1)
    }

    override fun startAudioScore(exercise: Exercise) {
        super.startAudioScore(exercise)
        isAutoStop = true
        // Each recording attempt gets a new evaluationIndex, with its score entry at 0 until the
        // engine returns a result.
        recodeTimes++
        exerciseHelper?.audioPlayerManger?.stop()
        evaluationIndex++
        scoreMap[evaluationIndex] = 0
        LOG.d(
            TAG,
            "evalType = ${exercise?.sub_type}, content = ${exercise?.correct_answer}"
        )

        // With no correct_answer text, nothing is evaluated. The third argument is true for any
        // sub_type other than "中文".
        exercise
            ?.correct_answer
            ?.let { answer ->
                val (evalType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(
                    answer,
                    answer,
                    exercise.sub_type != "中文"
                )
                LOG.d(
                    TAG,
                    "answer = $answer, evalType = $evalType, serverType = $serverType"
                )
                // Example: max_duration 10 gives 10000 ms. If the engine estimate for the text is
                // 12000 ms, the timeout is 12000.
                val maxTimeoutMillis = max(
                    exercise.max_duration * 1000.toLong(),
                    EvaluationUtil.calculateEvaluationMillis(
                        evalType,
                        answer
                    )
                )

                // The wav path comes from the attempt index, and results arrive through the
                // helper's callback into handleEngineResult.
                val param = EvaluationParam.Builder()
                    .timeOutMillis(maxTimeoutMillis)
                    .evalType(evalType)
                    .serverType(serverType)
                    .evaluationText(answer)
                    .text(answer)
                    .wavPath(getAudioScoreFileByIndex(exercise, evaluationIndex).absolutePath)
                    .evaluationCallback(exerciseHelper?.callback)
                    .build()
                exerciseHelper?.evaluationManager?.startEval(param)
            }
    }

    override fun stopAudioScore() {
        super.stopAudioScore()
        exerciseHelper?.evaluationManager?.stopEval()
    }

    /**
     * Runs only after at least one successful evaluation. It keeps the highest-scoring attempt,
     * submits it as correct when it reaches 60, then moves to the next question.
     */
    override fun submitAudioScore(isAutoSubmit: Boolean) {


        if (evalResult == null) {
            return
        }
        // Strict > keeps the first of equal scores. Example: {1:45, 2:78, 3:78} gives maxScore 78
        // at index 2. If every score is 0, index 0 and score 0 are kept.
        var maxScore = 0
        var audioIndex = 0
        for ((key, value) in scoreMap) {
            if (value > maxScore) {
                maxScore = value
                audioIndex = key
            }
        }
        LOG.d(TAG, "highestAudioScore: $maxScore")



        // Saves the chosen attempt index under the exercise id, merged into the map already stored
        // in WXPreference as JSON. If serialization fails, a debug toast is shown.
        currentExercise?.let { find ->
            val audioIndexMap = WXPreference.getAudioIndexToMap() ?: HashMap<String, String>()

            val exerciseAudioMap = audioIndexMap.toMutableMap()
            exerciseAudioMap[find.id.toString()] = audioIndex.toString()
            WXPreference.audioIndex = try {
                MoshiUtil.moshi
                    .adapter<MutableMap<String, String>>(object : TypeReference<MutableMap<String, String>>() {}.type)
                    .toJson(exerciseAudioMap)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            }
        }

        // Submission comes before exerciseCompleted, because nextExercise resets the score map and
        // currentIndex.
        submitExercise(maxScore >= 60, maxScore.toString())
        exerciseCompleted()


    }




    /**
     * Null once the index passes the end of the list.
     */
    private val currentExercise: Exercise?
        get() = if (currentIndex >= exerciseList.size) null else exerciseList[currentIndex]


    /**
     * 处理引擎相关结果：引擎初始化结果、评测结果、音量
     */

    override fun handleEngineInit(success: Boolean) {

        // Only reading questions react: a successful init enables the record button, and a failed
        // one shows an error tip.
        val currentExercise = this.currentExercise
        if ("朗读题" != currentExercise?.type) {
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
     * Ignored for non-reading questions. In every other case the record button is re-enabled, even
     * after an error.
     */
    override fun handleEngineResult(evalResult: EvalResult?) {
          if (evalResult == null) return

        val currentExercise = this.currentExercise
        if ("朗读题" != currentExercise?.type) {
            return
        }

        audioScoreBtn?.isEnabled = true
        audioScoreTipsView?.text = "点击话筒，开始录音"

        // An exception result leaves evalResult as it was, so it alone does not enable submitting.
        if (evalResult.result_type == "exception") {
            LOG.e(TAG, "handleEngineResult 报错：$evalResult")

        } else {
            this.evalResult = evalResult

            audioScorePlayView?.visible()

            audioScoreResultView?.visible()
            audioScoreSubmitView?.isEnabled = true
            // The score is stored under the current attempt index, where submitAudioScore picks
            // the highest.
            scoreMap[evaluationIndex] = evalResult.score.toInt()

            audioScoreResultTxtView?.text = (evalResult.score.toInt().toString())
            // Tips by score: exactly 0, below 60, or 60 and above.
            val scoreTip = when {
                evalResult.score == 0f -> "请大声朗读，如多次0分请尝试退出教室或重启APP后再进入"
                evalResult.score < 60f -> "分数偏低，请在安静的环境下朗读，或听原声后准确发音哦！"
                else -> "朗读分数越高得分越高！请在倒计时之内提交哦！"
            }

            audioScoreInfoView?.text = scoreTip

            val currentExercise = this.currentExercise
            currentExercise?.verityScore = evalResult.score

            // Green background from 60 up, the same threshold used for correctness on submit.
            audioScoreResultView?.setBackgroundResource(if (evalResult.score >= 60f) R.drawable.wx_audio_score_circle_green_bg else R.drawable.wx_audio_score_circle_red_bg)
        }
    }

    override fun handleEngineVolume(vol: Int) {

        val currentExercise = this.currentExercise
        if ("朗读题" == currentExercise?.type) {
            val audioScoreVoiceLine = audioScoreVoiceLine ?: return
        }
    }











    /**
     * 根据题目数据渲染我的小组和另一个小组信息
     */
    private fun updateGroupProgress() {
        // Does nothing until the finish panel has created both bars. While progressBarWidth is
        // still 0 only the "+n" labels change, and the layout listener calls this again once the
        // width is known.
        if (leftProgressBar == null || rightProgressBar == null) {
            return
        }
        leftProgress?.text = String.format("+%d", myGroupResultInfos.size)
        rightProgress?.text = String.format("+%d", elseGroupResultInfos.size)
        // The bars are sized for nine members, matching the adapter's nine cells. Example: width
        // 270 with 3 members gives a target of 90, capped at 270.
        if (progressBarWidth != 0) {
            //我的小组
            leftProgressBar?.apply {
                val targeTranslationX = min(
                    progressBarWidth.toFloat(),
                    progressBarWidth * myGroupResultInfos.size / 9f
                )
                val leftProgressAnimator = ObjectAnimator.ofFloat(
                    leftProgress,
                    "translationX",
                    leftTranslationX,
                    targeTranslationX
                )
                // 3 ms per pixel: moving from 0 to 90 takes 270 ms.
                leftProgressAnimator.duration = abs(targeTranslationX - leftTranslationX).toLong() * 3
                leftProgressAnimator.interpolator = LinearInterpolator()
                leftProgressAnimator.addUpdateListener { animation ->
                    leftTranslationX = animation.animatedValue as Float
                    // Translation is mapped onto the bar range: 90 * 900 / 270 sets progress 300,
                    // so the bar fill follows the moving label.
                    val progress = (leftTranslationX * max / progressBarWidth).toInt()
                    this.progress = progress
                }
                leftProgressAnimator.start()
                AnimaUtil.animaAttachLifecycle(leftProgressAnimator, this@InterruptFragmentNew)
            }


            //另一个小组
            rightProgressBar?.apply {
                val targeTranslationX = min(
                    progressBarWidth.toFloat(),
                    progressBarWidth * elseGroupResultInfos.size / 9f
                )
                val rightProgressAnimator = ObjectAnimator.ofFloat(
                    rightProgress,
                    "translationX",
                    rightTranslationX,
                    targeTranslationX
                )
                rightProgressAnimator.duration = (targeTranslationX - rightTranslationX).toLong() * 3
                rightProgressAnimator.interpolator = LinearInterpolator()
                rightProgressAnimator.addUpdateListener { animation ->
                    rightTranslationX = animation.animatedValue as Float
                    val progress =
                        (rightTranslationX * max / progressBarWidth).toInt()
                    this.progress = progress
                }
                rightProgressAnimator.start()
                AnimaUtil.animaAttachLifecycle(rightProgressAnimator, this@InterruptFragmentNew)
            }
        }
    }

    /**
     * Resolved once. The group whose my_group flag is set goes on top (left) and the other at the
     * bottom. If the helper or flag is missing, both stay null and the next call tries again.
     */
    private fun getTopGroup() {
        if (topGroup != null) return


        // my_group is read from myGroup; when it is false, otherGroup takes the top slot.
        val isMyGroup = exerciseHelper?.exerciseHelper?.myGroup?.my_group ?: return
        topGroup =
            if (isMyGroup) exerciseHelper?.exerciseHelper?.myGroup else exerciseHelper?.exerciseHelper?.otherGroup
        bottomGroup =
            if (isMyGroup) exerciseHelper?.exerciseHelper?.otherGroup else exerciseHelper?.exerciseHelper?.myGroup
    }

    /**
     * Called for other users and, from showFinishLayout, for the user themselves.
     */
    fun otherUserFinishAnswer(user: User, answerResult: Map<Int, AnswerResult>) {
        val resultList: Collection<AnswerResult> = answerResult.values
        val correctAnswer = resultList.find {
            it.isCorrect
        }
        // 0 when any answer in the map is correct and 1 otherwise, including for an empty map;
        // HeaderHolder treats 1 as wrong.
        val result = if (correctAnswer != null) 0 else 1
        // The sound only plays after the finish panel is shown.
        if (isFinished) {
            val voiceUrl: String = if (result == 1) {
                "wx_sounds/02中断答题错误.mp3"
            } else {
                "wx_sounds/02中断答题正确.mp3"
            }
            exerciseHelper?.playSound(voiceUrl)
        }
        updateUserResultInfo(user, result)
    }

    /**
     * Builds the display record, appends it to the list for its group and rebinds just the
     * matching grid cell, so only the new avatar animates. A null user_id becomes 0.
     */
    private fun updateUserResultInfo(me: User, result: Int) {
        val userResultInfo = UserResultInfo()

        userResultInfo.headImage = me.head_img
        userResultInfo.userName = me.name
        userResultInfo.me = me.isMe()
        userResultInfo.user_id = me.user_id?.toLong() ?: 0L
        userResultInfo.result = result
        getTopGroup()
        val users: List<User>? = topGroup?.users

        // Membership relies on User equality inside topGroup.users. If topGroup is still
        // unresolved, the user goes to the other list.
        if (topGroup != null && users != null && users.contains(me)) { //我的小组
            myGroupResultInfos.add(userResultInfo)
            if (leftHeaderAdapter != null) {
                // The new entry's position is size - 1. getChildAt returns null beyond the
                // existing cells, so entries past the ninth cell are counted but not drawn.
                val view = leftHeaderGrid?.getChildAt(myGroupResultInfos.size - 1)
                val holder = view?.tag as? HeaderHolder
                holder?.bindData(userResultInfo, leftHeaderAdapter?.defaultStyle ?: false)
            }

        } else { //另一个小组
            elseGroupResultInfos.add(userResultInfo)
            if (rightHeaderAdapter != null) {
                val view = rightHeaderGrid?.getChildAt(elseGroupResultInfos.size - 1)
                val holder = view?.tag as? HeaderHolder
                holder?.bindData(userResultInfo, rightHeaderAdapter?.defaultStyle ?: false)
            }
        }
        updateGroupProgress()

        // Filled once, when empty and a server time exists. Example: 12345 ms shows "耗时: 12.3s".
        val consumeTime = tvConsumeTime?.text
        if (TextUtils.isEmpty(consumeTime) && serverConsumeTime != 0L) {
            val seconds =
                DecimalFormat("0.0").format(java.lang.Float.valueOf(serverConsumeTime / 1000f).toDouble()) + "s"
            tvConsumeTime?.text = String.format(
                "耗时: %s",
                seconds
            )
        }
    }

    /**
     * Re-renders the score each time it is called. The result animation and sounds run only on the
     * first call, guarded by animShowed.
     */
    private fun showMyResult() { //showResult 中调用

        LOG.d(TAG, "showMyResult")
        val scoreBuild =
            SimplifySpanBuild(activity, tvScoreValue)
        scoreBuild.appendNormalText(myScore.toString())
            .appendSpecialUnit(
                SpecialTextUnit(
                    scoreUnit,
                    Color.parseColor("#FFD304"), 16f
                )
                    .useTextBold()
            )
        tvScoreValue?.text = scoreBuild.build()

        // hasTrue picks between the praise animations and the "wrong" one.
        if (!animShowed) {
            animShowed = true
            if (hasTrue) {

                // Counts correct answers across every stage stored on the user, not just this
                // stage.
                var myCount=0
                val me = exerciseHelper?.exerciseHelper?.me
                if (me != null) {
                    for (stageResult in me.answerResult.values) {
                        for (answerResult in stageResult.values) {
                            if (answerResult.isCorrect) {
                                ++myCount
                            }
                        }
                    }
                }

                tvMedal?.text = (String.format("共答对%d题", myCount))
                // Bands of correct answers: 5–9 small cow, 10–14 big cow, 15–19 legendary, 20 or
                // more king, and anything below 5 the excellent animation with its own sound.
                when (myCount) {
                    in 5..9 -> {
                        lottieAnimationView?.setAnimation("small_cow/small_cow.json")
                        lottieAnimationView?.setImageAssetsFolder("small_cow/small_cow_images")
                        val wxVoiceUrl: String = "wx_sounds/中断累计答对.mp3"
                        exerciseHelper?.playSound(wxVoiceUrl)
                    }

                    10, 11, 12, 13, 14 -> {
                        lottieAnimationView?.setAnimation("big_cow/big_cow.json")
                        lottieAnimationView?.setImageAssetsFolder("big_cow/big_cow_images")
                        val wxVoiceUrl: String = "wx_sounds/中断累计答对.mp3"
                        exerciseHelper?.playSound(wxVoiceUrl)
                    }
                    15, 16, 17, 18, 19 -> {
                        lottieAnimationView?.setAnimation("legendary/legendary.json")
                        lottieAnimationView?.setImageAssetsFolder("legendary/legendary_images")
                        val wxVoiceUrl: String =
                            "wx_sounds/中断累计答对.mp3"
                        exerciseHelper?.playSound(wxVoiceUrl)
                    }

                    else -> if (myCount >= 20) {
                        lottieAnimationView?.setAnimation("king/king.json")
                        lottieAnimationView?.setImageAssetsFolder("king/king_images")
                        val wxVoiceUrl: String = "wx_sounds/中断累计答对.mp3"
                        exerciseHelper?.playSound(wxVoiceUrl)
                    } else {
                        lottieAnimationView?.setAnimation("excellent/excellent.json")
                        lottieAnimationView?.setImageAssetsFolder("excellent/excellent_images")
                        val wxVoiceUrl: String =
                            "wx_sounds/中断常规答对.mp3"
                        exerciseHelper?.playSound(wxVoiceUrl)
                    }


                }
            } else {
               tvMedal?.text = ("答错啦")
                lottieAnimationView?.setAnimation("come_on/come_on.json")
                lottieAnimationView?.setImageAssetsFolder("come_on/come_on_images")
                val wxVoiceUrl: String = "wx_sounds/中断答错.mp3"
                exerciseHelper?.playSound(wxVoiceUrl)

            }


            // The animation plays once.
            lottieAnimationView?.repeatCount = 0
            lottieAnimationView?.playAnimation()
            // After 2000 ms the waiting background track starts, unless the group result is
            // already showing.
            lottieAnimationView?.postDelayed({
                 if (!isResultFinished) {
                     exerciseHelper?.playSound(
                         "wx_bg_music/答题等待.mp3",
                         -1
                     )
                 }
             }, 2000)
        }

         val format = DecimalFormat("0.0")
        // Falls back to the locally summed consumeTime. Example: 8400 ms is formatted as "8.4".
        if (serverConsumeTime == 0L) {
            serverConsumeTime = consumeTime
        }
         seconds = format.format(serverConsumeTime / 1000f)



        if(tvTime!=null){
            val scoreSeconds =
                SimplifySpanBuild(activity, tvTime)
            scoreSeconds.appendNormalText(seconds)
                .appendSpecialUnit(
                    SpecialTextUnit(
                        "秒",
                        Color.parseColor("#FFD304"), 16f
                    )
                        .useTextBold()
                )
            tvTime?.text = scoreSeconds.build()
        }
        // Passes the formatted seconds to the group result if it already exists.
        resultHelper?.let {
            if (resultHelper == null) return
            resultHelper!!.updateConsumeTime(seconds)
        }

    }

    /**
     * Hides the group result when the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        resultHelper?.hide()
    }


    /**
     * Always reports nine cells. Cells with a matching entry bind it, and the rest bind null, so
     * only the background is drawn. defaultStyle picks the left or right background.
     */
    inner class HeaderGridAdapter(var defaultStyle: Boolean) : BaseAdapter() {
        var userResultInfos: List<UserResultInfo> = ArrayList()
        override fun getCount(): Int {
            return 9
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses the holder stored in the view's tag; updateUserResultInfo also reads that tag to
         * rebind a single cell.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val headerHolder: HeaderHolder
            if (view == null) {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_wx_interrupt_header_item, parent, false)
                headerHolder = HeaderHolder(view)
            } else {
                headerHolder = view.tag as HeaderHolder
            }
            // Positions at or past the list size show an empty slot.
            if (userResultInfos.size > position) {
                headerHolder.bindData(userResultInfos[position], defaultStyle)
            } else {
                headerHolder.bindData(null, defaultStyle)
            }
            // Layout params are swapped only when the cell height differs from mItemSize, which
            // keeps cells square once setItemSize has run.
            val layoutParams =
                view!!.layoutParams as AbsListView.LayoutParams?
            if (layoutParams == null || layoutParams.height != mItemSize) {
                view.layoutParams = mItemLayoutParams
            }
            return view
        }


        // 图片宽高
        var mItemSize = 0

        //最后布局显示图片
        var mItemLayoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        /**
         * Does nothing if the size has not changed; otherwise it builds square params and redraws
         * every cell.
         */
        fun setItemSize(columnWidth: Int) {
            if (mItemSize == columnWidth) {
                return
            }
            mItemSize = columnWidth
            this.mItemLayoutParams =
                AbsListView.LayoutParams(mItemSize, mItemSize)
            notifyDataSetChanged()
        }
    }

    /**
     * ViewHolder模式
     */
    class HeaderHolder(itemView: View) {
        /**
         * The holder looks up its child views once when it is created.
         */
        var ivHeader: ImageView = itemView.findViewById(R.id.ivHeader)
        var ivHeaderBg: ImageView = itemView.findViewById(R.id.ivHeaderBg)
        var ivCorrect: LottieAnimationView = itemView.findViewById(R.id.resultAV)
        var ivMe: ImageView = itemView.findViewById(R.id.ivMe)

        /**
         * The background is set on every bind. With null info the other views keep whatever state
         * they last had.
         */
        fun bindData(userResultInfo: UserResultInfo?, defaultStyle: Boolean) {
            if (defaultStyle) {
                ivHeaderBg.setImageResource(R.drawable.wx_header_left_bg)

            } else {
                ivHeaderBg.setImageResource(R.drawable.wx_header_right_bg)
            }


            // me controls the "me" marker; the avatar stays hidden until its bitmap loads.
            userResultInfo?.apply {
                ivMe.visible(me)

                // After loading, the avatar scales from 0 to 1 over 200 ms, with the default icon
                // as placeholder and error image.
                ivHeader.invisible()

                ivHeader.context.getBitmapByLoad(userResultInfo.headImage, {

                    placeholderResId = R.drawable.wx_default_icon
                    errorResId = R.drawable.wx_default_icon

                }, {
                    ivHeader.setImageBitmap(it)
                    ivHeader.visible()

                    val set = AnimatorSet()
                    set.interpolator = LinearInterpolator()

                    val animatorList = mutableListOf<Animator>()
                    val scaleXAnim = ObjectAnimator.ofFloat(ivHeader, "scaleX", 0f, 1f)
                    val scaleYAnim = ObjectAnimator.ofFloat(ivHeader, "scaleY", 0f, 1f)
                    animatorList.add(scaleXAnim)
                    animatorList.add(scaleYAnim)

                    set.playTogether(animatorList)
                    set.duration = 200L
                    set.start()
                    AnimaUtil.animaAttachLifecycle(set, ivHeader)
                })


                // result 1 plays the wrong-answer animation once; anything else plays the correct
                // one.
                if (result == 1) { //答错
                    ivCorrect.setAnimation("result_error/result_error.json")
                    ivCorrect.setImageAssetsFolder("result_error/result_error_images")

                } else {
                    ivCorrect.setAnimation("result_correct/result_correct.json")
                    ivCorrect.setImageAssetsFolder("result_correct/result_correct_images")

                }
                ivCorrect.repeatCount = 0
                ivCorrect.playAnimation()

            }


        }

        /**
         * Runs after the view lookups above and stores the holder in the item view's tag.
         */
        init {
            itemView.tag = this
        }
    }

    /**
     * While the helper refuses to let the user leave, back only shows a toast. Otherwise the
     * callback removes itself and dispatches back again, so the next handler in line receives it.
     */
    private fun addBackPressedCallback() {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // canBack decides whether leaving is allowed; anything other than true blocks it.
                if (exerciseHelper?.canBack()  == true) {
                    remove()
                    activity?.onBackPressedDispatcher?.onBackPressed()
                } else {
                    showToast("正在答题 请勿退出哦")
                }
            }
        })
    }

}
