/*
 * Runs the speaking-exercise stage of a video lesson. It shows and hides an evaluation fragment
 * over the video, turns speech-evaluation scores into per-user answer records, makes up scores for
 * the other participants, and shows a team result view that fades itself out. A real score goes
 * through submitExercise into updateUserAnswer and then exerciseHelper.saveAnswer, while
 * createRequestParams and getJsCommandData package the same evaluation for the web side. The
 * fragment lives in the companion, so every helper instance shares it. The average score that
 * decides simulated results is fixed the first time createUserAnswer reads it.
 */
package com.valletix.feature.aiclass.video_exercise.v21_exercise

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valletix.common.data.AnswerResult
import com.valletix.common.data.ClassConfigResult
import com.valletix.common.data.ClassScoreConfig
import com.valletix.common.data.Exercise
import com.valletix.common.data.Group
import com.valletix.common.data.User
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.extension.debugToast
import com.valletix.extension.isAvailable
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.PlaySoundCallback
import com.valletix.feature.aiclass.data.CampaignReportBean
import com.valletix.feature.aiclass.data.ResultBean
import com.valletix.feature.aiclass.data.V21EvalAudioQuestion
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.jalrorix.exoplayer.video.callback.VideoExerciseAnswerData

import org.json.JSONObject

import unnamed.getClassConfigResult
import unnamed.hideV2TimeTitle
import unnamed.showV2TimeTitle

import kotlin.random.Random

class V21ExerciseHelper(val exerciseHelper: ExerciseHelper) : PlaySoundCallback {
    /**
     * Non-null only while a result view has been built; resetResultContainer destroys it and
     * clears it.
     */
    private var resultView: V21VideoExerciseTeamResultView? = null
    private var layoutTransition: LayoutTransition? = null
    private var mTvTimeTitle: TextView? = null
    /**
     * Lazy, so it is computed once, at the first createUserAnswer call, from the answers recorded
     * for me by then; answers submitted later do not change it.
     */
    private val meAvargeScore by lazy {
        getMeAverageScore()
    }

    /**
     * Drawn once per helper, so every simulated user in the middle score band gets the same team
     * outcome.
     */
    private val myGroupSuccess = Random.nextBoolean()

    companion object {
        const val TAG = "V21ExerciseHelper"
        const val SUCCESS = 1
        const val ERROR = 0
        // Kept in the companion, so it outlives a single helper; each show rebinds it to the
        // current helper.
        var aiClassEvalFragment: AIClassEvalFragment? = null
    }

    /** 跟读 */
    fun showEvalExercise(container: ViewGroup, tvTimeTitle: TextView) {
        this.mTvTimeTitle = tvTimeTitle
        exerciseHelper.stopCurrent()
        val fragmentManager = exerciseHelper.videoActivity.supportFragmentManager
        // Begun before the replace commit below and committed afterwards to show the fragment that
        // is now current.
        val transaction = fragmentManager.beginTransaction()
        // The fragment is created once per fragment manager and kept in the companion, so later
        // calls only show it again.
        if (aiClassEvalFragment?.let { fragmentManager.fragments.contains(it) } != true) {
            val fragment = AIClassEvalFragment(exerciseHelper.courseData)
            fragmentManager.beginTransaction().replace(container.id, fragment, "评测")
                .commitNowAllowingStateLoss()
            aiClassEvalFragment = fragment
        }
        aiClassEvalFragment?.run {
            setV21ExerciseHelper(this@V21ExerciseHelper)
            transaction.show(this)
            transaction.setCustomAnimations(R.anim.fragment_scale, 0)
            transaction.commitNowAllowingStateLoss()
            webResume()
        }
    }

    /**
     * Hides the fragment rather than removing it, so the next showEvalExercise only shows it
     * again; the video resumes and the web content pauses.
     */
    fun removeEvalExercise() {
        val fragmentManager = exerciseHelper.videoActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        aiClassEvalFragment?.run {
            exerciseHelper.resumeVideo()
            webPause()
            transaction.hide(this).commitNowAllowingStateLoss()
        }
    }

    fun showPkResultView(exercises: List<Exercise>?, resultContainer: ViewGroup?) {
        // Returns early when there is no container or the view is already attached, which prevents
        // a second result view.
        resultView?.run {
            if (resultContainer == null || resultContainer.indexOfChild(this) != -1) return
        }
        resultContainer?.clearAnimation()
        // Installed before the group check, so the container keeps this zero-duration appear
        // transition even if the method returns early below.
        layoutTransition = LayoutTransition()
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f))
        animatorSet.duration = 0
        layoutTransition?.setAnimator(LayoutTransition.APPEARING, animatorSet)
        resultContainer?.layoutTransition = layoutTransition
        if (exerciseHelper.myGroup == null || exerciseHelper.otherGroup == null) {
            return
        }
        // Reorders me inside my group's user list before the result view reads it.
        exerciseHelper.myGroup?.changeMeIndex(2)
        val exerciseIdList = arrayListOf<Int>()
        exercises?.forEach {
            exerciseIdList.add(it.id)
        }
        // With no exercises no view is built, but the transition and my reordering above have
        // already happened.
        if (exerciseIdList.isEmpty()) {
            return
        }
        mTvTimeTitle?.let { exerciseHelper.showV2TimeTitle(it) }
        resultView = V21VideoExerciseTeamResultView(exerciseHelper.videoActivity, this, exerciseHelper.stageIndex,
            exerciseIdList, exerciseHelper.myGroup!!, exerciseHelper.otherGroup!!).apply {
            alpha = 0f
            resultContainer?.addView(this)
        }
        LOG.i(TAG, "展示VideoExerciseTeamResultView")
        // The container stays visible for 5.6 s and then fades over 0.4 s. The end action removes
        // the result and restores alpha to 1, so the next result can be seen.
        resultContainer?.animate()?.alpha(0f)?.setDuration(400L)?.setStartDelay(5600)?.withEndAction {
            resetResultContainer(resultContainer)
            resultContainer?.alpha = 1f
            mTvTimeTitle?.let {
                exerciseHelper.hideV2TimeTitle(it)
            }
        }?.start()
    }

    /**
     * After me is removed, me is reinserted at size - index, which leaves index users after me.
     * For example, [A, me, B, C] with index 2 becomes [A, B, C], then me goes back in at 1. With
     * fewer than index others, me goes to the front: [A, me] becomes [me, A].
     */
    private fun Group.changeMeIndex(index: Int) {
        this.users?.let { groupUsers ->
            exerciseHelper.me?.run {
                if (groupUsers.contains(this) && groupUsers.remove(this)) {
                    groupUsers.add(
                        if (groupUsers.size >= index) {
                            groupUsers.size - index
                        } else {
                            0
                        }, this
                    )
                }
            }
        }
    }

    private fun resetResultContainer(resultContainer: ViewGroup?) {
        // Cancelling the simulated-answer timer here ties those answers to the lifetime of the
        // result view.
        exerciseHelper.createUserAnswerTimer?.cancel()
        resultView?.destroy()
        resultContainer?.run {
            clearAnimation()
            layoutTransition = null
            removeAllViews()
            resultView = null
        }
    }

    fun voiceEngineResult(result: EvalResult) {
        aiClassEvalFragment?.handleEngineResult(result)
    }

    /**
     * Builds the command object for the web side. audio_dur converts wavetime from milliseconds to
     * seconds (2500 becomes 2.5) and is 0 when there is no result.
     */
    fun getJsCommandData(success: Int, params: CampaignReportBean): JSONObject {
        val json = JSONObject()
        json.put("command", "camp_eva_result")
        json.put("activityid", params.activityid)//活动id
        json.put("success", success)//1成功 0失败
        json.put("state", params.state)
        json.put("audio_url", params.result?.audio_url)//音频文件的url路径
        json.put("audio_dur", params.result?.wavetime?.let { it / 1000.0f } ?: 0)//音频时长信息，单位为秒
        // Clears trans_params on the caller's bean, so it is left out of the serialized result
        // data.
        params.trans_params = null
        val type = (object : TypeReference<CampaignReportBean>() {}).type
        var resultData = ""
        try {
            // If serialization fails, the error is shown as a debug toast and the field is sent
            // empty.
            resultData = MoshiUtil.moshi.adapter<Any>(type).toJson(params)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
        }
        json.put("reslut_data", resultData)//结果数据实体
        return json
    }

    /**
     * Copies the evaluation fields into a report bean. trans_params stays on the bean until
     * getJsCommandData clears it.
     */
    fun createRequestParams(question: V21EvalAudioQuestion?, convertedResult: EvalResult, audioUrl: String?): CampaignReportBean {
        val resultBean = ResultBean().apply {
            pron = convertedResult.pron
            fluency = convertedResult.fluency
            score = convertedResult.score
            audio_dur = convertedResult.wavetime
            this.audio_url = audioUrl
            integrity = convertedResult.integrity
            wavetime = convertedResult.wavetime
            detail = convertedResult.detail
        }
        return CampaignReportBean().apply {
            activityid = question?.activityid.toString()
            trans_params = question?.trans_params
            text = question?.getWordsString()
            result = resultBean
        }
    }

    /** 习题完成时调用 */
    fun submitExercise(exercise: Exercise, user_answer: String?, score: Float) {
        // This index is only logged; updateUserAnswer stores the answer under
        // exerciseHelper.stageIndex.
        val stageIndex = exerciseHelper.videoCurrentStage?.index ?: 0
        LOG.d(TAG, "submitExercise,stageIndex=$stageIndex,exerciseId=${exercise.id},score:$score")
        // 1、更新用户答题正确否
        val classConfigResult = updateUserAnswer(exerciseHelper.me, exercise, score)
        // 2、保存答案
        val videoAnswerResult = VideoExerciseAnswerData(
            user_answer,
            if (isCorrect(score, classConfigResult?.goodScore)) SUCCESS else ERROR,
            exercise.id,
            exerciseHelper.videoCurrentStage?.index
        )
        exerciseHelper.saveAnswer(false, videoAnswerResult)
    }

    // 根据得分，更新用户的Exercise正确否
    private fun updateUserAnswer(user: User?, exercise: Exercise, score: Float): ClassConfigResult? {
        val stageIndex = exerciseHelper.stageIndex
        val joinPk = exerciseHelper.videoCurrentStage?.join_pk ?: false
        // Which score tiers apply depends on whether the current stage joins the PK.
        val scoreConfig: List<ClassScoreConfig>? = exercise.getClassScoreConfig(joinPk)
        val goodScore = scoreConfig?.find { config -> config.description == "Good" }?.min_score // good最小分（正确否判断依据）
        // Takes the first tier, in list order, whose min_score the score reaches. With [Good 80,
        // OK 60], a score of 70 maps to OK, so the tier found depends on the order of the list.
        val classConfigResult = scoreConfig?.find { config -> score >= config.min_score!! }?.run {
            exerciseHelper.getClassConfigResult(arrayListOf(this)).apply { this.goodScore = goodScore }
        }
        val isCorrect = isCorrect(score, goodScore)
        user?.run {
            val result = AnswerResult(
                exerciseId = exercise.id,
                score = classConfigResult?.score?.toFloat() ?: 0f,
                originScore = score,
                result = if (isCorrect) 0 else 1
            )
            // Answers are kept per stage and then per exercise id, so resubmitting the same
            // exercise overwrites the earlier result.
            val userStageAnswerList = answerResult[stageIndex]
            if (userStageAnswerList == null) {
                answerResult[stageIndex] = mutableMapOf(exercise.id to result)
            } else {
                userStageAnswerList[exercise.id] = result
            }
        }
        return classConfigResult
    }

    /**
     * Without a Good tier, 60 is the passing score.
     */
    private fun isCorrect(score: Float, goodScore: Int?) = if (goodScore == null) {
        score >= 60f
    } else {
        score >= goodScore
    }

    private fun getMeAverageScore(): Float {
        val stageIndex = exerciseHelper.videoCurrentStage?.index ?: 0
        val answerResultList = exerciseHelper.me?.answerResult?.get(stageIndex)
        var allScore = 0f
        var avgScore = 0f
        if (!answerResultList.isNullOrEmpty()) {
            answerResultList.forEach {
                allScore += it.value.originScore ?: 0f
            }
            // Averages over every recorded exercise, and a missing originScore counts as 0 but
            // still adds to the count. For example, 90 and 70 give 80.
            avgScore = allScore / answerResultList.size
        }
        LOG.i(TAG, "getMeAverageScore-> 我的总分 = $allScore ,平均分 = $avgScore")
        return avgScore
    }

    /**
     * The upper bound of nextInt is exclusive, so (80, 21) yields 80..100 and (50, 31) yields
     * 50..80.
     */
    private fun getRandomScore(base: Int, range: Int): Float {
        return (base + Random.nextInt(0, range)).toFloat()
    }

    /**
     * A. 最近一次如果平均分大于80， 则
     * 1、己组随机80-100；
     * 2、另外一组随机50-80；
     * B. 最近一次如果平均分小于50， 则
     * 1、己组随机50-80；
     * 2、另外一组随机80-100；
     * C. 最近一次如果平均分大于50且小于80， 则
     * 100%有一组成功， 另外一组失败。
     */
    fun createUserAnswer(user: User, exercises: List<Exercise>?) {
        // True when the user belongs to my group, not only when the user is me.
        val isMe = exerciseHelper.myGroup?.users?.contains(user) ?: false
        exercises?.forEach {
            when {
                // An average of exactly 80 or exactly 50 falls to the else branch, where
                // myGroupSuccess decides.
                meAvargeScore > 80f -> {
                    if (isMe) {
                        updateUserAnswer(user, it, getRandomScore(80, 21))
                    } else {
                        updateUserAnswer(user, it, getRandomScore(50, 31))
                    }
                }
                meAvargeScore < 50f -> {
                    if (isMe) {
                        updateUserAnswer(user, it, getRandomScore(50, 31))
                    } else {
                        updateUserAnswer(user, it, getRandomScore(80, 21))
                    }
                }
                else -> {
                    // The same random draw picks the winning team for every exercise and every
                    // simulated user.
                    if (myGroupSuccess) {
                        if (isMe) {
                            updateUserAnswer(user, it, getRandomScore(80, 21))
                        } else {
                            updateUserAnswer(user, it, getRandomScore(50, 31))
                        }
                    } else {
                        if (isMe) {
                            updateUserAnswer(user, it, getRandomScore(50, 31))
                        } else {
                            updateUserAnswer(user, it, getRandomScore(80, 21))
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no result view is showing.
     */
    fun userFinishAnswer(user: User) {
        resultView?.userFinishAnswer(user)
    }

    fun onDestroy() {
        // Hiding the fragment also resumes the video; the companion still holds the fragment.
        removeEvalExercise()
    }

    override fun playSound(id: String?) {
        exerciseHelper.playSound(id, 0)
    }

    /**
     * Back is allowed only while the activity is available and the evaluation fragment is not
     * visible.
     */
    fun canBack(): Boolean {
        val evalFragment = aiClassEvalFragment
        val isVisibleFlag = evalFragment?.isVisible ?: false
        return exerciseHelper.videoActivity.isAvailable() && !isVisibleFlag
    }
}
