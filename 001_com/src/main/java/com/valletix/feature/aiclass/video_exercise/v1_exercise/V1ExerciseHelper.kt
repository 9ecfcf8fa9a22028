/*
 * Runs the interrupt exercise phase of a video lesson. showInterrupt swaps in a fresh
 * InterruptFragmentNew holding the current stage's exercises, and once the transaction commits it
 * starts a stage countdown whose finish calls resetHelper. Most properties forward to the shared
 * ExerciseHelper, which holds the activity, audio, evaluation engine and user and group data.
 * Engine callbacks and other users' finished answers reach the fragment only while isInterrupting
 * holds. Answers live in each user's answerResult map, keyed by stage index and then by exercise
 * id.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import android.view.ViewGroup

import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.AnswerResult
import com.valletix.common.data.Exercise
import com.valletix.common.data.Stage
import com.valletix.common.data.User
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.SimpleEvaluationCallback
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.extension.isAvailable
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.jalrorix.exoplayer.aduio.AudioPlayManager
import com.jalrorix.exoplayer.video.callback.VideoExerciseAnswerData

import kotlin.random.Random

import kotlinx.coroutines.Job

class V1ExerciseHelper(
    val exerciseHelper: ExerciseHelper,
) {
    val TAG = "V1ExerciseHelper"
    val audioPlayerManger: AudioPlayManager
        get() = exerciseHelper.audioPlayerManger

    val callback: SimpleEvaluationCallback?
        get() = exerciseHelper.callback

    val evaluationManager: EvaluationManager?
        get() = exerciseHelper.evaluationManager

    val voiceSpaceNotEnough: Boolean
        get() = exerciseHelper.voiceSpaceNotEnough

    val engineInit: Boolean
        get() = exerciseHelper.engineInit

    val isPause: Boolean
        get() = exerciseHelper.isPause

    val videoCurrentStage: Stage?
        get() = exerciseHelper.videoCurrentStage

    /**
     * Set only by showInterrupt and cleared by resetHelper; isInterrupting and every forwarding
     * method depend on it.
     */
    var interruptFragmentNew: InterruptFragmentNew? = null

    /**
     * Countdown for the current stage; it is cancelled before a restart and on reset.
     */
    var stageTimer: Job? = null

    fun showInterrupt(
        container: ViewGroup,
        currentPosition: Int,
    ) {
        // Runs before the null check, so it still happens when the stage has no exercise list and
        // the method returns early.
        exerciseHelper.stopCurrent()
        val exercises = videoCurrentStage?.exercises ?: return
        // 添加中断fragment
        val transaction = exerciseHelper.videoActivity.supportFragmentManager.beginTransaction()
        // The previous fragment is removed in the same transaction, so only one interrupt fragment
        // stays attached.
        interruptFragmentNew?.let {
            transaction.remove(it)
        }

        // Each interrupt gets a new fragment with a mutable copy of the exercises and a
        // back-reference to this helper.
        val ifn = InterruptFragmentNew().apply {
            exerciseHelper = this@V1ExerciseHelper
            exerciseList = exercises.toMutableList()
        }

        transaction.replace(container.id, ifn, "中断答题中")
            .runOnCommit {
                startInterruptTimer()
            }
            .commitNowAllowingStateLoss()
        interruptFragmentNew = ifn
        exerciseHelper.randomGroupUserAnswer(exercises)
    }

    private fun startInterruptTimer() {
        // Cancelling first keeps at most one countdown alive. No timer starts when the stage or
        // its max_duration is null.
        stageTimer?.cancel()
        val videoCurrentStage = videoCurrentStage ?: return
        val timer = videoCurrentStage.max_duration ?: return
        // Adds 5000 to max_duration: 30000 gives a 35000 total with a 1000 interval, and a tick
        // value of 34500 reaches the fragment as 34.
        stageTimer = NBTimer.startTimer(
            total = timer + 5 * 1000,
            interval = 1000,
        ) {
            onTick = {
                interruptFragmentNew?.onStageTimeTick((it / 1000).toInt())
            }
            onFinish = {
                resetHelper()
            }
        }
    }

    /**
     * Also works when no interrupt is showing: the video resume and fragment removal are skipped,
     * but both timers are still cancelled.
     */
    fun resetHelper() {
        val interruptFragment = interruptFragmentNew
        if (interruptFragment != null) {
            exerciseHelper.resumeVideo()
            exerciseHelper.videoActivity.supportFragmentManager.beginTransaction()
                .remove(interruptFragment).commitNowAllowingStateLoss()
        }
        interruptFragmentNew = null
        stageTimer?.cancel()
        exerciseHelper.createUserAnswerTimer?.cancel()
    }

    fun voiceEngineInit(success: Boolean) {
        if (isInterrupting()) {
            interruptFragmentNew?.handleEngineInit(success)
        }
    }

    fun voiceEngineVolume(volume: Int) {
        if (isInterrupting()) {
            interruptFragmentNew?.handleEngineVolume(volume)
        }
    }

    fun voiceEngineResult(result: EvalResult) {
        if (isInterrupting()) {
            interruptFragmentNew?.handleEngineResult(result)
        }
    }

    /**
     * True only while the activity is available, the fragment is visible and its result is not
     * finished. It gates engine callbacks, other users' answers and back navigation.
     */
    private fun isInterrupting(): Boolean {
        return exerciseHelper.videoActivity.isAvailable() && interruptFragmentNew?.isVisible == true && interruptFragmentNew?.isResultFinished != true
    }

    /**
     * Records the answer on the local user and then saves it. is_correct false is stored as wrong
     * flag 1. The local record falls back to stage 0 when no stage is current, while the saved
     * data carries the nullable index.
     */
    fun submitExercise(exercise: Exercise, is_correct: Boolean, user_answer: String?, score: Int, speed: Long) {
        val stageIndex: Int = videoCurrentStage?.index ?: 0
        LOG.d(TAG, "submitExercise,is_correct=$is_correct,stageIndex=$stageIndex,exerciseId=${exercise.id},score:$score")
        exerciseHelper.me?.let {
            val answerResult = AnswerResult(exercise.id, score.toFloat(), if (!is_correct) 1 else 0)
            val stageMap = it.answerResult[stageIndex]
            // The first answer in a stage creates that stage's map; later answers overwrite the
            // entry for the same exercise id.
            if (stageMap == null) {
                it.answerResult[stageIndex] = mutableMapOf(exercise.id to answerResult)
            } else {
                stageMap[exercise.id] = answerResult
            }
        }

        exerciseHelper.saveAnswer(
            false,
            VideoExerciseAnswerData(
                user_answer,
                if (is_correct) 1 else 0,
                exercise.id,
                exerciseHelper.videoCurrentStage?.index,
            ),
        )
    }

    /**
     * Each current-stage exercise the local user left unanswered gets score 0 and wrong flag 1;
     * existing answers are kept.
     */
    fun buildMyNoAnswer() {
        val remainList = videoCurrentStage?.exercises ?: return
        remainList.forEach {
            exerciseHelper.me?.let { user ->
                if (user.answerIsNull(exerciseHelper.stageIndex, it.id)) {
                    user.answerResult.getOrPut(exerciseHelper.stageIndex) { mutableMapOf() }[it.id] = AnswerResult(it.id, 0f, 1)
                }
            }
        }
    }

    /**
     * Fills random answers only for exercises this user has not answered yet; a null list does
     * nothing.
     */
    fun createUserAnswer(user: User, exercises: List<Exercise>?) {
        exercises?.forEach { exercise ->
            val exerciseId = exercise.id
            // Right for values 1 to 5 out of 0 to 5, so about five answers in six.
            val isRight = Random.nextInt(0, 6) > 0
            // 朗读题 scores fall between 50 and 100. Other right answers score 100, or 20 one time in
            // five, and wrong answers score 0.
            val score = when {
                "朗读题" == exercise.type ->{
                    Random.nextInt(0, 51) + 50
                }
                isRight -> {
                    if (Random.nextInt(0, 5) == 0) 20 else 100
                }
                else -> {
                    0
                }
            }
            // Only scores above 60 clear the wrong flag, so 60 itself and a right answer scored 20
            // are both stored as wrong.
            val isWrong = if (score > 60) {//分数60以下算错题
                0
            } else {
                1
            }
            if (user.answerIsNull(exerciseHelper.stageIndex, exerciseId)) {
                user.answerResult.getOrPut(exerciseHelper.stageIndex) { mutableMapOf() }[exerciseId] = AnswerResult(exerciseId, score.toFloat(), isWrong)
                LOG.debugD(TAG, "随机生成答题数据的用户：${user}")
            }
        }
    }

    fun setGroupPkResult() {
        exerciseHelper.setGroupPkResult()
    }

    /**
     * Users with no answer map for the current stage are skipped.
     */
    fun userFinishAnswer(user: User) {
        if (isInterrupting()) {
            user.answerResult[exerciseHelper.stageIndex]?.let { stageMap ->
                interruptFragmentNew?.otherUserFinishAnswer(user, stageMap)
            }
        }
    }

    /**
     * Falls back to 0 when there is no local user.
     */
    fun getMeCurrentStageScore(): Float {
        return exerciseHelper.me?.getUserAverageScore(exerciseHelper.stageIndex) ?: 0f
    }

    /**
     * Gives the local user's 1-based position in the group rank list, or 1 when the group, list or
     * user is missing. A user absent from the list gets indexOf −1, so the result is 0.
     */
    fun getMeCurrentStageRank(): Int {
        return (
            exerciseHelper.myGroup?.getRankUserList(
                exerciseHelper.stageIndex,
            )?.let { rankUserList ->
                exerciseHelper.me?.let { me -> rankUserList.indexOf(me) + 1 }
            }
                ?: 1
            )
    }

    /**
     * Any earlier prompt dialog is dismissed and replaced. The new one is shown only when its
     * activity is non-null and available, and otherwise stays stored but hidden.
     */
    fun showPromptDialog(dialogBuilder: CommonDialog.Builder) {
        exerciseHelper.promptDialog?.dismiss()
        exerciseHelper.promptDialog = dialogBuilder.create()
        val activity = exerciseHelper.promptDialog?.activity
        if (activity != null && activity.isAvailable()) {
            exerciseHelper.promptDialog?.show()
        }
    }

    fun playSound(id: String?, loopCount: Int = 0) {
        exerciseHelper.playSound(id, loopCount)
    }

    fun stopCurrentSound() {
        exerciseHelper.stopCurrent()
    }

    /**
     * Back navigation is blocked while an interrupt is active.
     */
    fun canBack(): Boolean {
        return !isInterrupting()
    }

    fun onDestroy() {
        resetHelper()
    }
}
