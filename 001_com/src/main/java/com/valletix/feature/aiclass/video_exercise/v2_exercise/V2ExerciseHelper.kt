/*
 * Runs one in-video exercise stage from start to finish. `showExercise` clears the previous stage,
 * stores the host views, starts a countdown to the stage end and builds an answer widget that fits
 * the exercise type. The widget reports back through the callback interfaces this class
 * implements. Answers are saved through `exerciseHelper.saveAnswer`, the player's own result is
 * shown in a result view, and a team PK result follows until five seconds after the stage end.
 * `resetStage` then restores the saved speed and volume and clears the shared state (`answer`,
 * `exerciseId`, `isJoinPk`, `videoExercise` and the timer jobs).
 */
package com.valletix.feature.aiclass.video_exercise.v2_exercise

import android.Manifest
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.AnswerResult
import com.valletix.common.data.ClassScoreConfig
import com.valletix.common.data.Exercise
import com.valletix.common.data.OptionsBean
import com.valletix.common.data.User
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.constant.EngineState
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.gone
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.answer.BaseAnswer
import com.valletix.feature.aiclass.answer.ChoiceAnswer
import com.valletix.feature.aiclass.answer.ConnectAnswer
import com.valletix.feature.aiclass.answer.DragAnswer
import com.valletix.feature.aiclass.answer.EvaluationAnswer
import com.valletix.feature.aiclass.callback.AnswerCallback
import com.valletix.feature.aiclass.callback.AnswerConfigCallback
import com.valletix.feature.aiclass.callback.EvaluationCallback
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.utils.PermissionUtil
import com.jalrorix.exoplayer.video.callback.VideoExerciseAnswerData
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import kotlin.math.max
import kotlin.random.Random
import unnamed.getClassConfigResult
import unnamed.hideV2TimeTitle
import unnamed.showV2TimeTitle

/**
 * Answer widgets are built with this instance as their callbacks. The `Consumer<String>` side
 * receives chosen option texts, which feed the live tally on a choice widget.
 */
class V2ExerciseHelper(private val exerciseHelper: ExerciseHelper) : AnswerCallback,
    EvaluationCallback, AnswerConfigCallback, Consumer<String> {
    companion object {
        private const val TAG = "V2ExerciseHelper"
    }

    /**
     * Built in `showPkResult` so the team result view fades in when it is added.
     * `resetResultContainer` detaches it again.
     */
    private var layoutTransition: LayoutTransition? = null
    private var exerciseParent: ViewGroup? = null
    private var container: ViewGroup? = null
    private var answerContainer: ViewGroup? = null
    private var resultContainer: ViewGroup? = null
    /**
     * Created lazily in `showAnswerResult` and reused while it is still a child of
     * `answerContainer`. Its `stage` field records which stage it last displayed.
     */
    private var answerView: VideoExerciseAnswerView? = null
    private var resultView: VideoExerciseTeamResultView? = null
    /**
     * Playback speed saved when a stage forces 1.0x. A value of 1.0f means there is nothing to
     * restore in `resetStage`.
     */
    private var oriSpeed: Float = 1.0f
    /**
     * Volume before a reading exercise halved it. The sentinel -1.0f means the volume was not
     * changed.
     */
    private var oriVolume : Float = -1.0f
    /**
     * Playback position in ms at which the exercise opened. Both the countdown and
     * `getAnswerDuration` measure from this value to the stage end.
     */
    private var currentPosition: Int = 0
    private var stageEndPosition: Int = 0
    /**
     * Countdown to the stage end. It is cancelled whenever an answer is submitted, so `onFinish`
     * does not also record a no-answer.
     */
    private var timer: Job? = null
    /**
     * Job that feeds simulated peer choices. It only runs for non-PK choice exercises.
     */
    private var createWeakAnswerTimer: Job? = null
    /**
     * Job that reveals the PK result and then resets the stage.
     */
    private var pkResultTimer: Job? = null
    private var videoExercise: Exercise? = null
    private var exerciseId: Int = 0
    /**
     * Copied from the stage's `join_pk`. It decides whether answers are graded, whether peers are
     * simulated and which engine `startEngine` uses.
     */
    private var isJoinPk: Boolean = false
    private var answer: BaseAnswer? = null
    private var tvTimeTitle: TextView? = null

    /**
     * `resetStage` runs first so any exercise still open is torn down. The player is then forced
     * to 1.0x, with the old speed saved only when it differs. Gesture seeking is cancelled and the
     * controls are hidden.
     */
    private fun initHelper() {
        resetStage()
        exerciseParent = null
        container = null
        answerContainer = null
        resultContainer = null
        currentPosition = 0
        exerciseHelper.controlWrapper.let {
            if (it.speed != 1.0f) {
                oriSpeed = it.speed
                it.speed = 1.0f
            }
            it.cancelGestureSeek()
            it.hide()
        }
        answerView?.hideResult()
        createWeakAnswerTimer?.cancel()
        timer?.cancel()
    }

    fun showExercise(
        exerciseParent: ViewGroup,
        container: ViewGroup,
        answerContainer: ViewGroup,
        resultContainer: ViewGroup,
        tvTimeTitle: TextView,
        currentPosition: Int
    ) {
        // `initHelper` must run before the new views are stored, because its `resetStage` hides
        // the old time title and clears the old containers.
        initHelper()
        this.exerciseParent = exerciseParent
        this.container = container
        this.answerContainer = answerContainer
        this.resultContainer = resultContainer
        this.tvTimeTitle = tvTimeTitle
        this.currentPosition = currentPosition
        startStageTimer()
        inflateExercise(true)
    }

    private fun startStageTimer() {
        exerciseHelper.showV2TimeTitle(tvTimeTitle)
        timer?.cancel()
        // Without a current stage or end time, no timer starts but the title stays visible.
        // Example: end 30000, position 12000 gives an 18000 ms countdown that ticks every second.
        val endAt = exerciseHelper.videoCurrentStage?.getEndAtWithPlayRange(exerciseHelper.t1) ?: return
        val timerStartAt = endAt - currentPosition
        LOG.debugD(TAG, "timer:$timerStartAt,$currentPosition,${exerciseHelper.videoCurrentStage}")
        timer = NBTimer.startTimer(total = timerStartAt, interval = 1000L) {
            onTick = { millis ->
                answer?.onCountDown((millis / 1000).toInt(), isJoinPk, 3000L)
                exerciseHelper.controlWrapper.hide()
            }
            // Runs only when no submission cancelled the timer first. It closes the exercise
            // views, except on the "排行榜" stage.
            onFinish = {
                    LOG.d(TAG, "视频习题倒计时结束")
                    container?.gone()
                    exerciseParent?.gone()
                    val stageName = exerciseHelper.videoCurrentStage?.name
                    if (stageName != "排行榜") {
                        // This is true unless the exercise is a "朗读题" in PK. PK reading exercises
                        // leave recording to the evaluation submit path, so only the eval cancel
                        // below applies to them.
                        if (videoExercise?.type != "朗读题" || !isJoinPk) {
                            recordAnswer(true, false, "", exerciseHelper.videoCurrentStage?.index)
                            if (isJoinPk) {
                                // A timeout in PK goes to result type 8, which
                                // `finishChoiceAnswer` keeps as 8.
                                finishChoiceAnswer(8, 0, 0)
                            } else {
                                // Non-PK reading exercises do not write an empty answer for the
                                // player. Every other non-PK type does.
                                if (videoExercise?.type != "朗读题") handleMyWeakNoAnswer()
                                resetAnswerView()
                                resetStage()
                            }
                        }
                        // Any evaluation still running is cancelled for every stage except "排行榜".
                        exerciseHelper.evaluationManager?.cancelEval()
                    }
                }
        }
    }


    /**
     * `checkAudioPermission` is false when this is re-entered from the permission result, so a
     * second request is not made. Only the first exercise of the stage is shown.
     */
    private fun inflateExercise(checkAudioPermission: Boolean) {
        val currentStage = exerciseHelper.videoCurrentStage
        if (currentStage == null) {
            LOG.e(TAG, "inflateExercise 答题视频currentStage数据为空，无法正常展示题目")
            return
        }
        val exercise = currentStage.exercises?.get(0)
        videoExercise = exercise
        if (exercise == null) {
            LOG.e(TAG, "inflateExercise 答题视频exercise数据为空，无法正常展示题目")
            return
        }
        exerciseId = exercise.id
        // This must be set before the widget is built, because the choice branch checks it to
        // decide on simulated peers.
        isJoinPk = exerciseHelper.videoCurrentStage?.join_pk ?: false
        LOG.d(TAG, "inflateExercise stage = ${exerciseHelper.videoCurrentStage}")
        exerciseHelper.promptDialog?.dismiss()
        exerciseParent?.visible()
        container?.apply {
            // The result is null for an unknown type, a choice exercise without options, or a
            // reading exercise whose permission request is still pending.
            answer = when (exercise.type) {
                "拖拽题" -> {
                    DragAnswer(exerciseHelper.videoActivity, this, this@V2ExerciseHelper, this@V2ExerciseHelper)
                }

                "朗读题" -> {
                    // When the check is skipped or passes, the volume is saved and halved (0.8
                    // becomes 0.4) while the player reads. `resetStage` puts it back.
                    if (!checkAudioPermission || checkRecordPermission()) {
                        oriVolume = exerciseHelper.controlWrapper.volume
                        exerciseHelper.controlWrapper.volume  = oriVolume * 0.5f
                        EvaluationAnswer(exerciseHelper.videoActivity, this, this@V2ExerciseHelper, this@V2ExerciseHelper)
                            .apply {
                                // Hands the engine's current init state to the widget. Later
                                // changes arrive through `voiceEngineInit`.
                                onInitResult(exerciseHelper.engineInit)
                                setEvaluationCallback(this@V2ExerciseHelper)

                            }
                    } else null
                }

                "选择题" -> {
                    val options = exercise.options
                    if (options == null) {
                        null
                    } else {
                        if (!isJoinPk) {
                            // Simulated peer choices are only produced outside PK.
                            randomUserWeakChoiceAnswer(options)
                        }
                        ChoiceAnswer(exerciseHelper.videoActivity, this, this@V2ExerciseHelper, this@V2ExerciseHelper)
                            .apply {
                                setChoiceCallback(this@V2ExerciseHelper)
                            }
                    }
                }

                "连线题" -> {
                        ConnectAnswer(exerciseHelper.videoActivity, this, this@V2ExerciseHelper, this@V2ExerciseHelper)
                }
                else -> {
                    LOG.e(TAG, "未知的题型：$exercise")
                    debugToast("未知的题型")
                    exerciseParent?.gone()
                    null
                }
            }
            if (answer != null) {
                answer?.inflate(exercise, isJoinPk)
                // Generated answers for group members are started only once a widget was built.
                exerciseHelper.randomGroupUserAnswer(mutableListOf(exercise))
            } else {
                // `&&` binds tighter than `||`, so this is true for any type other than "朗读题", or
                // for "朗读题" when permission is already granted. In those cases the null widget
                // means a parse failure and the activity closes. Otherwise the permission callback
                // will build the widget later.
                if (PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO) && TextUtils.equals(
                        exercise.type,
                        "朗读题"
                    ) || !TextUtils.equals(exercise.type, "朗读题")
                ) {
                    LOG.d(TAG, "answer 为空，不执行inflate")
                    showToast("解析题目出错，请重试")
                    exerciseHelper.videoActivity.finish()
                } else {
                    LOG.d(TAG, "等待朗读体申请权限")
                }
            }


        }
    }

    /**
     * After one second, this emits one random option every 500–1000 ms. Each emission is given to
     * a random remaining user and counted in the choice tally.
     */
    private fun randomUserWeakChoiceAnswer(itemData: List<OptionsBean>) {
        if (itemData.isEmpty() || exerciseHelper.allUsers.isEmpty()) {
            LOG.d(TAG, "randomUserWeakChoiceAnswer options或allUsers为空")
            return
        }
        // A shuffled copy, so removing users here leaves `exerciseHelper.allUsers` unchanged.
        val users = ArrayList(exerciseHelper.allUsers).apply { shuffle() }
        createWeakAnswerTimer?.cancel()
        createWeakAnswerTimer = exerciseHelper.videoActivity.lifecycleScope.launch {
            flow {
                delay(1000)
                // The loop emits one fewer item than there are users. With 4 users, 3 options are
                // emitted and one user never receives a generated answer.
                for (i in 0 until users.size - 1) {
                    // Example: 7.3 × 100 gives a 730 ms gap.
                    val random = (Random.nextDouble(5.0, 10.0) * 100).toLong()
                    delay(random)
                    val item = itemData[Random.nextInt(0, itemData.size)]
                    emit(item)
                }
            }.onEach { item ->
                val size = users.size
                LOG.debugD(TAG, "randomUserWeakChoiceAnswer,onEach:$item,size:$size")
                if (users.size <= 0) {
                    // Cancels the launching coroutine, which ends the collection.
                    cancel()
                    return@onEach
                }
                val user = users[Random.nextInt(0, users.size)]
                // A user who already has an answer keeps it. They are still removed and the option
                // is still counted.
                if (user.answerIsNull(exerciseHelper.stageIndex, exerciseId)) {
                    user.answerResult.put(
                        exerciseHelper.stageIndex,
                        mutableMapOf(exerciseId to AnswerResult(exerciseId, null, null, item.content))
                    )
                }
                users.remove(user)
                item.content?.let {
                    accept(it)
                }
            }.collect { }
        }
    }

    /**
     * Returns the current grant at once. When it is missing, the request result arrives later. A
     * grant calls `inflateExercise(false)`. A denial shows a dialog whose button also calls
     * `inflateExercise(false)`, and that call builds the reading widget even though permission is
     * still absent.
     */
    private fun checkRecordPermission(): Boolean {
        return PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO).also {
            if (!it) {
                PermissionUtil.requestPermission(
                    exerciseHelper.videoActivity,
                    Manifest.permission.RECORD_AUDIO
                ) {
                    LOG.e(TAG, "朗读题申请录音权限：$it")
                    if (it) inflateExercise(false)
                    else {
                        exerciseHelper.promptDialog?.dismiss()
                        val dialog = CommonDialog.Builder(exerciseHelper.videoActivity)
                            .setTitle("温馨提示")
                            .setContent("您已拒绝录音权限,为保证功能使用,请您在设置中手动开启,避免影响到您的使用")
                            .setCanceledOnTouchOutside(false)
                            .setFirstButton("确定") { dialog, _ ->
                                inflateExercise(false)
                                dialog?.dismiss()
                            }
                            .create()
                        dialog.apply {
                            show()
                        }
                        // Stored so that later `promptDialog?.dismiss()` calls close this dialog.
                        exerciseHelper.promptDialog = dialog
                    }
                }
            }
        }
    }

    override fun evaluateViewInited() {

    }

    override fun evaluateResultShowed(
        configs: MutableList<ClassScoreConfig>?,
        score: Int
    ) {
        // The evaluation widget calls this once its score display is done, and the shared result
        // panel opens next.
        finishEvaluationAnswer(configs)
    }

    /**
     * Called when the check-result view finishes. It closes the widget and the stage together.
     */
    override fun evaluateCheckResultShowed() {
        resetAnswerView()
        resetStage()
    }

    /**
     * Outside PK, only a speaking-volume check runs for the answer duration, and the level is
     * forwarded to the widget. In PK, a full scored evaluation starts, but only when an evaluation
     * manager exists and `correct_answer` is not empty.
     */
    override fun startEngine(vad: Boolean?) {
        if (!isJoinPk && videoExercise != null) {
            val duration = getAnswerDuration()
            exerciseHelper.checkVolume(duration, videoExercise!!) {
                LOG.debugD(TAG, "开口检测音量：$it")
                voiceEngineVolume(it.toInt())
            }
        } else if (exerciseHelper.evaluationManager != null && videoExercise?.correct_answer?.isNotEmpty() == true) {
            val evalType = videoExercise?.sub_type
            LOG.d(TAG, "evalType = $evalType, content = ${videoExercise?.correct_answer}; ${exerciseHelper.callback}")
            val content = videoExercise?.correct_answer ?: return
            val (evalParam, serverType) = EvaluationUtil.getEvaluationTypeByShowText(
                content, content, videoExercise?.sub_type != "中文"
            )
            // The timeout is the larger of the exercise's `max_duration` in seconds and the
            // engine's estimate. Example: a max of 10 s against an estimate of 6000 ms gives 10000
            // ms.
            val timeoutMillis = max(((videoExercise?.max_duration ?: 0) * 1000).toLong(),
                EvaluationUtil.calculateEvaluationMillis(evalParam, content))
            val param = EvaluationParam.Builder().timeOutMillis(timeoutMillis)
                .evalType(evalParam)
                .serverType(serverType)
                .evaluationText(content)
                .text(content)
                .wavPath(getAudioScoreFileByIndex().absolutePath)
                .evaluationCallback(exerciseHelper.callback)
                .build()
            exerciseHelper.evaluationManager?.startEval(param)
        }
    }

    /**
     * 获取当前题目的录音文件
     */
    private fun getAudioScoreFileByIndex(): File {
        return ExerciseHelper.getAudioScoreFileByIndex(exerciseId, 1)
    }

    override fun stopEngine(useful: Boolean) {
        exerciseHelper.evaluationManager?.stopEval()
        exerciseHelper.audioManager?.stopRecordNow()
    }

    /**
     * In PK, only the evaluation engine state counts. Outside PK, only the audio manager counts,
     * and a missing manager counts as stopped.
     */
    override fun engineStopped(): Boolean {
        if (isJoinPk) {
            if (exerciseHelper.evaluationManager?.engineState != EngineState.STOP) return false
        } else if (exerciseHelper.audioManager != null) {
            if (exerciseHelper.audioManager?.isStop() != true) return false
        }
        return true
    }

    /**
     * Returns a new `Stage` with only these two fields copied. Both are 0 when no stage is set.
     */
    override fun getCurrentStage(): Schedule.Stage {
        val stage = Schedule.Stage()
        stage.max_duration = exerciseHelper.videoCurrentStage?.max_duration ?: 0
        stage.index = exerciseHelper.videoCurrentStage?.index ?: 0
        return stage
    }

    /**
     * Uses the same span as the countdown. Example: end 30000 and position 12000 gives 18000, or 0
     * without a stage.
     */
    override fun getAnswerDuration(): Long {
        return (exerciseHelper.videoCurrentStage?.getEndAtWithPlayRange(exerciseHelper.t1)
            ?.minus(currentPosition) ?: 0).toLong()
    }

    override fun getExercise(): Exercise? {
        return videoExercise
    }

    override fun isJoin_pk(): Boolean {
        return isJoinPk
    }

    override fun answerSubmit(
        user_answer: String?,
        is_correct: Boolean,
        showFinishAnswer: Boolean,
        score: Int,
        speed: Long
    ) {
        LOG.d(
            TAG,
            "选择题结果上报：user_answer:$user_answer--is_correct:$is_correct--score:$score"
        )
        // Outside PK, every choice is saved as correct. Only PK uses the widget's grading.
        recordAnswer(
            false,
            if (isJoinPk) is_correct else true,
            user_answer,
            exerciseHelper.videoCurrentStage?.index
        )
        if (showFinishAnswer) {
            timer?.cancel()
            val resultType = if (is_correct) 1 else 2
            // `is_correct` becomes type 1 or 2, which `finishChoiceAnswer` turns into 1 or 4.
            finishChoiceAnswer(resultType, score, if (is_correct) 1 else 0)
        }
    }

    override fun submitExercise(
        exercise: Exercise?,
        is_correct: Boolean,
        resultJson: JSONObject?,
        score: Int,
        speed: Long,
        evalResult: EvalResult?,
        stageIndex: Int
    ) {
        LOG.d(TAG, "语音评测题结果上报")
        // Outside PK, any non-zero score counts as correct. The result screen is not opened here,
        // because it follows from `evaluateResultShowed`.
        recordAnswer(
            false,
            if (isJoinPk) {
                is_correct
            } else {
                if (score != 0) true else is_correct
            },
            resultJson?.toString(),
            stageIndex
        )
        // Stops the countdown so its `onFinish` does not also record a no-answer.
        timer?.cancel()
    }

    /**
     * 记录答题结果
     *
     * @param is_no_answer 是否未作答，用于区分没有作答和答案错误
     * @param is_correct 是否回答正确
     */
    private fun recordAnswer(
        is_no_answer: Boolean,
        is_correct: Boolean,
        user_answer: String?,
        stageIndex: Int?
    ) {
        LOG.d(TAG, "recordAnswer,is_correct=$is_correct,stageIndex=$stageIndex,exerciseId=$exerciseId")
        // The correctness flag is stored as 1 or 0 together with the current `exerciseId`.
        exerciseHelper.saveAnswer(
            is_no_answer,
            VideoExerciseAnswerData(user_answer, if (is_correct) 1 else 0, exerciseId, stageIndex)
        )
    }

    override fun showVoiceEngineTimeout() {
        // The old prompt is dismissed on every device. The replacement notice is shown only on
        // lower-end devices.
        exerciseHelper.promptDialog?.dismiss()
        if (AppUtil.isLowerDevice()) {
            val dialog = CommonDialog.Builder(exerciseHelper.videoActivity)
                .setTitle("温馨提示")
                .setContent("由于您的设备配置较低，尚未得出评测结果，后面将为您补上结果，但建议最好更换设备")
                .setFirstButton("好的", null)
                .setCanceledOnTouchOutside(false)
                .create()
            dialog.show()
            exerciseHelper.promptDialog = dialog
        }
    }

    override fun getOnlineUserAvatars(): MutableList<String> {
        return ArrayList<String>().apply {
            exerciseHelper.allUsers.forEach user@{ user ->
                add(user.head_img ?: return@user)
            }
        }
    }

    override fun toast(message: String?) {
        showToast(message)
    }

    override fun playSound(id: String?) {
        exerciseHelper.playSound(id, 0)
    }

    override fun vibrator() {
        exerciseHelper.vibrator(30L)
    }


    /**
     * These engine forwarders act only while the current widget is an `EvaluationAnswer`.
     * Otherwise they do nothing.
     */
    fun voiceEngineInit(success: Boolean) {
        (answer as? EvaluationAnswer)?.onInitResult(success)
    }

    fun voiceEngineVolume(volume: Int) {
        (answer as? EvaluationAnswer)?.onVolume(volume)
    }

    fun voiceEngineResult(result: EvalResult?) {
        (answer as? EvaluationAnswer)?.run {
            onResult(this@V2ExerciseHelper.getExercise(), result, this@V2ExerciseHelper.isJoinPk)
            // The result is passed to the widget first, then the same result may be resubmitted.
            retrySubmitOralExerciseIfNeed(result)
        }
    }

    fun voiceEngineRecordStop() {
        (answer as? EvaluationAnswer)?.onRecordStop()
    }

    /**
     * 显示朗读题答题结果
     */
    private fun finishEvaluationAnswer(configs: MutableList<ClassScoreConfig>?) {
        LOG.d(TAG, "finishEvaluationAnswer")
        // Result type, score, correct count and stars all come from the configured score tiers.
        val evalResult = exerciseHelper.getClassConfigResult(configs)
        showAnswerResult(
            "朗读题",
            evalResult.resultType,
            evalResult.score,
            evalResult.correctCount,
            evalResult.totalStar
        )
    }

    /**
     * 显示选择题答题结果
     */
    private fun finishChoiceAnswer(resultType: Int, score: Int, correctCount: Int) {
        LOG.d(TAG, "finishChoiceAnswer")
        // Choice codes are remapped: 1 stays 1, 2 becomes 4, 3 becomes 2, and anything else,
        // including the timeout's 8, becomes 8.
        val finalResultType = when (resultType) {
            1 -> 1
            2 -> 4
            3 -> 2
            else -> 8
        }
        showAnswerResult("选择题", finalResultType, score, correctCount)

    }

    private fun showAnswerResult(
        questionType: String,
        resultType: Int,
        score: Int,
        correctCount: Int,
        totalStar: Int = 0
    ) {
        // A new view is built when none exists or when it was detached, for example by
        // `onDestroy`. Its close callback runs `resetAnswerView`.
        if (answerView == null || answerContainer?.indexOfChild(answerView!!) == -1) {
            VideoExerciseAnswerView(exerciseHelper.videoActivity, this) {
                resetAnswerView()
            }.let {
                answerContainer?.addView(it)
                answerView = it
            }
        }
        // Stops the same stage from being shown twice, which would rewrite my result and restart
        // the PK timer. It also returns when both stages are null. `resetAnswerView` clears
        // `stage` to allow the next display.
        if (exerciseHelper.videoCurrentStage == answerView?.stage) return
        answerView?.showMyResult(
            exerciseHelper.videoCurrentStage,
            questionType,
            resultType,
            score,
            correctCount,
            totalStar
        )
        exerciseHelper.me?.let {
            handleMyResult(it, resultType, score)
        }
        showPkResult()
        exerciseHelper.playSound("wx_bg_music/等待队友答题.mp3", -1)
    }

    /**
     * 展示pk的结果
     */
    private fun showPkResult() {
        // A team view that is still attached is reused, and only its timer restarts.
        if (resultView != null && (resultContainer == null || resultContainer?.indexOfChild(resultView!!) != -1)) {
            startPkResultTimer()
            return
        }
        resultContainer?.clearAnimation()
        layoutTransition = LayoutTransition()
        // The new child stays transparent for 500 ms and then fades in over 500 ms.
        val defaultAnimator = AnimatorSet().apply {
            val animator = ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f).apply {
                startDelay = 500
            }
            play(animator)
            duration = 500
        }
        layoutTransition!!.setAnimator(LayoutTransition.APPEARING, defaultAnimator)
        resultContainer?.layoutTransition = layoutTransition

        // Without both groups, no team view is added and no PK timer runs, although the transition
        // stays installed.
        if (exerciseHelper.myGroup == null || exerciseHelper.otherGroup == null) {
            return
        }
        VideoExerciseTeamResultView(exerciseHelper.videoActivity,
            this,
            exerciseHelper.stageIndex,
            mutableListOf(exerciseId),
            exerciseHelper.myGroup!!,
            exerciseHelper.otherGroup!!).apply {
            // Starts transparent so that the APPEARING animator performs the fade.
            alpha = 0f
            resultContainer?.addView(this)
            resultView = this
        }
        startPkResultTimer()

    }


    internal fun setGroupPkResult() {
        exerciseHelper.setGroupPkResult()
    }

    /**
     * 创建假用户的答题数据
     */
    fun createUserAnswer(user: User, exercise: Exercise?) {

        val random = Random.nextInt(0, 10)
        val score = exercise?.let { ex ->
            val scoreConfig = ex.getClassScoreConfig(isJoinPk)
            if (scoreConfig != null) {
                if (random <= 1) {
                    scoreConfig.lastOrNull()?.class_score?.toFloat() ?: 0f
                } else {
                    if (user.isLeftGroup == true && random >= 3) {
                        scoreConfig[0].class_score.toFloat()
                    } else {
                        scoreConfig[random % (scoreConfig.size)].class_score.toFloat()
                    }
                }
            } else {
                val aRandom =
                    if (random > 2 && user.isLeftGroup == true) 1 else 0
                Random.nextInt(aRandom, 5).toFloat()
            }
        } ?: Random.nextInt(if (random > 2 && user.isLeftGroup == true) 1 else 0, 5).toFloat()
        val correctType = if (score > 2) 0 else 1
        LOG.debugD(TAG, "随机生成答题数据的用户：$score,是否是队友：${user.isLeftGroup},random:$random")
        if (user.answerIsNull(exerciseHelper.stageIndex, exerciseId)) {
            AnswerResult(exerciseId, score, correctType).apply {
                user.answerResult.put(
                    exerciseHelper.stageIndex,
                    mutableMapOf(exerciseId to this)
                )
                LOG.debugD(TAG, "随机生成答题数据的用户：$this")
            }
        }
    }

    /**
     * 更新我的答题数据
     */
    fun handleMyResult(me: User, resultType: Int, score: Int) {
        // Result types 1, 16 and 32 map to 0, types 2 and 64 map to 2, and all others map to 1.
        // Unlike the simulated answers, this overwrites any existing entry for the stage.
        val correctType = when (resultType) {
            1, 16, 32 -> 0
            2, 64 -> 2
            else -> 1
        }
        me.answerResult.put(
            exerciseHelper.stageIndex,
            mutableMapOf(
                exerciseId to
                        AnswerResult(exerciseId, score.toFloat(), correctType)
            )
        )
    }

    /**
     * 更新我的答题数据，未作答时调用
     */
    fun handleMyWeakNoAnswer() {
        // Score and correctness stay null and the answer text is empty, so the player is shown as
        // not having answered.
        exerciseHelper.me?.answerResult?.put(
            exerciseHelper.stageIndex,
            mutableMapOf(exerciseId to AnswerResult(exerciseId, null, null, ""))
        )
    }

    fun userFinishAnswer(user: User) {
        resultView?.userFinishAnswer(user)
    }

    /**
     * 阶段结束时展示pk结果，再过5秒结束本阶段
     */
    private fun startPkResultTimer() {
        // Measures from the live player position, not the stored `currentPosition`. Example: end
        // 30000 and position 25000 waits 5000 ms, shows the result, then waits 5000 ms. At 2000 ms
        // past the end, it shows at once and waits 3000 ms. At 5000 ms or more past the end, it
        // returns without a timer.
        val stage = exerciseHelper.videoCurrentStage ?: return
        val stageEndMills =
            stage.getEndAtWithPlayRange(exerciseHelper.t1) - exerciseHelper.controlWrapper.currentPosition
        val resultMills = 5000L
        val totalMills = stageEndMills + resultMills
        // This check comes before the cancel, so a previously started PK timer keeps running when
        // no new one is needed.
        if (totalMills <= 0) return
        pkResultTimer?.cancel()
        pkResultTimer = exerciseHelper.videoActivity.lifecycleScope.launch {
            if (stageEndMills <= 0L) {
                resultView?.showPkResult()
                delay(totalMills)
            } else {
                delay(stageEndMills)
                resultView?.showPkResult()
                delay(resultMills)
            }
            // The team result is settled first, then the whole stage is cleared.
            setGroupPkResult()
            resetStage()
        }

    }

    /**
     * 重置AnswerView
     */
    private fun resetAnswerView() {
        LOG.d(TAG, "resetAnswerView")
        // A non-PK reading exercise keeps its views for two more seconds so the feedback stays
        // visible. Every other case hides them at once. Speed and volume are not restored here,
        // because `resetStage` does that.
        if (!isJoinPk && answer is EvaluationAnswer) {
            exerciseHelper.videoActivity.lifecycleScope.launch {
                delay(2000L)
                container?.gone()
                exerciseParent?.gone()
            }
        } else {
            container?.gone()
            exerciseParent?.gone()
        }
        timer?.cancel()
        createWeakAnswerTimer?.cancel()
        answer?.resetContentLayout()
        answer?.reset()
        answer = null
        // Clears the stage mark so the next `showAnswerResult` passes its guard.
        answerView?.stage = null
    }

    private fun resetResultContainer() {
        // Stops both the reveal timer and the simulated-answer generation before the team view is
        // destroyed and removed.
        pkResultTimer?.cancel()
        exerciseHelper.createUserAnswerTimer?.cancel()
        resultView?.destroy()
        resultContainer?.apply {
            clearAnimation()
            layoutTransition = null
            removeAllViews()
            resultView = null
        }
    }

    /**
     * 重置当前阶段的答题状态
     */
    internal fun resetStage() {
        // Undoes everything one stage set up: the title, current playback work, the result panel,
        // identity and PK flags, dialogs, speed, volume and the widget. Speed and volume are
        // restored only when a value was saved.
        LOG.d(TAG, "resetStage")
        exerciseHelper.hideV2TimeTitle(tvTimeTitle)
        exerciseHelper.stopCurrent()
        resetResultContainer() //重置答题结果页面
        exerciseId = 0
        isJoinPk = false
        videoExercise = null
        exerciseHelper.promptDialog?.dismiss()
        if (oriSpeed != 1.0f) {
            exerciseHelper.controlWrapper.speed = oriSpeed
        }
        oriSpeed = 1.0f
        if ( oriVolume != -1.0f) {
            exerciseHelper.controlWrapper.volume = oriVolume
        }
        oriVolume = -1.0f
        answer?.resetContentLayout()
        answer?.reset()
        answer = null
    }

    fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        // Views are removed first, so a later `showAnswerResult` sees the old answer view as
        // detached and builds a new one.
        container?.removeAllViews()
        answerContainer?.removeAllViews()
        resetAnswerView()
        resetStage()
        timer?.cancel()
    }

    fun canBack(): Boolean {
        // Back navigation is allowed only when no answer widget is active.
        return answer == null
    }

    /**
     * 接收选择题的作答选项
     */
    override fun accept(answer: String) {
        showResultDetail(answer)
    }

    /**
     * 显示结果详情,只有选择题有这个数据
     */
    private fun showResultDetail(user_answer: String) {
        (answer as? ChoiceAnswer)?.apply {
            val map = resultDetailData?.toMutableMap() ?: mutableMapOf()
            var number = map.get(user_answer)
            if (number == null) {
                number = 1
            } else {
                number++
            }
            map.put(user_answer, number)
            showResultDetail(map)
        }
    }

    override fun floatingDistance(): Int {
        return 5
    }

    override fun showPkProgress(): Boolean {
        return true
    }

}
