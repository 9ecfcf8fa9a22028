/*
 * Coordinates the in-video exercise session: it sorts the course's users into the local group and
 * the opposing group, restores cached answers, starts the speech-evaluation engine, and hands each
 * stage to a V1, V2 or V21 helper depending on the stage type. Only one of those helpers is alive
 * at a time, and the fan-out methods forward engine results, simulated answers and finish events
 * to whichever one exists. Simulated answers for other users are produced on a shrinking-interval
 * timer that is bounded by the time left in the stage. When the activity is destroyed, the class
 * posts a tracking record, caches the groups and answers in preferences keyed by video URL, and
 * tears the helpers down. Answers are uploaded by a separate call that clears that cache on
 * success.
 */
package com.valletix.feature.aiclass.video_exercise

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.application.AppVisibleStatusListener
import com.valletix.application.ApplicationStatusManger
import com.valletix.audio_recorder.AudioManger
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.data.Exercise
import com.valletix.common.data.ExerciseLogTrackData
import com.valletix.common.data.Group
import com.valletix.common.data.IntensiveCourseData
import com.valletix.common.data.Stage
import com.valletix.common.data.User
import com.valletix.common.manager.DataTrackReportHelper
import com.valletix.common.repository.CommonRepository
import com.valletix.evaluatekit.EngineInitCallback
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.SimpleEvaluationCallback
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.valletix.extension.debugToast
import com.valletix.extension.getReasonableLifecycle
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.vibrator
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.databinding.ComponentExerciseBinding
import com.valletix.feature.aiclass.preference.WXPreference
import com.valletix.feature.aiclass.video_exercise.kehou.JJKeHouFragment
import com.valletix.feature.aiclass.video_exercise.rank.JJRankFragment
import com.valletix.feature.aiclass.video_exercise.v1_exercise.V1ExerciseHelper
import com.valletix.feature.aiclass.video_exercise.v21_exercise.AIClassEvalFragment
import com.valletix.feature.aiclass.video_exercise.v21_exercise.V21ExerciseHelper
import com.valletix.feature.aiclass.video_exercise.v2_exercise.V2ExerciseHelper
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.utils.SoundPoolDelegate
import com.valletix.utils.SoundPoolInterface
import com.valletix.utils.UserUtils
import com.valletix.utils.uiThread
import com.jalrorix.exoplayer.aduio.AudioCallBack
import com.jalrorix.exoplayer.aduio.AudioPlayManager
import com.jalrorix.exoplayer.video.callback.VideoExerciseAnswerData
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import java.io.File
import kotlin.math.exp
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers itself as a lifecycle observer of the activity, so isPause and teardown follow the
 * activity. Sound calls are delegated to a SoundPoolDelegate through the SoundPoolInterface.
 */
class ExerciseHelper(
    val courseData: IntensiveCourseData,
    val videoActivity: FragmentActivity,
    val controlWrapper: ControlWrapperI,
    val mBinding: ComponentExerciseBinding,
) : DefaultLifecycleObserver, SoundPoolInterface by SoundPoolDelegate() {

    /**
     * Set on each showExercise call. Its type (V1, V2 or V21) decides which helper canBack,
     * intervalFinishAnswer and randomGroupUserAnswer consult.
     */
    var videoCurrentStage: Stage? = null
    /**
     * Filled in init from the group flagged my_group. Every user in it gets isLeftGroup = true.
     */
    var myGroup: Group? = null
    /**
     * Holds the last group in group_info that is not flagged my_group.
     */
    var otherGroup: Group? = null
    /**
     * Recomputed on each read as the first user in myGroup whose isMe() is true. It is null when
     * myGroup or its users are null.
     */
    val me: User?
        get() = myGroup?.users?.find { it.isMe() }

    //1.0题型
    var v1ExerciseHelper: V1ExerciseHelper? = null

    //2.0的题型
    var v2ExerciseHelper: V2ExerciseHelper? = null

    //2.0完型的题型
    var v21ExerciseHelper: V21ExerciseHelper? = null
    /**
     * Key under which answers and group averages are stored for the current stage. It falls back
     * to 0 when the stage has no index.
     */
    var stageIndex: Int = 0
    /**
     * Flat list of every user from every group, built once in init. The V1 branch of
     * intervalFinishAnswer and the per-stage answer reset in showExercise both use it.
     */
    val allUsers = mutableListOf<User>()
    /**
     * Full per-question answer records. They are restored in initMyAnswer, appended by saveAnswer,
     * uploaded by reportVideoExerciseAnswer and cached by saveGroupUserInfo.
     */
    val answerResultList = mutableListOf<VideoExerciseAnswerData>()
    /**
     * One entry per answered question, true when correct. reportLogData derives the finish and
     * right counts from it.
     */
    private val answerList = mutableListOf<Boolean>()
    /**
     * Tracks whether the activity is paused, which resumeVideo uses to decide between starting
     * playback now and waiting for the app to return to the foreground.
     */
    var isPause = false
    private var keHouFragment: JJKeHouFragment? = null
    private var rankFragment: JJRankFragment? = null
    private val commonRepository by lazy {
        CommonRepository()
    }
    /**
     * Created lazily on first use and bound to the activity lifecycle. Its callback forwards every
     * play-state change to the after-class fragment and to the V1 interrupt fragment when they
     * exist.
     */
    val audioPlayerManger by lazy {
        AudioPlayManager.newInstance(false)
            .bindActivityLifeCycle(videoActivity)
            .setPlayerCallBack(object : AudioCallBack() {
                override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
                    super.playStateChange(playWhenReady, playbackState)
                    keHouFragment?.playStateChange(playWhenReady, playbackState)
                    v1ExerciseHelper?.interruptFragmentNew?.playStateChange(
                        playWhenReady,
                        playbackState
                    )
                }
            })
    }

    /**
     * 创建做题用户答案的定时器
     */
    var createUserAnswerTimer: Job? = null

    /**
     * Becomes true only when the engine init callback reports success. It guards initVoiceEngine
     * against running twice.
     */
    var engineInit = false
    var callback: SimpleEvaluationCallback? = null
    var evaluationManager: EvaluationManager? = null
    var audioManager: AudioManger? = null

    /**
     * The order matters here: group assignment must finish before allUsers is built, and cached
     * answers are loaded before the engine starts.
     */
    init {
        videoActivity.lifecycle.addObserver(this)
        // With more than one group lacking my_group, each one overwrites otherGroup, so only the
        // last one is kept.
        courseData.group_info?.forEach {
            if (it.my_group) {
                it.users?.forEach { u ->
                    u.isLeftGroup = true
                }
                myGroup = it
            } else {
                otherGroup = it
            }
        }
        // Cleared first so that allUsers holds exactly one entry for each user across all groups.
        allUsers.clear()
        courseData.group_info?.forEach {
            it.users?.forEach { useInfo ->
                allUsers.add(useInfo)
            }
        }
        //读取本地保存的答案信息
        initMyAnswer()
        initVoiceEngine()
    }

    /**
     * Kept as shared state that the stage helpers holding this instance can read and set.
     */
    var voiceSpaceNotEnough: Boolean = false
    /**
     * Dismissed in onDestroy when present.
     */
    var promptDialog: BaseDialog? = null

    /**
     * Builds the V21 evaluation fragment on the UI thread and keeps its container hidden until a
     * V21 stage makes it visible. commitNowAllowingStateLoss attaches it synchronously, so the
     * fragment stored in the V21ExerciseHelper companion is already added when other code reads
     * it.
     */
    fun initV21WebView() {
        uiThread {
            val evalFragment = AIClassEvalFragment(courseData)
            mBinding.flV21Eval.gone()
            val mFragmentTransaction = videoActivity.supportFragmentManager.beginTransaction()
            mFragmentTransaction.replace(mBinding.flV21Eval.id, evalFragment, "评测")
            mFragmentTransaction.commitNowAllowingStateLoss()
            V21ExerciseHelper.aiClassEvalFragment = evalFragment
        }
    }


    /**
     * 本地保存的答案信息
     */
    private fun initMyAnswer() {
        // Both caches are keyed by video_url, so nothing is restored when the course has no URL.
        courseData.video_url?.let { url ->
            val myAnswerResultMap =
                WXPreference.getMyAnswerResultMap(url).let { content ->
                    if (content.isNullOrEmpty()) null else try {
                        // Any parse error is logged and turns into null. In that case
                        // answerResultList keeps its current contents instead of being cleared.
                        MoshiUtil.moshi.adapter<List<VideoExerciseAnswerData>>(
                            object :
                                TypeReference<List<VideoExerciseAnswerData>>() {}.type
                        ).fromJson(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:${content}")
                        debugToast("moshi-fromJson:" + e.message)
                        null
                    }
                }
            myAnswerResultMap?.let {
                answerResultList.clear()
                answerResultList.addAll(it)
            }
            // The boolean correctness list is restored the same way. A missing or unparsable entry
            // leaves answerList unchanged.
            val myAnswerResultList =
                WXPreference.getMyAnswerResultList(url).let { content ->
                    if (content.isNullOrEmpty()) null else try {
                        MoshiUtil.moshi.adapter<List<Boolean>>(
                            object : TypeReference<List<Boolean>>() {}.type
                        ).fromJson(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:${content}")
                        debugToast("moshi-fromJson:" + e.message)
                        null
                    }
                }
            myAnswerResultList?.let {
                answerList.clear()
                answerList.addAll(it)
            }
        }

    }

    /**
     * 每一题不同的题型分开显示
     */
    fun showExercise(stage: Stage, currentPosition: Int) {
        // The stage and its index are stored before the helpers are rebuilt, because the new
        // helper and intervalFinishAnswer read them.
        videoCurrentStage = stage
        stageIndex = stage.index ?: 0
        //清除旧的
        resetHelper()
        //清除该阶段已有的答案
        allUsers.forEach {
            // Drops every user's stored answer for this stage index, so entering a stage again
            // starts from no answers.
            it.answerResult.remove(stage.index)
        }
        // V2 stages keep the video controls alone. V21 and V1 stages pause the video and hide the
        // controls before the helper takes over its container.
        if (stage.isV2()) {
            v2ExerciseHelper = V2ExerciseHelper(this).also {
                it.showExercise(
                    mBinding.clExerciseRoot,
                    mBinding.flExercise,
                    mBinding.flAnswer,
                    mBinding.flPkResult,
                    mBinding.ivV2TimeTitle,
                    currentPosition
                )
            }
        } else if (stage.isV21()) {
            // Shows the evaluation container that initV21WebView added while hidden.
            mBinding.flV21Eval.visible()
            controlWrapper.pause()
            controlWrapper.hide()
            v21ExerciseHelper = V21ExerciseHelper(this).also {
                it.showEvalExercise(
                    mBinding.flV21Eval, mBinding.ivV2TimeTitle
                )
            }
        } else {
            controlWrapper.pause()
            controlWrapper.hide()
            v1ExerciseHelper = V1ExerciseHelper(this).also {
                it.showInterrupt(mBinding.flV1Interrupt, currentPosition)
            }
        }
    }


    /**
     * 生成某人的答案
     */
    fun createUserAnswer(user: User, exercises: List<Exercise>?) {
        // Only the live helper receives the call. The V2 helper gets only the first exercise,
        // while the V1 and V21 helpers get the whole list.
        v2ExerciseHelper?.createUserAnswer(user, exercises?.getOrNull(0))
        v1ExerciseHelper?.createUserAnswer(user, exercises)
        v21ExerciseHelper?.createUserAnswer(user, exercises)
    }

    /**
     * 根据当前剩余的时间，为左右分组间隔的生成答案
     */
    private fun intervalFinishAnswer(
        restTime: Long,
        leftUsers: List<User>,
        rightUsers: List<User>,
        exercises: List<Exercise>?
    ) {
        val intervalFinishAnswerList = mutableListOf<User>()
        val stage = videoCurrentStage
        // Waiting applies only to V2 or V21 stages that have join_pk == true. In that case only
        // users with a missing answer for some exercise are collected, each one at most once.
        val needWaitFinish =
            stage != null && (stage.isV2() || stage.isV21()) && stage.join_pk == true
        if (needWaitFinish) {
            // 参与PK时，收集两组中还未作答的用户
            if (exercises != null) {
                exercises.forEach { e ->
                    for (u in leftUsers) {
                        if (u.answerIsNull(stageIndex, e.id)) {
                            if (!intervalFinishAnswerList.contains(u)) {
                                intervalFinishAnswerList.add(u)
                            }
                        }
                    }
                    for (u in rightUsers) {
                        if (u.answerIsNull(stageIndex, e.id)) {
                            if (!intervalFinishAnswerList.contains(u)) {
                                intervalFinishAnswerList.add(u)
                            }
                        }
                    }
                }
            }
        } else {
            // For V1 stages every user is collected, whether or not an answer already exists.
            if (stage != null && stage.isV1()) {
                //1.0的积分卡关
                intervalFinishAnswerList.addAll(allUsers)
            }
        }
        val finalSize = intervalFinishAnswerList.size
        if (finalSize > 0) {
            LOG.debugD(
                TAG,
                "intervalFinishAnswer,restTime:restTime" + (restTime) + ",size:" + intervalFinishAnswerList.size
            )
            // Every collected user is answered here, including the current user when present, and
            // no userFinishAnswer call is made.
            if (restTime <= 1000) {
                intervalFinishAnswerList.forEach {
                    createUserAnswer(it, exercises)
                }
            } else {
                // This loop runs synchronously with no delay. Each pass picks a random remaining
                // user, answers and announces it unless it is the current user, and then removes
                // it. The loop runs finalSize times, so the list ends empty.
                if (stage != null && stage.isV21()) {//完形是逐个显示完成答题
                    var index = 1
                    while (intervalFinishAnswerList.size > 0) {
                        val user = intervalFinishAnswerList.random()
                        if (!user.isMe()) {
                            createUserAnswer(user, exercises)
                            LOG.debugD(TAG, "显示完成答题,$stageIndex：$user")
                            userFinishAnswer(user)//逐个答完刷新UI
                        }
                        intervalFinishAnswerList.remove(user)
                        if (index == finalSize) break
                        index++
                    }
                } else {
                    var passTime: Long = 0
                    // Any earlier timer is cancelled first, so two timers never compete for the
                    // same user list.
                    createUserAnswerTimer?.cancel()
                    createUserAnswerTimer = videoActivity.lifecycleScope.launch {
                        // The flow waits 500 ms, then emits finalSize ticks. Tick n is delayed by
                        // 1000·e^(−0.1n) ms, truncated: 904, 818, 740, 670 and so on, down to 367
                        // at n = 10. The cumulative passTime is therefore 1404, 2222, 2962 and so
                        // on.
                        flow<Int> {
                            delay(500)
                            passTime += 500
                            for (index in 1..finalSize) {
                                val randomDuring = (1000 * exp(index * -0.1)).toLong()//间隔逐渐缩短
                                delay(randomDuring)
                                passTime += randomDuring
                                emit(index)
                            }
                        }.onEach {
                            LOG.debugD(
                                TAG,
                                "intervalFinishAnswer,onEach:" + it + ",size:" + intervalFinishAnswerList.size
                            )
                            // The first matching branch wins. Example with restTime 6000: ticks
                            // run until passTime reaches 5000. The tick at 5282 (n = 7) then
                            // answers every remaining user at once, without userFinishAnswer, and
                            // the launched job is cancelled.
                            when {
                                // cancel() here resolves to the launched coroutine's scope, so it
                                // stops the whole timer job rather than a single emission.
                                intervalFinishAnswerList.size <= 0 -> cancel()
                                passTime >= restTime - 1000 -> {
                                    cancel()
                                    intervalFinishAnswerList.forEach { user ->
                                        createUserAnswer(user, exercises)
                                    }
                                }
                                else -> {
                                    // A randomly picked current user is removed without being
                                    // answered, so that user's answer is left to the user's own
                                    // input.
                                    val user = intervalFinishAnswerList.random()
                                    if (!user.isMe()) {
                                        createUserAnswer(user, exercises)
                                        LOG.debugD(TAG, "显示完成答题,$stageIndex：$user")
                                        userFinishAnswer(user)//逐个答完刷新UI
                                    }
                                    intervalFinishAnswerList.remove(user)
                                }
                            }
                        }.collect { }
                    }
                }
            }
        } else {
            LOG.d(TAG, "剩余未作答人数未0")
        }
    }

    /**
     * Start of the controller's play range in ms, or 0 when no range is set. randomGroupUserAnswer
     * passes it to the stage when computing the stage end.
     */
    val t1: Long
        get() = controlWrapper.playRange?.first?.toLong() ?: 0L

    /**
     * 用户完成了答题
     */
    fun userFinishAnswer(user: User) {
        // Forwards the finish event to the live helper so it can refresh its UI for that user.
        v2ExerciseHelper?.userFinishAnswer(user)
        v1ExerciseHelper?.userFinishAnswer(user)
        v21ExerciseHelper?.userFinishAnswer(user)
    }

    /**
     * 随机产生分组答题的情况
     */
    fun randomGroupUserAnswer(exercises: List<Exercise>?) {
        // Remaining time is the stage end, adjusted by t1, minus the current playback position.
        // For example, an end of 30000 and a position of 25000 give 5000 ms. Without a stage it is
        // 0, which leads to immediate answers.
        val restTime = videoCurrentStage?.let {
            it.getEndAtWithPlayRange(t1) - controlWrapper.currentPosition
        } ?: 0L
        // Nothing happens unless both groups and their user lists are present.
        myGroup?.users?.let { leftUsers ->
            otherGroup?.users?.let { rightUsers ->
                intervalFinishAnswer(
                    restTime,
                    leftUsers,
                    rightUsers,
                    exercises
                )
            }
        }
    }

    /**
     * 比较两组的平均分，记录胜利次数
     */
    fun setGroupPkResult() {
        // A missing group counts as an average of 0. For example, my 80 against their 75 adds one
        // win to myGroup. Equal scores change neither count.
        val myScore = myGroup?.getAverageScore(stageIndex) ?: 0f
        val otherScore = otherGroup?.getAverageScore(stageIndex) ?: 0f

        val myWinCount = myGroup?.win_pk_count
        val otherWinCount = otherGroup?.win_pk_count
        LOG.d(
            TAG,
            "设置分组胜利次数：" + myScore + "-" + myWinCount + ";" + otherScore + "-" + otherWinCount
        )
        when {
            myScore > otherScore -> {
                // A null win_pk_count is treated as 0 before the increment.
                myGroup?.win_pk_count = (myGroup?.win_pk_count ?: 0) + 1
            }
            myScore < otherScore -> {
                otherGroup?.win_pk_count = (otherGroup?.win_pk_count ?: 0) + 1
            }
            else -> {
                //一样不记录分数
            }
        }
    }

    /**
     * 初始化口语评测引擎
     */
    private fun initVoiceEngine() {
        // The engine is built only once per helper. engineInit is set inside the init callback, so
        // a call made before that callback arrives would build it again.
        if (engineInit) {
            LOG.d(TAG, "initVoiceEngine 评测引擎已初始化过")
            return
        }
        LOG.d(TAG, "初始化满分精讲视频口语评测引擎")
        // Each scoring result goes to all three helpers, where only the live one acts. Volume goes
        // only to the V1 and V2 helpers, and null results are dropped before forwarding.
        callback = object : SimpleEvaluationCallback() {
            override fun onSuccess(data: EvalResult?, originalResult: JSONObject?) {
                data ?: return
                LOG.d(
                    TAG,
                    "onResult result_type = ${data.result_type}, overAll = ${data.score}"
                )
                v1ExerciseHelper?.voiceEngineResult(data)
                v2ExerciseHelper?.voiceEngineResult(data)
                v21ExerciseHelper?.voiceEngineResult(data)
            }

            override fun onVolume(volume: Int) {
                v1ExerciseHelper?.voiceEngineVolume(volume)
                v2ExerciseHelper?.voiceEngineVolume(volume)
            }

            override fun onError(error: EvaluationErrorCode) {
                super.onError(error)
                LOG.d(TAG, "Evaluation onError: $error")
            }
        }
        // Configures the engine with the current user id and VAD enabled. The init result is
        // passed to the V1 and V2 helpers and stored in engineInit.
        EvaluationEngineConfig.Builder().userId(UserUtils.getUserId()).useVad(true)
            .engineInitCallback(object : EngineInitCallback {
                override fun onInitResult(success: Boolean, code: Int, msg: String) {
                    LOG.d(
                        TAG,
                        "口语引擎初始化结果返回，success = $success,code = $code,msg = $msg"
                    )
                    v1ExerciseHelper?.voiceEngineInit(success)
                    v2ExerciseHelper?.voiceEngineInit(success)
                    engineInit = success
                }
            })
            .build()
            .let {
                // Constructing the manager with this config starts initialisation, and the result
                // arrives through the callback above.
                evaluationManager =
                    EvaluationManager(videoActivity, it)
            }
    }

    /**
     * 检查音量
     */
    fun checkVolume(duration: Long, exercise: Exercise, volumeCallback: (volume: Double) -> Unit) {
        // The file name is exercise id, underscore and current time in ms, with an mp3 extension,
        // so each call gets a distinct file. If the file cannot be created, the caller immediately
        // receives a volume of 0.0.
        val file = AudioManger.getDefaultAudioFile(
            videoActivity, StringBuilder().append(exercise.id)
                .append("_")
                .append(System.currentTimeMillis()).toString(), "mp3"
        ) ?: run {
            LOG.e(TAG, "commandStartRecordUpload 创建录音文件失败")
            volumeCallback(0.0)
            return
        }
        //释放掉之前已经停止的录制的
        audioManager?.release()
        // The volume lambda passes each level the recorder reports straight to volumeCallback
        // while recording runs.
        audioManager = AudioManger(videoActivity, 8000, 16) { volume: Double ->
            volumeCallback(volume)
        }
        audioManager?.let { manger ->
            try {
                // The completion callback runs whether or not a file was produced. It tells the V2
                // helper the check is over by passing a null result, then releases the recorder
                // and deletes the file, because the recording is used only for its volume.
                manger.startRecordMp3(file, false, duration) { recordFile: File? ->
                    if (recordFile == null || !recordFile.exists()) {
                        LOG.d(TAG, "checkVolume 录音结束的文件不存在或取消录音")
                    } else {
                        LOG.d(TAG, "checkVolume 录音成功:${recordFile.absolutePath}")
                    }
                    v2ExerciseHelper?.voiceEngineResult(null)
                    manger.release()
                    file.delete()
                }
            } catch (e: Exception) {
                // If starting fails, the caller gets 0.0 and the recorder and file are cleaned up
                // the same way as on completion.
                LOG.e(TAG, "checkVolume 录音失败", e)
                volumeCallback(0.0)
                manger.release()
                file.delete()
            }
        }

    }

    /**
     * A null id is ignored, and the loop count is passed through unchanged.
     */
    fun playSound(id: String?, loopCount: Int = 0) {
        id?.let {
            videoActivity.playSound(it, loopCount)
        }
    }

    fun vibrator(ms: Long = 30L) {
        videoActivity.vibrator(ms)
    }

    /**
     * Asks the helper for the current stage type. A missing helper or an unknown stage type allows
     * going back, because only an explicit false blocks it.
     */
    fun canBack(): Boolean {
        return if (videoCurrentStage?.isV2() == true) {
            v2ExerciseHelper?.canBack() != false
        } else if (videoCurrentStage?.isV1() == true) {
            v1ExerciseHelper?.canBack() != false
        } else if (videoCurrentStage?.isV21() == true) {
            v21ExerciseHelper?.canBack() != false
        } else {
            true
        }
    }

    /**
     * Cancels the answer timer before destroying the helpers, so a pending tick cannot reach a
     * destroyed helper.
     */
    private fun resetHelper() {
        createUserAnswerTimer?.cancel()
        v2ExerciseHelper?.onDestroy()
        v1ExerciseHelper?.onDestroy()
        v21ExerciseHelper?.onDestroy()
        v1ExerciseHelper = null
        v2ExerciseHelper = null
        v21ExerciseHelper = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isPause = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isPause = true
    }

    /**
     * Reporting and caching run before the helpers are reset, while answerList and the group data
     * are still populated.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        reportLogData()
        saveGroupUserInfo()
        promptDialog?.dismiss()
        resetHelper()
        v21Release()
    }

    /**
     * The fragment reference lives in a companion field of V21ExerciseHelper, so it is cleared
     * after removal to stop a later instance from seeing a detached fragment.
     */
    private fun v21Release() {
        V21ExerciseHelper.aiClassEvalFragment?.let {
            videoActivity.supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commitNowAllowingStateLoss()
            V21ExerciseHelper.aiClassEvalFragment = null
        }
    }

    /**
     * 缓存答题信息
     */
    fun saveAnswer(is_no_answer: Boolean, result: VideoExerciseAnswerData) {
        // Duplicate records are skipped using equals. answerList has no such check, so every call
        // with an answer appends one correctness entry.
        if (answerResultList.contains(result).not()) {
            answerResultList.add(result)
        }
        if (is_no_answer.not()) {
            // Only is_correct == 1 counts as correct, and unanswered questions add nothing to
            // answerList.
            answerList.add(result.is_correct == 1)
        }
    }

    fun initKeHouFragment(frameLayout: FrameLayout) {
        // Removes the V21 evaluation fragment first. A second call returns early and keeps the
        // existing after-class fragment.
        v21Release()
        if (keHouFragment != null) {
            return
        }
        // Video controls are hidden and locked while the after-class fragment is shown.
        controlWrapper.hide()
        controlWrapper.setAlwaysShow(false)
        controlWrapper.setGestureEnabled(false)
        val mFragmentTransaction = videoActivity.supportFragmentManager.beginTransaction()
        stopCurrent()
        // The background track is started with a loop count of -1 after stopCurrent() is called.
        playSound("wx_bg_music/08公布结果-背景音乐.mp3", -1)
        keHouFragment = JJKeHouFragment.newInstance(this)
        keHouFragment?.let {
            mFragmentTransaction.add(frameLayout.id, it)
            mFragmentTransaction.commitNowAllowingStateLoss()
        }
    }

    fun showRankFragment(frameLayout: FrameLayout, stage: Stage?) {
        // Only a stage named "排行榜" shows the ranking. Any other stage, including null, removes a
        // ranking that may still be shown.
        if (stage?.name == "排行榜") {
            LOG.d("BaseExerciseHelper", "显示RankFragment")
            controlWrapper.hide()

            controlWrapper.setAlwaysShow(false)

            controlWrapper.setGestureEnabled(false)

            val supportFragmentManager = videoActivity.supportFragmentManager
            val transaction = supportFragmentManager.beginTransaction()
            // An existing ranking fragment is removed in the same transaction that adds the new
            // one, so only one is attached.
            rankFragment?.let { f ->
                transaction.remove(f)
                rankFragment = null
            }

            rankFragment = JJRankFragment.newInstance(this)
            transaction.add(frameLayout.id, rankFragment!!)
            transaction.commitAllowingStateLoss()

            // A countdown of the stage's max_duration, or SummaryTime (5000 ms) when that is null,
            // with 1000 ms ticks. When it finishes, it removes the fragment. Any earlier countdown
            // is cancelled first.
            cancelRankCountDownJob()
            rankCountDownJob = NBTimer.startTimer(
                videoActivity,
                stage.max_duration ?: SummaryTime,
                0,
                1000
            ) {
                onFinish = {
                    LOG.d("BaseExerciseHelper", "倒计时结束,隐藏RankFragment")
                    removeRankFragment()
                }
            }
        } else {
            removeRankFragment()
        }
    }

    private var rankCountDownJob: Job? = null

    private fun cancelRankCountDownJob() {
        rankCountDownJob?.cancel()
        rankCountDownJob = null
    }

    private fun removeRankFragment() {
        // Controls and gestures are restored even when no ranking fragment exists.
        controlWrapper.setAlwaysShow(true)

        controlWrapper.setGestureEnabled(true)
        cancelRankCountDownJob()
        rankFragment?.let { f ->
            val transaction =
                videoActivity.supportFragmentManager.beginTransaction()
            transaction.remove(f)
            rankFragment = null
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 满分精讲上报练习数据
     * @param success 回调
     */
    fun reportVideoExerciseAnswer(success: () -> Unit) {
        // Runs in the activity scope with a loading dialog shown. Each answer record is serialised
        // with Moshi and parsed into a JSONObject, then sent together with eid and
        // milesson_item_id.
        videoActivity.lifecycleScope.launch {
            val loading = LoadingDialog.Builder(videoActivity)
            loading.showLoading("数据上传中...")
            kotlin.runCatching {
                val exercises = JSONArray()
                answerResultList.forEach { answerData ->
                    val exercisesObj = JSONObject(MoshiUtil.moshi.adapter<VideoExerciseAnswerData>(
                        object :
                            TypeReference<VideoExerciseAnswerData>() {}.type
                    )
                        .let { adapter ->
                            try {
                                adapter.toJson(answerData)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                debugToast("moshi-toJson:" + e.message)
                                ""
                            }
                        })
                    exercises.put(exercisesObj)
                }

                val params = JSONObject()
                params.put("eid", courseData.exercise_eid)
                params.put("milesson_item_id", courseData.milesson_item_id)
                params.putOpt("exercises", exercises)
                LOG.d(TAG, "submit/exercise 接口参数：$params")
                commonRepository.reportVideoExerciseAnswer(params)
            }.onSuccess {
                LOG.d(TAG, "reportExercise 满分精讲上报练习数据成功:$it")
                loading.dismiss()
                success()
                courseData.reportSuccess = true
                courseData.video_url?.let { url ->
                    WXPreference.removeGroupUserInfo(url)
                    WXPreference.removeMyAnswerResultList(url)
                    WXPreference.removeMyAnswerResultMap(url)
                }
            }.onFailure {
                LOG.e(TAG, "reportExercise 满分精讲上报练习数据报错," + it.message)
                it.printStackTrace()
                loading.dismiss()
                reportVideoExerciseError(success)
            }
        }
    }

    /**
     * Its only button dismisses the dialog and starts reportVideoExerciseAnswer again, so there is
     * no limit on retries.
     */
    private fun reportVideoExerciseError(success: () -> Unit) {
        CommonDialog.Builder(videoActivity)
            .setTitle("提示")
            .setContent("答题结果上报失败,请重试")
            .setFirstButton("重试") { dialog, _ ->
                dialog?.dismiss()
                reportVideoExerciseAnswer(success)
            }
            .show()

    }

    /**
     * While paused, a one-shot foreground listener is registered that starts playback and then
     * unregisters itself. Nothing is registered when getReasonableLifecycle returns null.
     */
    fun resumeVideo() {
        if (!isPause) {
            controlWrapper.start()
        } else {
            getReasonableLifecycle(videoActivity)?.let {
                ApplicationStatusManger.addStatusListener(videoActivity, object :
                    AppVisibleStatusListener {
                    override fun onAppForeground() {
                        super.onAppForeground()
                        controlWrapper.start()
                        ApplicationStatusManger.removeStatusListener(this)
                    }
                })
            }
        }
    }

    /**
     * Posts a practice summary only when at least one question was answered.
     */
    private fun reportLogData() {
        val finishCount = answerList.size
        if (finishCount == 0) {
            LOG.d(TAG, "finishCount == 0,不进行练习行为上报")
            return
        }
        // Counts exercises in every stage except the one named "排行榜". For example, stages with 3
        // and 2 exercises plus a ranking stage with 1 give total 5. Answers [true, false, true]
        // then give right 2 and finish 3.
        val submitCount = courseData.stage?.sumOf {
            if (it.name != "排行榜") {
                it.exercises?.size ?: 0
            } else 0
        } ?: 0
        val correctCount = answerList.filter { isCorrect ->
            isCorrect
        }.size
        val exerciseTrackBean = ExerciseLogTrackData(
            eid = courseData.exercise_eid,
            total = submitCount,
            right = correctCount,
            finish = finishCount
        )
        // Business context fields are copied from the controller's trackModel only when it is
        // present.
        controlWrapper.trackModel?.let {
            exerciseTrackBean.business = it.business
            exerciseTrackBean.milessId = it.milesson_item_id
            exerciseTrackBean.transParam = it.trans_param
            exerciseTrackBean.taskId = it.task_id
            exerciseTrackBean.bookId = it.book_id
            exerciseTrackBean.pageId = it.page_id
        }
        DataTrackReportHelper.postExerciseTrack(exerciseTrackBean, this.hashCode())
    }

    /**
     * Writes three preference entries keyed by video_url: the group list, answerList and
     * answerResultList. initMyAnswer reads the last two back. A serialisation error stores an
     * empty string for that entry.
     */
    private fun saveGroupUserInfo() {
        if (courseData.reportSuccess) {
            //答题信息完成了上报，则不需要缓存
            return
        }
        //缓存分组和答题信息
        courseData.video_url?.let { url ->
            val groupInfo: String = courseData.group_info?.let {
                MoshiUtil.moshi.adapter<List<Group>>(object :
                    TypeReference<List<Group>>() {}.type).let { adapter ->
                    try {
                        adapter.toJson(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:" + e.message)
                        ""
                    }
                }
            } ?: ""
            WXPreference.saveGroupUserInfo(url, groupInfo)

            //当前的整体分组的答题情况，适用于还没有提交答案的情况
            val result: String = MoshiUtil.moshi.adapter<List<Boolean>>(object :
                TypeReference<List<Boolean>>() {}.type).let { adapter ->
                try {
                    adapter.toJson(answerList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    debugToast("moshi-toJson:" + e.message)
                    ""
                }
            }
            WXPreference.saveMyAnswerResultList(url, result)
            //答题结果
            val resultList: String =
                MoshiUtil.moshi.adapter<List<VideoExerciseAnswerData>>(object :
                    TypeReference<List<VideoExerciseAnswerData>>() {}.type).let { adapter ->
                    try {
                        adapter.toJson(answerResultList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:" + e.message)
                        ""
                    }
                }
            WXPreference.saveMyAnswerResultMap(url, resultList)
        }
    }

    companion object {
        const val TAG = "BaseExerciseHelper"

        /**
         * 评测的录音文件
         */
        @JvmStatic
        fun getAudioScoreFileByIndex(exerciseId: Int, index: Int = 0): File {
            return File(
                FileUtil.getFileCacheDir(ActivityManager.getApplication()),
                "audio_score_$exerciseId" + "_$index.wav"
            )
        }

        /**
         * 评测的录音文件夹
         */
        private fun getAudioScoreDir(exerciseId: Int): File {
            // Per-exercise folder eval_audio/<id> under the cache dir. It is created on every
            // access if missing, so callers can list it or write into it directly.
            val evalPath = File(
                FileUtil.getFileCacheDir(ActivityManager.getApplication()),
                "eval_audio/" + exerciseId
            )
            if (!evalPath.exists()) {
                evalPath.mkdirs()
            }
            return evalPath
        }

        /**
         * 播放的评测的录音文件
         */
        @JvmStatic
        fun getPlayAudioScoreFileByExerciseId(exerciseId: Int): File? {
            // Returns the last entry from listFiles, or null when the folder is empty or cannot be
            // listed.
            return getAudioScoreDir(exerciseId).listFiles()?.run {
                if (isNotEmpty()) {
                    last()
                } else {
                    null
                }
            }
        }

        /**
         * 保存评测录音的新文件
         */
        @JvmStatic
        fun getSaveAudioScoreFileByExerciseId(exerciseId: Int): File {
            // The time-based name gives each saved recording its own file. The file itself is not
            // created here.
            return File(
                getAudioScoreDir(exerciseId),
                "audio_score_${exerciseId}_" + System.currentTimeMillis() + ".wav"
            )
        }

        /**
         * 删除除指定路径外的其他录音文件
         */
        @JvmStatic
        fun deleteAudioScoreFileByExerciseId(exerciseId: Int, path: String) {
            // Files are compared by absolute path, so the kept file must be passed as an absolute
            // path or it is deleted too.
            getAudioScoreDir(exerciseId).listFiles()?.forEach {
                if (path != it.absolutePath) {
                    it.delete()
                }
            }
        }

        /**
         * Fallback countdown length in ms for the ranking view when the stage has no max_duration.
         */
        const val SummaryTime = 5000L
    }

}
