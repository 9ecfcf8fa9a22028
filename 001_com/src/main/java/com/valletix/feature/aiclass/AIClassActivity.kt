/*
 * Runs an AI lesson screen where a lesson video plays while a WebSocket supplies room, user,
 * schedule, group and score messages. Launch settings come from intent extras in initData, and the
 * socket is opened there. Messages are parsed in handleJson into room, welcome and schedule. Once
 * both room and schedule exist, initFirstStage builds the video fragment, whose progress listener
 * maps the playback time onto a schedule stage. changeStage then reports that stage over the
 * socket, starts a stage countdown and hands off to the V1 or V2 stage handlers; the timer
 * callbacks timerStart, timerCountDown and timerComplete drive overlay fragments, music and
 * answering until the next stage. Alongside this flow the activity captures and uploads
 * screenshots, submits exercises over HTTP and the socket, reports viewing results on exit, and
 * drops trial limits when a payment broadcast arrives.
 */
package com.valletix.feature.aiclass

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AppUtil
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.Exercise
import com.valletix.common.data.ExperienceData
import com.valletix.common.data.VideoTrackInfo
import com.valletix.evaluatekit.EngineInitCallback
import com.valletix.evaluatekit.EvaluationCallback
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import com.valletix.extension.isAvailable
import com.valletix.extension.showToast
import com.valletix.extension.removeFromParent
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.extension.dp2px
import com.valletix.extension.getBinding
import com.valletix.feature.aiclass.data.AIClassVideo
import com.valletix.feature.aiclass.data.Room
import com.valletix.feature.aiclass.data.PkResult
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.feature.aiclass.data.ScoreDetail
import com.valletix.feature.aiclass.data.Welcome
import com.valletix.feature.aiclass.data.event.AsignGroupEvent
import com.valletix.feature.aiclass.data.event.FinishExerciseEvent
import com.valletix.feature.aiclass.data.event.RoomEvent
import com.valletix.feature.aiclass.data.event.StageChangeEvent
import com.valletix.feature.aiclass.data.event.ZanEvent
import com.valletix.feature.aiclass.databinding.ActivityAiclassBinding
import com.valletix.feature.aiclass.databinding.LayoutWxScreenshotBinding
import com.valletix.feature.aiclass.fragment.AiVideoFragment
import com.valletix.feature.aiclass.fragment.BaseFragment
import com.valletix.feature.aiclass.fragment.FenZuFragment
import com.valletix.feature.aiclass.fragment.InterruptFragmentNew
import com.valletix.feature.aiclass.fragment.KeHouFragment
import com.valletix.feature.aiclass.fragment.RankFragment
import com.valletix.feature.aiclass.helper.AnswerHelper
import com.valletix.feature.aiclass.helper.AnswerResultsHandler
import com.valletix.feature.aiclass.helper.FenZuHelper
import com.valletix.feature.aiclass.manager.WXManager
import com.valletix.feature.aiclass.utils.WXBitmapUtils
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.feature.aiclass.utils.lame.AudioUtil
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utils.BitmapUtils
import com.valletix.logkit.LOG
import com.valletix.utils.SoundPoolDelegate
import com.valletix.utils.SoundPoolInterface
import com.valletix.utils.UserUtils
import com.valletix.utils.obtainExternalFilesDir
import com.valletix.utils.screenIsVertical
import com.jalrorix.exoplayer.aduio.AudioPlayManager
import com.jalrorix.exoplayer.preference.VideoPreference
import com.jalrorix.exoplayer.video.model.MediaBuilder
import com.jalrorix.exoplayer.video.view.VideoExperienceEndView
import com.rabtman.wsmanager.listener.WsStatusListener
import java.io.File
import java.io.Serializable
import java.util.Random
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Sound members called below but not defined here, such as playSound, stopCurrent and
 * stopWithName, resolve through the SoundPoolInterface delegate, so every instance has its own
 * SoundPoolDelegate.
 */
class AIClassActivity : BaseBindingActivity<ActivityAiclassBinding>(), SoundPoolInterface by SoundPoolDelegate() {
    /**
     * Assigned in initVideo and never cleared here; while it is non-null getFirstVideo will not
     * build a second video fragment.
     */
    internal var mVideoFragment: AiVideoFragment? = null
    private var liveLayout: ViewGroup? = null   //直播区域容器
    /**
     * Read from the "playback_rates" extra with 0.0 as the default and passed unchanged to the
     * media builder's setSpeed.
     */
    private var playback_rates: Double? = null   //倍速
    private var first_video: AIClassVideo? = null
    /**
     * Holds start_at of the first video stage and is sent as "start" in submitResult, so it stays
     * 0 until getFirstVideo finds a video stage.
     */
    private var first_video_start: Long = 0
    /**
     * Parsed from the "actual_progress" extra; whether it is null changes the video start position
     * in initVideo and the exit path in onBackPressed.
     */
    private var actualProgress: List<List<Double>>? = null
    /**
     * Seconds, from the "seektime" extra; initVideo multiplies it by 1000, and 0 is treated like
     * an absent value.
     */
    private var seekTime: Int? = null
    val config = AIClassConfig()
    var room: Room? = null
    var welcome: Welcome? = null  //当前用户
    var schedule: Schedule? = null
    var currentStage: Schedule.Stage? = null
    internal var liveFragment: BaseFragment? = null
    var promptDialog: BaseDialog? = null  //弹框
    /**
     * Guards onOpen so that schedule and room are requested only on the first open after a close
     * or failure; onClosed and onFailure reset it.
     */
    private var isSocketOpened: Boolean = false
    internal var recorder: AudioUtil? = null
    /**
     * Set on every socket open and cleared by initFirstStage once schedule and room both exist;
     * changeStage stops early while it is still true.
     */
    private var needInitStage: Boolean = false
    /**
     * Counts the re-requests initFirstStage makes for a missing schedule; after three it gives up,
     * and nothing here resets it.
     */
    var getScheduleErrorCount = 0
    /**
     * Same cap of three re-requests, applied to a missing room.
     */
    var getRoomErrorCount = 0
    /**
     * Set to true after the first successful stage initialization, so preloadExercises and
     * checkAudioPermission run once per activity.
     */
    private var isFirstTime = false // 是否是一开始进入第一个场景的初始化过程
    var experienceData: ExperienceData? = null // 体验课数据
    /**
     * Reset to false by showInterrupt and set to true by submitExercise once any submitted answer
     * is correct; isSubmitAndDataRight reads it.
     */
    var isSubmitExercise: Boolean = false
    var spaceNotEnough: Boolean = false
    var isPaused: Boolean = false
    lateinit var aiClassSocket: AIClassSocket
    lateinit var answerHelper: AnswerHelper  // 答题
    lateinit var answerResultsHandler: AnswerResultsHandler  // 中断答题结果展示，答题结果回调处理，回答结果统计
    lateinit var fenZuHelper: FenZuHelper  // 分组管理

    var engineInited: Boolean = false

    private var screenShotLayout: View? = null

    /**
     * Group results from the last "pk_summary" message; cleared when a V1 video, break or
     * interrupt stage starts and when a V2 interrupt timer starts.
     */
    var pkSummaryData: List<PkResult>? = null
    /**
     * Only one stage timer runs at a time: startStageTimer cancels this job before storing the new
     * one.
     */
    internal var stageTimerJob: Job? = null
    /**
     * True from the start of a capture until hideScreeShotLayout or curScreenFail, and blocks
     * overlapping captures in onScreenCut.
     */
    var isScreenCutting = false
    /**
     * URL table merged from the "intent_http_urls" extra and later from room links; a later value
     * for the same key overwrites the earlier one, and submitResult reads "submit_result".
     */
    var http_urls: HashMap<String, String> = HashMap()
    var fullscreenFragment: BaseFragment? = null
    var isPlayingFenzuMusic: Boolean = false
    var lastCorrectIndex = -1
    /**
     * Set by isSubmitAndDataRight when the user answered correctly but the PK summary still shows
     * a zero score.
     */
    var isPassedInterruptResult = false
    /**
     * Time of the last "too frequent" screenshot toast, used to show that toast at most once every
     * five seconds.
     */
    var lastScreenShotTipToastTime = 0L
    private var videoExperienceEndView: VideoExperienceEndView? = null
    var audioPermission = true
    /**
     * Captured once from the first full schedule before updateSchedule filters it, so it can be
     * one of the stages that filter later removes.
     */
    var lastStage: Schedule.Stage? = null
    /**
     * Running count of joined PK rounds; calculatePKIndex recomputes it from zero for every
     * schedule message.
     */
    private var join_pk_index = 0
    var startTime: Long = System.currentTimeMillis()
    /**
     * Fallback tracking parameter from the intent; createTrackInfo prefers the one in
     * welcome.task_info.
     */
    private var trans_param: JSONObject? = null
    // 是否自动播放
    private var autoPlay = true
    // 首次进入处于暂停状态时不进行场景切换
    private var isFirstPauseProgress = true
    // 是否有seek操作
    var isSeek = false
    /**
     * Makes addVideoExperienceEndView add its overlay only once.
     */
    private var isAdd = false

    /**
     * Keeps the screen on, keeps content out of the display cutout on API 28 and above, and hides
     * the system bars for full-screen playback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * Runs in order: register the payment receiver, read the launch extras, create the socket and
     * helpers, then connect. The helpers must exist before the listener can dispatch messages that
     * use them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy; on a payment result it removes the trial
        // restrictions.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver, IntentFilter("jalrorix.action.pay_result")
        )
        startTime = System.currentTimeMillis()
        // 实际播放进度
        actualProgress = intent.getStringExtra("actual_progress")?.run {
            MoshiUtil.fromJson<List<List<Double>>>(this)
        }
        // A missing extra yields 0, which initVideo treats the same as no seek.
        seekTime = intent.getIntExtra("seektime", 0)   //秒
        autoPlay = intent.getBooleanExtra("auto_play", true)
        // A missing extra yields 0.0, which is forwarded to the player as the speed.
        playback_rates = intent.getDoubleExtra("playback_rates", 0.0)
        val mWsUrl = intent.getStringExtra("intent_ws_url")
        val httpUrls = intent.getStringExtra("intent_http_urls")
        experienceData = intent.getStringExtra("experience_data")?.run {
            MoshiUtil.fromJson<ExperienceData>(this)
        }
        // Malformed JSON in "trans_param" becomes null instead of aborting the launch.
        trans_param = intent.getStringExtra("trans_param")?.run {
            try {
                JSONObject(this)
            } catch (e: Exception) {
                null
            }
        }
        // Stores the HTTP links before the socket URL check, so the URL table is filled even when
        // the activity finishes at once.
        handleHttpUrls(httpUrls)
        // Without a socket URL the activity finishes before any lateinit helper is assigned, so
        // nothing after this point may run.
        if (mWsUrl.isNullOrEmpty()) {
            LOG.e(TAG, "ws_url 为空，无法上课：$mWsUrl")
            finish()
            return
        }
        aiClassSocket = AIClassSocket(this, mWsUrl)
        answerHelper = AnswerHelper(this)
        answerResultsHandler = AnswerResultsHandler(this)
        fenZuHelper = FenZuHelper(this)
        // 空闲时初始化语音评测引擎
        Looper.myQueue().addIdleHandler {
            initVoiceEngine()
            false
        }
        aiClassSocket.setWsStatusListener(object : WsStatusListener() {
            // On the first open since the last close or failure it marks the stage for
            // re-initialization, asks for the schedule (passing true when one is already held) and
            // asks for the room only if none is stored yet.
            override fun onOpen(response: Response?) {
                LOG.d(TAG, "socket onOpen:${response?.message}，isSocketOpened=$isSocketOpened")
                if (!isSocketOpened) {
                    isSocketOpened = true
                    needInitStage = true
                    aiClassSocket.getSchedule(schedule != null)
                    if (room == null) {
                        aiClassSocket.sendWsMessage("get_room", null)
                    }
                }
            }

            override fun onMessage(text: String) {
                LOG.d(TAG, "socket onMessage:$text")
                handleWsMessage(text)
            }

            // Close codes are turned into a user message and a reconnect decision by
            // handleClosing.
            override fun onClosing(code: Int, reason: String?) {
                super.onClosing(code, reason)
                handleClosing(code, reason)
            }

            override fun onClosed(code: Int, reason: String?) {
                LOG.d(TAG, "socket onClosed:$reason")
                isSocketOpened = false
            }

            // The message depends on whether the socket had been open: a drop after a successful
            // open offers reconnection, while a failure before any open asks the user to leave and
            // retry.
            override fun onFailure(t: Throwable?, response: Response?) {
                LOG.d(TAG, "socket onFailure:$t")
                if (isSocketOpened) {
                    showError("正在为您重新连接...\n错误码：${response?.code}", true)
                } else {
                    showError("连接异常，请退出重试", false)
                }
                isSocketOpened = false
            }
        }).startConnect()
        // Called after startConnect, but it only sets local display options and does not depend on
        // the connection.
        setUpConfig()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Releases the shared audio player and removes the payment receiver registered in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayerManger.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Chooses display options from the device. Screen modes 2 and 4 are always cleared. Tablets
     * get text mode 1 and phones mode 0. Low-end devices get level 1 and result style 0, while
     * other devices get level 2 and a random style; nextInt(2) returns 0 or 1.
     */
    private fun setUpConfig() {
        config.clearScreenMode(2)
        config.clearScreenMode(4)
        if (AppUtil.isTablet()) { //高清字号模式
            config.setExerciseTextMode(1)
        } else { //标准模式
            config.setExerciseTextMode(0)
            config.clearScreenMode(2)
        }
        //低端机屏蔽特效开关
        if (AppUtil.isLowerDevice()) {
            config.setDeviceLevel(1)
            config.setInterruptResultStyle(0) //低端机只走简洁模式
        } else {
            config.setDeviceLevel(2)
            val randomStyle = Random()
            config.setInterruptResultStyle(randomStyle.nextInt(2)) //高端机走两种方式
        }
    }

    /**
     * Maps server close codes to messages. For example, code 3003 with an empty reason shows the
     * "course ended" text and does not reconnect, while 3008 or any unlisted code such as 4000
     * asks for reconnection.
     */
    private fun handleClosing(code: Int, message: String?) {
        val defaultMsg = when (code) {
            3001 -> "网课不存在\n错误码：$code"
            3002 -> "网课没有开始\n错误码：$code"
            3003 -> "课程已经结束啦，下次再来"
            3004 -> "没权限进入教室\n错误码：$code"
            3005 -> "需要登录\n错误码：$code"
            3006 -> "您已在其他设备登录，请退出或重新进入"
            3007 -> "课程已重置\n错误码：$code"
            3008, 3009, 3010 -> "正在为您重新连接...错误码：$code"
            else -> "未知错误 错误码：$code"
        }
        // A non-empty close reason from the server replaces the default text.
        val errorMsg = if (TextUtils.isEmpty(message)) defaultMsg else message!!
        //3001~3007 不重连
        val reconnect = code !in 3001..3007
        showError(errorMsg, reconnect)
    }

    /**
     * A frame may hold one JSON object or an array of them; each object in an array is handled in
     * order, as if it had arrived as its own message.
     */
    private fun handleWsMessage(string: String) {
        val jsonToken = JSONTokener(string).nextValue()
        if (jsonToken is JSONObject) {
            handleJson(jsonToken)
        } else if (jsonToken is JSONArray) {
            for (i in 0 until jsonToken.length()) {
                val dataJson = jsonToken.optJSONObject(i)
                handleJson(dataJson)
            }
        } else {
            LOG.d(TAG, "handleWsMessage 未知的jsonToken类型：$string")
        }
    }

    /**
     * Dispatches on the "type" field; the payload is the "data" object, which is null when absent
     * or not an object. Unknown types are ignored.
     */
    private fun handleJson(json: JSONObject) {
        val type = json.optString("type")
        var data = json.optJSONObject("data")
        LOG.d(TAG, "handleJson,type=$type,data=$data")
        when (type) {
            "room" -> {
                // A room message replaces the whole room, merges its links into http_urls and then
                // retries stage initialization, which may now build the video.
                this.room = data?.toString()?.run {
                    MoshiUtil.fromJson<Room>(this)
                }
                LOG.d(TAG, "room 数据：${room?.users}")
                handleHttpUrls(room?.links)
                initFirstStage()
                room?.let { mVideoFragment?.setRoom(it) }
            }

            "welcome" -> {
                // Stores the current user; its id later identifies "me" in group, PK and message
                // events.
                data?.let {
                    this.welcome = MoshiUtil.fromJson<Welcome>(it.toString())
                }
                welcome?.let { mVideoFragment?.setWelcomeId(it.id) }
            }

            "schedule" -> {
                // A schedule message is filtered by updateSchedule, but only a full schedule
                // replaces the stored one. PK rounds are then renumbered on the stored schedule
                // before stage initialization is retried.
                val newSchedule = data?.toString()?.run {
                    MoshiUtil.fromJson<Schedule>(this)
                }
                updateSchedule(newSchedule)
                calculatePKIndex()
                initFirstStage()
                schedule?.let { mVideoFragment?.setSchedule(it) }
            }

            "assign_group" -> {
                // optLong never returns null, so this returns only when the data object is
                // missing; a missing user_id becomes 0.
                val userId = data?.optLong("user_id") ?: return
                val groupId = data.optLong("group_id")
                // The local room is patched in place: the user is added to the group's list if not
                // already there, and the user's group field is updated. The event is posted even
                // when no room is held.
                room?.let {
                    val group = it.getGroup(groupId)
                    if (group != null && !group.user_id_list.contains(userId)) {
                        group.user_id_list.add(userId)
                    }
                    val user = it.getUser(userId)
                    if (user != null) {
                        user.group = groupId
                    }
                }
                EventBus.getDefault().post(AsignGroupEvent(userId, groupId))
            }

            "groups" -> {
                // Only the groups list of the current room is replaced; users and other room
                // fields stay as they are.
                data?.let { cache ->
                    val roomCache = MoshiUtil.fromJson<Room>(cache.toString())
                    roomCache?.groups?.let { group ->
                        this.room?.groups = group
                    }
                    EventBus.getDefault().post(RoomEvent(this.room))
                }
            }

            "finished_exercise" -> {
                // Absent numeric fields become 0, except correct_rate, which optDouble turns into
                // NaN, so listeners should handle NaN.
                val cache = data ?: return
                val userId = cache.optLong("user_id")
                val stageIndex = cache.optInt("stage_index")
                val score = cache.optLong("score")
                val timeConsume = cache.optLong("time_consume")
                val correctRate = cache.optDouble("correct_rate").toFloat()
                val userAnswer = cache.optString("user_answer")
                EventBus.getDefault().post(
                    FinishExerciseEvent(userId, stageIndex, score, timeConsume, correctRate, userAnswer)
                )
            }

            "message_to_user" -> {
                val cache = data ?: return
                val fromId = cache.optLong("from_user_id")
                val messgae = cache.optString("message")
                val category = cache.optString("category")
                val fromUser = room?.getUser(fromId)
                // Only the three listed categories reach listeners. The event's last flag is true
                // when the sender is the current user.
                when (category) {
                    "点赞", "打气", "平局" ->
                        EventBus.getDefault().post(ZanEvent(fromUser, messgae, fromUser?.id == welcome?.id))
                }
            }

            "pk_summary" -> {
                // The summary is stored. If the user is on the result stage, a V2 stage with
                // join_pk true finishes the PK result once (skipping when already shown) and
                // returns. Any other case shows the interrupt result when a short WxUtils timer
                // finishes.
                data = data ?: return
                this@AIClassActivity.pkSummaryData =
                    MoshiUtil.fromJsonList(data.optJSONArray("groups_results")?.toString(), PkResult::class.java)
                if (isCurrentStage("中断答题结果公示")) {
                    val joinPk = currentStage?.content?.optBoolean("join_pk")
                    if (currentStage?.isV2Stage == true && joinPk == true) {
                        // 已显示分数结果则跳过
                        if (this@AIClassActivity::answerResultsHandler.isInitialized &&
                            !answerResultsHandler.isShowedPkResult
                        ) {
                            answerResultsHandler.finishPkResult(pkSummaryData)
                        }
                        return
                    }
                    WxUtils.startTimer(this, 0, 300L) {
                        this.onFinish = {
                            showInterruptResult()
                        }
                    }
                }
            }

            "users" -> {
                // Partial user updates are merged into the stored room by handleUserMsg.
                data = data ?: return
                handleUserMsg(data.optJSONArray("users"))
            }

            else -> {
            }
        }
    }

    /**
     * For every room user it scans the incoming array for the same id. Each field is read with the
     * user's current value as its default, so keys missing from the message leave that field
     * unchanged. The list fields are replaced only when their key is present. One RoomEvent is
     * posted after the merge, and nothing happens without a room.
     */
    private fun handleUserMsg(users: JSONArray?) {
        if (users == null) {
            return
        }
        this.room?.let {
            it.users?.forEach { user ->
                for (i in 0 until users.length()) {
                    val jsonObject = users.getJSONObject(i)
                    if (jsonObject.optLong("id") == user.id) {
                        user.correct_exercises_count =
                            jsonObject.optInt("correct_exercises_count", user.correct_exercises_count)
                        user.group = jsonObject.optLong("group", user.group)
                        user.correct_rate = jsonObject.optDouble("correct_rate", user.correct_rate.toDouble()).toFloat()
                        user.exercises_correct_rate =
                            jsonObject.optDouble("exercises_correct_rate", user.exercises_correct_rate.toDouble())
                                .toFloat()
                        user.current_score = jsonObject.optLong("current_score", user.current_score)
                        user.finished_exercises_count =
                            jsonObject.optInt("finished_exercises_count", user.finished_exercises_count)
                        user.rank_in_class = jsonObject.optInt("rank_in_class", user.rank_in_class)
                        user.rank_in_group = jsonObject.optInt("rank_in_group", user.rank_in_group)
                        if (jsonObject.has("exercises_results")) {
                            user.exercises_results =
                                MoshiUtil.fromJsonList(jsonObject.getString("exercises_results"), Long::class.javaObjectType)
                        }
                        if (jsonObject.has("class_score_detail")) {
                            user.class_score_detail = MoshiUtil.fromJsonList(
                                jsonObject.getString("class_score_detail"),
                                ScoreDetail::class.java
                            )
                        }
                    }
                }
            }
            EventBus.getDefault().post(RoomEvent(this.room))
        }
    }

    /**
     * Replaces whatever is in the live frame with a KeHouFragment, switches to the looping music
     * for that stage and removes any full-screen overlay, all in one commit that tolerates saved
     * state.
     */
    fun initKeHou(isFirst: Boolean) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        liveFragment?.let {
            beginTransaction.remove(it)
            liveFragment = null
        }
        stopAllBgMusic()
        playStageBgMusic("回放制作中")
        liveFragment = KeHouFragment.newInstance(isFirst)
        beginTransaction.replace(R.id.live_frame, liveFragment!!, "回放制作中")
        fullscreenFragment?.let {
            beginTransaction.remove(it)
            fullscreenFragment = null
        }
        beginTransaction.commitAllowingStateLoss()
    }

    private fun startBgMusic() {
        // Starts the background music tied to the current stage's name; stages without a track
        // stay silent.
        currentStage?.let {
            playStageBgMusic(it.name)
        }
    }

    private fun stopAllBgMusic() {
        stopCurrent()
    }

    /**
     * Shows the PK result only when the user is on the result stage and isSubmitAndDataRight does
     * not veto it, and only if the full-screen overlay is an InterruptFragmentNew. A missing
     * is_prepare_interrupt flag counts as true.
     */
    private fun showInterruptResult() {
        if (isCurrentStage("中断答题结果公示") && isSubmitAndDataRight()) {
            LOG.d(TAG, "showInterruptResult currentStage data :" + MoshiUtil.toJson(currentStage))
            val data = currentStage?.content ?: return
            val fragment = fullscreenFragment
            if (fragment is InterruptFragmentNew) {
                // 是否是准备中断
                val isInterrupt = data.optBoolean("is_prepare_interrupt", true)
                fragment.showPkResult(isInterrupt)
            }
        }
    }

    /**
     * Returns true whenever the user, the room entry or the summary is unknown. Otherwise it takes
     * the summary entry at index 1 if the user's group matches it, or the entry at index 0 if not.
     * It returns false only when the user's rank score is 0 although a correct answer was
     * submitted; for example, score 0 with isSubmitExercise true gives false and sets
     * isPassedInterruptResult.
     */
    private fun isSubmitAndDataRight(): Boolean {
        val currentUserId = welcome?.id ?: return true
        val currentUser = room?.getUser(currentUserId) ?: return true
        val pkSummaryData = pkSummaryData ?: return true
        val myGroupData = if (currentUser.group == pkSummaryData[1].group_id) pkSummaryData[1] else pkSummaryData[0]
        myGroupData.rank.forEach {
            if (it.user_id == currentUserId) {
                LOG.d(TAG, "isSubmitAndDataRight my rank:${MoshiUtil.toJson(it)}")
                if (it.score.toLong() == 0L && isSubmitExercise) {
                    isPassedInterruptResult = true
                    return false
                }
            }
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleHttpUrls(links: Map<String, String>?) {
        links?.keys?.forEach {
            (http_urls as MutableMap<String, String?>)[it] = links[it]
        }
    }

    /**
     * Parses a JSON object of names to URLs; a null or unparsable string is expected to give a
     * null map, which copies nothing.
     */
    private fun handleHttpUrls(linkStr: String?) {
        val links: Map<String, String>? = MoshiUtil.fromJson<Map<String, String>>(linkStr)
        handleHttpUrls(links)
    }

    /**
     * Takes lastStage from the first full schedule, before filtering. It then removes five stage
     * names that this screen does not handle, using the iterator so the list can be changed during
     * the loop. A schedule whose partial flag is true or null is filtered and then dropped.
     */
    private fun updateSchedule(newSchedule: Schedule?) {
        if (newSchedule == null) {
            return
        }
        if (lastStage == null && newSchedule.partial == false) {
            lastStage = newSchedule.stages?.last()
        }
        newSchedule.stages?.run {
            val iterator = iterator()
            //移除不需要处理的场景
            while (iterator.hasNext()) {
                val status = iterator.next().name
                when (status) {
                    "课前预习", "上课签到", "布置作业", "回放制作中", "数据保存中" -> iterator.remove()
                    else -> {}
                }
            }
        }
        if (newSchedule.partial == false) {
            schedule = newSchedule
            LOG.d(TAG, "schedule 对象赋值")
        }
    }

    /**
     * Numbers the PK rounds across the interrupt stages that carry a join_pk key, writing the
     * running count into each one's content. For example, stages with join_pk true, false and true
     * get join_pk_index 1, 1 and 2. Stages without the key are left alone.
     */
    private fun calculatePKIndex() {
        schedule?.stages?.run {
            join_pk_index = 0
            forEach {
                if (TextUtils.equals(it.name, "中断答题中")) {
                    val content = it.content
                    if (content?.has("join_pk") == true) {
                        // 记录参与pk的轮次
                        join_pk_index = if (content.optBoolean("join_pk")) ++join_pk_index else join_pk_index
                        content.put("join_pk_index", join_pk_index)
                        it.content = content
                    }
                }
            }
        }
    }

    /**
     * Builds the video from the first video stage, unless a fragment already exists and is still
     * playing. Even after the content is parsed, initVideo runs only when no fragment exists, so
     * repeated room and schedule messages do not rebuild playback.
     */
    private fun getFirstVideo() {
        if (mVideoFragment != null && mVideoFragment?.isVideoNotStop == true) {
            return
        }
        schedule?.stages?.run {
            val stage = firstOrNull { it.isVideoStage } ?: return//取第一个视频播放场景
            first_video = MoshiUtil.fromJson<AIClassVideo>(stage.content.toString())
            first_video_start = stage.start_at
            LOG.d(TAG, "视频地址获取：$first_video")
            first_video?.run {
                this.lesson_name = room?.lesson?.lesson_name
                if (mVideoFragment == null) {
                    this@AIClassActivity.initVideo(this)
                }
            }
        }
    }

    /**
     * schedule和room都不为空时初始化首个场景
     */
    private fun initFirstStage() {
        if (schedule == null) {
            LOG.e(TAG, "initFirstStage schedule 对象没有初始化，needInitStage=$needInitStage")
            if (getScheduleErrorCount < 3) {
                getScheduleErrorCount++
                aiClassSocket.getSchedule(schedule != null)
            } else {
                showError("主动获取Schedule数据失败超过三次", false)
            }
            return
        }
        if (room == null) {
            LOG.e(TAG, "initFirstStage room对象为空，needInitStage=$needInitStage")
            if (getRoomErrorCount < 3) {
                getRoomErrorCount++
                aiClassSocket.sendWsMessage("get_room", null)
            } else {
                showError("主动获取Room数据失败超过三次", false)
            }
            return
        }
        // The video can be set up on every call, while the one-time preload and permission check
        // follow only the first completed initialization after a socket open.
        this.getFirstVideo()
        if (needInitStage) {
            LOG.d(TAG, "initFirstStage 初始化成功")
            needInitStage = false
            if (!isFirstTime) {
                isFirstTime = true
                preloadExercises()
                checkAudioPermission()
            }
        }
    }

    private fun preloadExercises() {
        schedule?.stages?.let {
            WxUtils.preloadExercisesResource(this, it)
        }
    }

    /**
     * Sets up the lesson video. The saved-progress key is classId_lessonId followed by the task
     * id, for example 12_34 plus any task id. Saved progress is used only when there is no
     * actualProgress and no seek time; otherwise the start is seekTime × 1000, so 95 s starts at
     * 95000 ms.
     */
    private fun initVideo(video: AIClassVideo) {
        val classID = this.getClassId()
        //视频时间存储标识符
        var fixKey: String? = null
        //加载视频缓存时间
        var startPosition = 0
        // Without a class id and a lesson id, no progress key is made and the video starts at 0.
        if (classID != -1L && this.getLessonId() != -1L) {
            val lessonLogId = this.getLessonId()
            val friendsId = this.welcome?.task_info?.task_id ?: ""
            val key = classID.toString() + "_" + lessonLogId + friendsId
            fixKey = key
            startPosition = if (actualProgress == null && (seekTime == null || seekTime == 0)) {
                VideoPreference.getVideoProgress(key).toInt()
            } else {
                (seekTime ?: 0) * 1000
            }
        }
        //体验课不启用上次进度
        val realStartPosition = if (actualProgress != null || experienceData == null) startPosition else 0
        val uri = Uri.parse(video.url)
        val mediaBuild = MediaBuilder.Builder().setUri(uri.toString())
            .setTitle(if (!video.lesson_name.isNullOrEmpty()) video.lesson_name else video.video_name)
            .setThumbnail(video.thumb_url)
            .setAutoPlay(autoPlay)
            .setSeekTime(realStartPosition) //传进来的时间
            .setActualProgress(actualProgress)
            .setFixKey(fixKey)
            .setSpeed(playback_rates ?: 0.0)
            .setVideoDataTrackInfo(createTrackInfo())
            .setExperienceData(experienceData)
            .setShowScreenCapture(notTaskCampAndSyncStudy()).build()
        val videoFragment = AiVideoFragment(mediaBuild).apply {
            mVideoFragment = this
        }
        // The fragment is committed only while the manager can accept transactions; in either case
        // it stays in mVideoFragment and receives the listeners below.
        if (supportFragmentManager.isDestroyed || supportFragmentManager.isStateSaved) {
            LOG.e(TAG, "initVideo 添加视频fragment报错，fragmentManager状态不对")
        } else {
            supportFragmentManager.beginTransaction().replace(binding.videoFrame.id, videoFragment, "video_fragment")
                .commit()
        }
        // Called with the playback time and duration in milliseconds, this listener decides the
        // current stage. The checks run in order: trial limit, first-pause skip, completion, V1
        // opening flip stage, V1 end, then the walk over stages.
        videoFragment.setProgressListener { currentTime, duration ->
            LOG.i(
                TAG,
                "setProgressListener-> currentTime = $currentTime ; duration = $duration ；isPlaying = ${videoFragment.isVideoPlaying}"
            )
            // A trial stops at experience_minutes minutes of video, for example 5 minutes at
            // 300000 ms, where playback pauses and the end overlay appears.
            experienceData?.experience_minutes?.let {
                if (currentTime >= it * 60 * 1000) {
                    mVideoFragment?.videoView?.pause()
                    addVideoExperienceEndView()
                }
            }
            videoFragment.experienceTipsView?.run {
                //未开始计时且播放超过1s时开始计时
                if (!started && currentTime > 1000) {
                    startCountDown()
                }
            }
            // The flag drops on the first tick that is playing. Until then, ticks while paused
            // skip stage switching, so opening the lesson paused does not jump into a stage.
            if (videoFragment.isVideoPlaying) {
                isFirstPauseProgress = false
            }
            if (!videoFragment.isVideoPlaying && isFirstPauseProgress) {
                LOG.d(TAG, "一进入ai课就是暂停状态不执行场景切换逻辑")
                return@setProgressListener
            }
            // 5：播放完成
            if (videoFragment.videoView != null && videoFragment.videoView!!.currentPlayState == 5) {
                this@AIClassActivity.submitResult(false, false)
                return@setProgressListener
            }
            this.schedule?.stages?.apply {
                // In a version 1 room, the first 500 ms (0 to 500) enter the first stage when it
                // is the V1 flip stage and there is no current stage or a seek has happened.
                if (room != null && room!!.version == 1 && 0L <= currentTime && currentTime < 501 &&
                    get(0).isV1Stage && get(0).name == "学员翻牌中" && (currentStage == null || isSeek)
                ) {
                    LOG.d(TAG, "进入v1分组场景")
                    this@AIClassActivity.currentStage = get(0)
                    this@AIClassActivity.changeStage(0)
                    return@setProgressListener
                }
                // While the V1 flip stage is current, progress is ignored; leaving it happens when
                // its timer completes and calls changeNextStage.
                if (this@AIClassActivity.currentStage != null && this@AIClassActivity.currentStage!!.isV1Stage && this@AIClassActivity.currentStage?.name == "学员翻牌中") {
                    return@setProgressListener
                }
                val lastStage = last()
                // In a version 1 room, once playback passes the content end of the last stage, the
                // video is moved to one millisecond before its end.
                if (room != null && room!!.version == 1 && lastStage.content_end_at <= currentTime) {
                    mVideoFragment?.videoView?.seekTo(duration - 1)
                    return@setProgressListener
                }
                // 是否已进入红包场景
                var isHadHongBaoStage = false
                this.forEach {
                    val startAt = it.content_start_at
                    val endAt = it.content_end_at
                    // Stages whose content window is -1 at either end have no place on the
                    // timeline and are skipped.
                    if (startAt != -1L && endAt != -1L) {
                        val offset = currentTime - startAt
                        if (it.isV1Stage) {
                            // v1中断场景：有seek操作或当前场景在其之前时直接进入
                            if (it.name == "中断答题中" && 0 <= offset && offset < 1000 + 1L) {
                                if (this@AIClassActivity.isSeek || (this@AIClassActivity.currentStage?.index ?: -1) < it.index) {
                                    LOG.d(TAG, "changeStage,V1中断场景，直接进入：$it,position=$currentTime,startAt=$startAt,isSeek = ${this@AIClassActivity.isSeek}")
                                    if (this@AIClassActivity.currentStage != it) {
                                        this@AIClassActivity.currentStage = it
                                        this@AIClassActivity.changeStage(0)
                                    }
                                    return@setProgressListener
                                }
                            }
                        }
                        // Once a V1 interrupt stage is current, the walk stops, so timeline
                        // positions cannot pull the user out of answering.
                        if (this@AIClassActivity.currentStage != null && this@AIClassActivity.currentStage!!.isV1Stage && this@AIClassActivity.currentStage?.name == "中断答题中") {
                            return@setProgressListener
                        }
                        // After a red-envelope stage was taken in this pass, the next
                        // non-red-envelope stage in the list makes the video jump to that stage's
                        // start.
                        if (isHadHongBaoStage && !it.isHongBaoStage) {
                            mVideoFragment?.videoView?.seekTo(startAt)
                            return@setProgressListener
                        }
                        //1.0的中断和翻牌不能走这里
                        if (!it.isV1InterruptStage && !it.isV1FanPaiStage && startAt > -1 && startAt <= currentTime && endAt > currentTime) {
                            // If the stage is already current and its timer was cancelled, the
                            // timer is restarted for the remaining whole seconds while the video
                            // plays. For example, max_duration 30000 with offset 12000 gives 18.
                            if (this@AIClassActivity.currentStage == it) {
                                if (stageTimerJob?.isCancelled == true) {
                                    LOG.d(TAG, "changeStage,场景相同，重启定时器：${mVideoFragment?.isVideoPlaying}")
                                    if (mVideoFragment?.isVideoPlaying == true) {
                                        this@AIClassActivity.startStageTimer((it.max_duration - offset) / 1000)
                                    }
                                }
                                return@setProgressListener
                            }
                            // A red-envelope stage becomes current without changeStage and the
                            // loop continues, so the following stage can trigger the seek above.
                            this@AIClassActivity.currentStage = it
                            isHadHongBaoStage = it.isHongBaoStage
                            if (!isHadHongBaoStage) {
                                LOG.d(TAG, "changeStage:$it,offset=$offset,start_at=$startAt,end_at=$endAt,current=$currentTime")
                                this@AIClassActivity.changeStage(offset)
                                return@setProgressListener
                            }
                        }
                    }
                }
            }
        }
        // When the player is ready it receives whatever room, schedule and user are already held,
        // since these may have arrived before the fragment existed.
        videoFragment.setOnInitCallback {
            room?.run {
                videoFragment.setRoom(this)
            }
            schedule?.run {
                videoFragment.setSchedule(this)
            }
            welcome?.run {
                videoFragment.setWelcomeId(this.id)
            }
            videoFragment.videoView?.run {
                // A user seek sets isSeek, which lets the V1 stages be re-entered; changeStage
                // clears it.
                this.setOnSeekListener {
                    LOG.d(TAG, "视频主动seek了：$it")
                    isSeek = true
                }
            }
            videoFragment.videoView?.run {
                this.addOnStateChangeListener(VideoStateListener(this@AIClassActivity))
            }
        }
        videoFragment.setOnControllerScreenCaptureCallBack {
            LOG.d(TAG, "视频截图")
            this.onScreenCut()
        }
        videoFragment.setExperienceTipsCallback {
            this.command.handleCommand(it)
        }
    }

    /**
     * Builds tracking data with a fresh UUID on each call. The page and source labels come from
     * the task's business value, and anything not listed falls back to the last branch.
     */
    private fun createTrackInfo(): VideoTrackInfo {
        val sn = UUID.randomUUID().toString()
        val page = when (welcome?.task_info?.business) {
            "打卡营" -> "打卡营"
            "同步学" -> "同步学"
            else -> "其他"
        }
        val source = when (welcome?.task_info?.business) {
            "打卡营" -> "任务播放"
            "同步学" -> "学习播放"
            else -> "独立播放"
        }
        return VideoTrackInfo(
            source,
            page,
            sn,
            welcome?.task_info?.task_id,
            welcome?.task_info?.milesson_item_id,
            welcome?.task_info?.book_id,
            trans_param = welcome?.task_info?.trans_param ?: trans_param
        )
    }

    /**
     * Applies currentStage, which the caller must set first, at offset milliseconds into the
     * stage. Preparation always runs, but before initialization ends nothing is started. The
     * countdown runs max_duration − offset; at zero or below no timer starts.
     */
    fun changeStage(offset: Long) {
        currentStage?.run {
            isSeek = false
            aiClassSocket.reportStageMessage(index, offset)
            LOG.d(TAG, "changeStage:$this")
            preChangeStage(this)
            if (needInitStage) {
                LOG.d(TAG, "changeStage,没有初始化stage")
                debugToast("changeStage,没有初始化stage！！！！！")
                return
            }
            forceHideControlBar()
            val mediaPlayRemainTime = this.max_duration - offset
            if (mediaPlayRemainTime <= 0) {
                return
            }
            this@AIClassActivity.resumeVideoPlay(false)
            // Only the video-teaching stage follows the player's real speed. The tick interval is
            // 1000 / speed ms, so at speed 1.5 each tick lasts 666 ms, and 30000 ms left still
            // gives 30 ticks that end with the video.
            val speed = if (name == "视频授课") mVideoFragment?.realSpeed ?: 1.0f else 1.0f
            mVideoFragment?.setSpeed(speed)
            this@AIClassActivity.startStageTimer(mediaPlayRemainTime / 1000, 1000 / speed)
            mVideoFragment?.changeStage(currentStage)
            // V2 stages only handle group music here and get their behaviour from timerStart; V1
            // stages swap fragments directly.
            if (isV2Stage) {
                this@AIClassActivity.stageChangedV2(this)
            } else {
                isPlayingFenzuMusic = false
                this@AIClassActivity.stageChangedV1(this)
            }
        }
    }

    /**
     * Starts the grouping music on the first of the three group stages; the flag stops it from
     * restarting as one group stage follows another, and any other V2 stage clears the flag.
     */
    private fun stageChangedV2(stage: Schedule.Stage) {
        LOG.d(TAG, "stageChangedV2:$stage")
        when (stage.name) {
            "学员翻牌结果", "分组结果公示", "学员翻牌中" -> {
                //播放分组背景音乐
                if (!isPlayingFenzuMusic) {
                    playStageBgMusic(stage.name)
                    isPlayingFenzuMusic = true
                }
            }

            else -> {
                isPlayingFenzuMusic = false
                LOG.d(TAG, "stageChangedV2 不处理场景：$stage")
            }
        }
    }

    /**
     * Always hides the V2 round title, then swaps fragments by stage name; unlisted names only
     * log.
     */
    private fun stageChangedV1(stage: Schedule.Stage) {
        LOG.d(TAG, "stageChangedV1:$stage")
        hideV2TimeTitle()
        when (stage.name) {
            "视频授课", "课间休息" -> {
                // Video and break stages clear the music, the PK summary and both overlay
                // fragments.
                stopAllBgMusic()
                pkSummaryData = null
                val ft = supportFragmentManager.beginTransaction()
                if (liveFragment != null) {
                    ft.remove(liveFragment!!)
                    liveFragment = null
                }
                fullscreenFragment?.run {
                    ft.remove(this)
                    fullscreenFragment = null
                }
                ft.commitAllowingStateLoss()
            }
            //分组 学员翻牌中 分组结果公示 学员翻牌结果
            "学员翻牌中", "分组结果公示", "学员翻牌结果" -> {
                val ft = supportFragmentManager.beginTransaction()
                if (liveFragment != null) {
                    // An existing FenZuFragment stays across the three group stages; any other
                    // live fragment and the full-screen overlay are removed.
                    if (liveFragment !is FenZuFragment) {//只保留FenZuFragment
                        ft.remove(liveFragment!!)
                        liveFragment = null
                    }
                }
                if (fullscreenFragment != null) {
                    ft.remove(fullscreenFragment!!)
                    fullscreenFragment = null
                }
                // Only a newly created group fragment restarts the music; the observer below then
                // restarts it on resume and stops it on pause.
                if (liveFragment == null) {
                    liveFragment = FenZuFragment.newInstance()
                    ft.replace(R.id.live_frame, liveFragment!!, "学员翻牌中")
                    stopAllBgMusic()
                    startBgMusic()
                }
                ft.commitAllowingStateLoss()
                liveFragment?.run {
                    this.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) {
                            super.onResume(owner)
                            stopAllBgMusic()
                            startBgMusic()
                        }

                        override fun onPause(owner: LifecycleOwner) {
                            super.onPause(owner)
                            stopAllBgMusic()
                        }
                    })
                }
            }

            "中断答题中" -> {
                // Entering V1 answering clears the previous PK summary before the answering
                // overlay is shown.
                stopAllBgMusic()
                pkSummaryData = null
                showInterrupt()
            }

            "回放制作中" -> {
                initKeHou(true)
            }

            "中断答题结果公示" -> {
                stopAllBgMusic()
                // The result is shown now only if the summary already arrived; otherwise the
                // "pk_summary" handler shows it when the message comes.
                if (pkSummaryData != null) {
                    showInterruptResult()
                }
            }

            else -> {
                LOG.d(TAG, "stageChangedV1 不处理场景：$stage")
            }
        }
    }

    /**
     * Replaces any full-screen overlay with a new answering fragment that holds the stage's
     * exercises. It also resets isSubmitExercise, so a correct answer from an earlier round does
     * not carry over.
     */
    private fun showInterrupt() {
        val contentJson = currentStage?.content
        LOG.d(TAG, "showInterrupt: $contentJson")
        val exercises = currentStage?.exerciseList
        val ft = supportFragmentManager.beginTransaction()
        fullscreenFragment?.run {
            ft.remove(this)
        }
        val interruptFragment = InterruptFragmentNew()
        fullscreenFragment = interruptFragment
        // 答案数据传递 以及是否提交答案标识设置
        isSubmitExercise = false
        exercises?.run {
            interruptFragment.setExerciseList(toMutableList())
        }
        interruptFragment.showScreenShot(notTaskCampAndSyncStudy())
        ft.replace(R.id.fullscreen_frame, interruptFragment, "中断答题中")
        ft.commitAllowingStateLoss()
    }

    /**
     * 未暂停且为视频场景，或强制播放时恢复视频播放
     */
    private fun resumeVideoPlay(forcePlay: Boolean) {
        // Parsed as (!isPaused && stage is a video stage) || forcePlay. A paused activity plays
        // only when forced, while a non-video stage pauses unless forced.
        val needPlay = !isPaused && currentStage != null && currentStage!!.isVideoStage || forcePlay
        if (needPlay) {
            mVideoFragment?.setPlayWhenReady(true)
        } else {
            mVideoFragment?.setPlayWhenReady(false)
        }
    }

    /**
     * Clears per-stage state before a switch: the open dialog, the answer helper and the group
     * panel (except on the three group stages). It also posts StageChangeEvent and drops any rank
     * fragment.
     */
    private fun preChangeStage(stage: Schedule.Stage) {
        promptDialog?.dismiss()
        answerHelper.reset()
        EventBus.getDefault().post(StageChangeEvent(stage))
        if (stage.name != "分组结果公示" && stage.name != "学员翻牌结果" && stage.name != "学员翻牌中") {
            fenZuHelper.hide()
        }
        hideRankFragment()
    }

    fun setLastCorrectIndex() {
        currentStage?.run {
            lastCorrectIndex = joinPkIndex
        }
    }

    /**
     * The two looping tracks use -1 as the loop count; other stage names play nothing.
     */
    private fun playStageBgMusic(stageName: String?) {
        when (stageName) {
            "学员翻牌中", "学员翻牌结果", "分组结果公示" -> playSoundLoop("wx_bg_music/02分组-背景音乐.mp3", -1)
            "回放制作中" -> playSoundLoop("wx_bg_music/08公布结果-背景音乐.mp3", -1)
            else -> {
            }
        }
    }

    //启动场景定时器
    private fun startStageTimer(time: Long, interval: Float = 1000f) {
        stageTimerJob?.cancel()
        stageTimerJob = WxUtils.startTimer(this@AIClassActivity, time, 0L, interval.toLong()) {
            onStart = {
                LOG.d(TAG, "stageTimer onStart $time，$currentStage")
                this@AIClassActivity.timerStart(this@AIClassActivity.currentStage)
            }
            onTick = {
                this@AIClassActivity.timerCountDown(it.toInt())
                if (it == 0L) {
                    LOG.d(TAG, "stageTimer onCompletion,$currentStage")
                    this@AIClassActivity.timerComplete()
                }
            }
        }
    }

    /**
     * Only the interrupt and flip stages advance straight to the next schedule stage. Other
     * stages, or the last stage, simply force the video to play so the timeline chooses what comes
     * next.
     */
    private fun changeNextStage() {
        currentStage?.run {
            LOG.d(TAG, "changeNextStage:$this")
            if (name == "中断答题中" || name == "学员翻牌中" || name == "学员翻牌结果") {
                val next = findNextStage()
                if (next != null) {
                    currentStage = next
                    changeStage(0)
                } else {
                    resumeVideoPlay(true)
                }
            } else {
                resumeVideoPlay(true)
            }
        }
    }

    /**
     * Finds the current stage by equality and returns the one after it, or null when it is the
     * last stage or not in the list.
     */
    private fun findNextStage(): Schedule.Stage? {
        schedule?.stages?.let {
            for ((index, stage) in it.withIndex()) {
                if (stage == currentStage) {
                    return it.getOrNull(index + 1)
                }
            }
        }
        return null
    }

    //隐藏排行榜
    private fun hideRankFragment() {
        // Removes the live fragment only if it is a RankFragment; any other live fragment is left
        // in place.
        liveFragment?.run {
            if (this is RankFragment) {
                val fragmentTransaction =
                    supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(this)
                liveFragment = null
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Runs when a stage timer starts, for V2 stages only. Group stages show the group panel and
     * the rank stage shows a rank fragment once. The result stage finishes the PK display if a
     * summary exists. The interrupt stage sets up the first exercise.
     */
    private fun timerStart(stage: Schedule.Stage?) {
        if (stage == null || !stage.isV2Stage) {
            return
        }
        when (stage.name ?: "") {
            "分组结果公示", "学员翻牌结果", "学员翻牌中" -> {
                forceHideControlBar()
                fenZuHelper.show(stage)
            }

            "排行榜" -> {
                if (liveFragment is RankFragment) {
                    return
                }
                LOG.d(TAG, "网校2.0 排行榜")
                liveFragment = RankFragment.newInstance()
                val ft = supportFragmentManager.beginTransaction()
                ft.replace(R.id.live_frame, liveFragment!!, "排行榜")
                fullscreenFragment?.run {
                    ft.remove(this)
                    fullscreenFragment = null
                }
                ft.commitAllowingStateLoss()
            }

            "中断答题结果公示" -> {
                if (::answerResultsHandler.isInitialized && pkSummaryData != null && !answerResultsHandler.isShowedPkResult) {
                    answerResultsHandler.finishPkResult(pkSummaryData)
                }
            }

            "中断答题中" -> {
                // Skipped when an exercise is already set up, for example when the timer restarts
                // within the same stage, or when the video is not playing.
                if (answerHelper.exerciseInit()) {
                    return
                }
                if (mVideoFragment?.isVideoPlaying != true) {
                    return
                }
                pkSummaryData = null
                // Reuses the results handler if it exists, otherwise creates it, so later stages
                // always find an initialized handler.
                if (::answerResultsHandler.isInitialized) {
                    answerResultsHandler.resetHandler(false)
                } else {
                    answerResultsHandler = AnswerResultsHandler(this)
                }
                answerResultsHandler.init()
                val data = stage.content ?: return
                LOG.d(TAG, "showInterrupt,stage.content: $data")
                val joinPk = data.optBoolean("join_pk", false)
                val index = data.optInt("join_pk_index", 0)
                val currentExerciseList = stage.exerciseList
                // Only the first exercise is used, and its type picks the title and question mode;
                // a stage without exercises moves on at once.
                if (currentExerciseList?.isNotEmpty() == true) {
                    val win = currentExerciseList[0]
                    showV2TimeTitle(joinPk, index, win.type)
                    answerResultsHandler.updateQuestionType(win.type)
                    answerHelper.initExercise(win, answerResultsHandler, joinPk, index, 1F)
                } else {
                    //没有题目，跳转下个场景
                    changeNextStage()
                    return
                }
                forceHideControlBar()
                promptDialog?.dismiss()
            }

            else -> {
                return
            }
        }
    }

    /**
     * Every fragment receives each tick; on V2 stages the group helper or the answer helper also
     * counts down.
     */
    private fun timerCountDown(sec: Int) {
        notifyFragmentTick(sec)
        if (currentStage?.isV2Stage == true) {
            when (currentStage?.name) {
                "分组结果公示", "学员翻牌结果", "学员翻牌中" -> fenZuHelper.onStageCountDown(currentStage, sec)
                "中断答题中" -> answerHelper.onCountDown(sec)
            }
        }
    }

    /**
     * Runs on the last tick. It stops the group music, removes the V1 result overlay, moves on
     * from the V1 interrupt or flip stage, then resets answering and drops any rank fragment.
     */
    private fun timerComplete() {
        if (currentStage?.name == "分组结果公示") {
            stopAllBgMusic()//v2分组结果公示场景结束 停止音频
        }

        if (currentStage == null || !currentStage!!.isV2Stage) {
            when (currentStage?.name ?: "") {
                "中断答题结果公示" -> {//1.0中断场景结束，移除中断fragment
                    hideV1InterruptFragment()
                }
            }
        }

        //1.0的中断场景和翻牌场景结束时切换下个场景
        if (currentStage != null && currentStage!!.isV1InterruptStage) {
            changeNextStage()
        } else if (currentStage != null && currentStage!!.isV1FanPaiStage) {
            changeNextStage()
        }

        answerHelper.reset()
        hideRankFragment()
    }

    //隐藏v1的中断场景组件
    private fun hideV1InterruptFragment() {
        fullscreenFragment?.takeIf { it is InterruptFragmentNew }?.apply {
            val fragmentTransaction =
                supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(this)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Forwards the tick to the live, video and full-screen fragments that exist, with the current
     * stage.
     */
    private fun notifyFragmentTick(countDown: Int) {
        currentStage?.run {
            liveFragment?.onStageTimeTick(this, countDown)
            mVideoFragment?.onStageTimeTick(this, countDown)
            fullscreenFragment?.onStageTimeTick(this, countDown)
        }
    }

    private fun showError(msg: String, reconnect: Boolean) {
        LOG.e(TAG, "showError:$msg")
    }

    fun chooseGroup() {
        aiClassSocket.sendWsMessage("choose_group", null)
    }

    //判断是否为当前的场景
    fun isCurrentStage(stageName: String): Boolean {
        return currentStage?.name == stageName
    }

    fun debugToast(msg: String) {
    }

    /**
     * A loop count of 0 plays the sound once; playSoundLoop passes the caller's count instead.
     */
    fun playSoundOnce(name: String) {
        playSound(name, 0)
    }

    fun playSoundLoop(name: String, loopCount: Int) {
        playSound(name, loopCount)
    }

    fun stopSoundWithName(name: String) {
        stopWithName(name)
    }

    //*********************************   课堂截屏  start    *********************************
    fun onScreenCut() {
        if (config.isTrialClass()) {
            showToast("抱歉，试听课暂不支持截屏笔记")
            return
        }
        if (!isScreenCutting && !WXManager.isScreenUploading) {
            isScreenCutting = true
            lifecycleScope.launch {
                try {
                    val drawableBitmap = getScreenBitmap()
                    if (drawableBitmap == null) {
                        curScreenFail()
                        return@launch
                    } else {
                        val cacheDir = obtainExternalFilesDir(applicationContext, null)
                        val file = File(cacheDir, "wx_screen" + System.currentTimeMillis() + ".jpg")
                        BitmapUtils.compressBitmapToFile(drawableBitmap, 85, file)
                        drawableBitmap.recycle()
                        if (file.length() > 0) {
                            withContext(Dispatchers.Main) {
                                showScreenShotLayout(file)
                            }
                        } else {
                            curScreenFail()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    curScreenFail()
                }
            }
        } else {
            val currentTime = System.currentTimeMillis()
            // Repeated taps while busy toast at most every five seconds; taps at t and at t + 3 s
            // give one toast.
            if (currentTime - lastScreenShotTipToastTime > 5 * 1000) {
                lastScreenShotTipToastTime = currentTime
                showToast("截屏太频繁了,请稍后再试")
            }
        }
    }

    private fun curScreenFail() {
        showToast("获取截图失败")
        isScreenCutting = false
    }

    /**
     * Picks the source in order: the answering overlay during the interrupt stage, then a copy of
     * the live frame's drawing cache, then a frame from the video player.
     */
    private suspend fun getScreenBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            if (isCurrentStage("中断答题中") && fullscreenFragment != null) {
                return@withContext fullscreenFragment?.getScreenShot()
            } else if (liveFragment != null) {
                liveLayout = liveLayout ?: findViewById<ViewGroup>(R.id.live_frame)
                liveLayout?.isDrawingCacheEnabled = true
                liveLayout?.drawingCache?.let {
                    // The cache bitmap is copied, so switching the drawing cache off afterwards
                    // does not affect the result.
                    Bitmap.createBitmap(it)
                }.apply {
                    liveLayout?.isDrawingCacheEnabled = false
                }
            } else {
                return@withContext mVideoFragment?.videoView?.doScreenShot()
            }
        }
    }

    /**
     * Inflates the preview once and adds it to the root. It loads the file, starts the upload and
     * sets up sharing when the config allows it. The share image uses the check-in QR code when
     * the user has a task id and the other code otherwise. A timer then hides the preview, and it
     * slides in from the start edge.
     */
    internal fun showScreenShotLayout(file: File) {
        if (screenShotLayout == null) {
            screenShotLayout = layoutInflater.inflate(R.layout.layout_wx_screenshot, null).apply {
                addScreenShotLayout(this)
            }
        }
        val screenShotBinding = screenShotLayout?.getBinding(LayoutWxScreenshotBinding::class.java)
        screenShotBinding?.screenShotImage?.load(file)
        WXManager.uploadScreenShot(this@AIClassActivity, file, getClassId(), getLessonId(), welcome?.id ?: -1L)
        screenShotBinding?.screenShotShare?.show(config.isSupportShare())
        if (config.isSupportShare() && screenShotBinding != null) {
            screenShotBinding.screenShotShare.setOnClickListener {
                val shareResourceId = if (welcome?.task_info?.task_id != null) {
                    BitmapFactory.decodeResource(resources, R.drawable.share_daka_qrcode) //打卡码
                } else {
                    BitmapFactory.decodeResource(resources, R.drawable.wx_screen_share_qrcode)//二维码
                }
                WxUtils.showShareDialog(this@AIClassActivity, WXBitmapUtils.getScreenShareFile(this@AIClassActivity, file, shareResourceId))
                hideScreeShotLayout()
            }
        }
        WxUtils.startTimer(this@AIClassActivity, 0, 2000L) {
            onFinish = {
                hideScreeShotLayout()
            }
        }
        screenShotLayout?.let {
            val slide = Slide(Gravity.START).apply { addTarget(it) }
            val transitionSet = TransitionSet().apply { addTransition(slide) }
            TransitionManager.beginDelayedTransition(it.parent as ViewGroup, transitionSet)
            it.visible()
        }
    }

    /**
     * Returns -1 when no room or lesson is known; initVideo and the upload pass this on.
     */
    fun getLessonId(): Long {
        return room?.lesson?.id ?: -1
    }

    fun getClassId(): Long {
        return room?.cls?.id ?: -1
    }


    /**
     * Clearing isScreenCutting here is what lets the next screenshot start.
     */
    private fun hideScreeShotLayout() {
        isScreenCutting = false
        screenShotLayout?.let {
            val slide = Slide(Gravity.START).apply { addTarget(it) }
            val transitionSet = TransitionSet().apply { addTransition(slide) }
            TransitionManager.beginDelayedTransition(it.parent as ViewGroup, transitionSet)
            it.gone()
        }
    }

    /**
     * Sizes the preview 200 dp wide with an 8 dp left margin and pins it to the bottom-left; the
     * ConstraintLayout params assume the root is a ConstraintLayout.
     */
    private fun addScreenShotLayout(view: View) {
        val limit = dp2px(this, 200f)
        val margin = dp2px(this, 8f)
        val layoutParams = ConstraintLayout.LayoutParams(limit.toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = margin.toInt()
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        binding.root.addView(view, layoutParams)
    }

    //*********************************   课堂截屏  end    *********************************

    fun submitExercise(exercise: Exercise, is_correct: Boolean, user_answer: String?, score: Int, speed: Long) {
        // Uses the current stage's index; the other overload lets callers report against a
        // different stage.
        submitExercise(exercise, is_correct, user_answer, score, speed, currentStage?.index)
    }

    fun submitExercise(
        exercise: Exercise,
        is_correct: Boolean,
        user_answer: String?,
        score: Int,
        speed: Long,
        stageIndex: Int?
    ) {
        // Does nothing without a stage and a room. isSubmitExercise becomes true on the first
        // correct answer and stays true. A null stage index is sent as -1. The same data goes out
        // over HTTP when the room has a submit_exercise link, and always over the socket.
        if (currentStage == null || room == null) {
            return
        }
        if (!isSubmitExercise) {
            isSubmitExercise = is_correct
        }
        val data = mutableMapOf<String, Any>()
        data["exercise_id"] = exercise.id
        data["stage_index"] = stageIndex ?: -1
        data["is_correct"] = is_correct
        data["user_answer"] = user_answer ?: ""
        data["score"] = score
        data["speed"] = speed
        LOG.d(TAG, "xyz submit exercise data,${MoshiUtil.toJson(data)}")
        // 接口提交
        room?.links?.run {
            if (!containsKey("submit_exercise")) {
                return@run
            }
            get("submit_exercise")?.run {
                WXManager.submitExercise(this@AIClassActivity, this, data, exercise.id)
            }
        }
        // socket提交
        aiClassSocket.sendWsMessage("submit_exercise", MoshiUtil.toJson(data))
    }

    // *********************************   课堂声音播放  start    *********************************
    private val audioPlayerManger: AudioPlayManager by lazy {
        AudioPlayManager.newInstance(false).bindActivityLifeCycle(this).setPlayerCallBack(AudioPlayerCallback(this))
    }

    fun stopAudioPlayer() {
        audioPlayerManger.stop()
    }

    fun playAudio(uri: Uri) {
        audioPlayerManger.play(uri)
    }

    fun playAudio(uris: Array<Uri>) {
        audioPlayerManger.play(uris)
    }

    fun setAudioPlayWhenReady(playWhenReady: Boolean) {
        audioPlayerManger.setPlayWhenReady(playWhenReady)
    }

    fun pauseAudio() {
        audioPlayerManger.pause()
    }


    // *********************************   课堂声音播放  end    *********************************

    //语音引擎超时处理
    fun voiceEngineTimeout() {
        try {
            promptDialog?.dismiss()
            if (AppUtil.isLowerDevice()) {
                showPromptDialog(CommonDialog.Builder(this).setTitle("提示")
                    .setContent("由于您的设备配置较低，尚未得出评测结果，后面将为您补上结果，但建议最好更换设备").setFirstButton("好的", null)
                    .setCanceledOnTouchOutside(false))
            }
        } catch (e: Exception) {
            LOG.e(TAG, "voiceEngineTimeout error", e)
        }
    }

    fun setVideoVolume(volume: Float) {
        // Applies the same volume to both channels.
        mVideoFragment?.videoView?.setVolume(volume, volume)
    }

    fun getVideoVolume(): Float {
        // Returns -1 when there is no video view.
        return mVideoFragment?.videoView?.volume ?: -1F
    }

    /*****************************业务逻辑  start*****************************/
    val callback: EvaluationCallback by lazy {
        ActivityEvaluationCallback(this)
    }
    var evaluationManager: EvaluationManager? = null
    /**
     * Retrofit service created on first use and used by submitResult to report the lesson.
     */
    internal val commonService: CommonService by lazy {
        val retrofit = NetworkModule.retrofit
        retrofit.create(CommonService::class.java)
    }

    /**
     * Does nothing if the title is already gone; otherwise it slides it out.
     */
    fun hideV2TimeTitle() {
        if (binding.ivV2TimeTitle.visibility == View.GONE) {
            return
        }
        binding.ivV2TimeTitle.animation =
            AnimationUtils.loadAnimation(this, R.anim.wx_slide_top_out)
        binding.ivV2TimeTitle.visibility = View.GONE
    }

    fun getV2TimeTitle(): String {
        // Returns an empty string unless the title is visible and has text.
        if (binding.ivV2TimeTitle.visibility == View.VISIBLE && binding.ivV2TimeTitle.text != null) {
            return binding.ivV2TimeTitle.text.toString()
        }
        return ""
    }

    /**
     * A joined PK round shows its number, so join_pk true with index 2 gives "第2轮PK". A reading
     * exercise with index above 0 shows the reading label. Anything else hides the title.
     */
    fun showV2TimeTitle(
        join_pk: Boolean,
        index: Int,
        type: String?
    ) {
        if (join_pk) {
            binding.ivV2TimeTitle.animation =
                AnimationUtils.loadAnimation(this, R.anim.wx_slide_top_in)
            val content = String.format("第%d轮PK", index)
            binding.ivV2TimeTitle.text = content
            binding.ivV2TimeTitle.visibility = View.VISIBLE
        } else if (index > 0 && TextUtils.equals("朗读题", type)) {
            binding.ivV2TimeTitle.animation =
                AnimationUtils.loadAnimation(this, R.anim.wx_slide_top_in)
            binding.ivV2TimeTitle.text = "课堂朗读"
            binding.ivV2TimeTitle.visibility = View.VISIBLE
        } else {
            binding.ivV2TimeTitle.animation =
                AnimationUtils.loadAnimation(this, R.anim.wx_slide_top_out)
            binding.ivV2TimeTitle.visibility = View.GONE
        }
    }

    fun forceHideControlBar() {
        mVideoFragment?.controller?.hide()
    }

    /**
     * The category is sent as the payload of "random_message_to_my_group".
     */
    fun messageToGroup(
        type: String
    ) {
        val obj = JSONObject()
        obj.putOpt("category", type)
        aiClassSocket.sendWsMessage("random_message_to_my_group", obj.toString())
    }

    /**
     * Builds the evaluation engine once, from the idle handler. engineInited follows the result
     * callback, which also reaches a visible full-screen overlay and the answer helper.
     */
    private fun initVoiceEngine() {
        if (engineInited) {
            LOG.d(TAG, "initVoiceEngine 评测引擎已初始化过")
        } else {
            LOG.d(TAG, "初始化AI课口语评测引擎")
            val engineConfig = EvaluationEngineConfig.Builder()
                .userId(UserUtils.getUserId())
                .useVad(true)
                .engineInitCallback(object : EngineInitCallback {
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {
                        engineInited = success
                        if (fullscreenFragment?.isVisible == true && !isFinishing) {
                            fullscreenFragment?.handleEngineInit(success)
                        }
                        answerHelper.onInitResult(success, code, msg)
                    }
                }).build()
            evaluationManager = EvaluationManager(this, engineConfig)
        }
    }

    /**
     * A new prompt always closes the previous one, and it is shown only while its activity is
     * still available.
     */
    fun showPromptDialog(builder: CommonDialog.Builder) {
        promptDialog?.dismiss()
        promptDialog = builder.create()
        if (promptDialog != null && (promptDialog!!.getActivity()?.isAvailable() == true)) {
            promptDialog?.show()
        }
    }

    //ai课提交结果
    fun submitResult(isFinish: Boolean, isDirectFinish: Boolean) {
        mVideoFragment?.saveProgress()
        val url = http_urls["submit_result"]
        LOG.d(TAG, "上报aiclass数据：$url")
        if (url.isNullOrEmpty()) {
            LOG.d(TAG, "没有获取到上报数据接口")
            if (isFinish && !isDirectFinish) {
                finish()
            }
            return
        }
        if (isFinish && !isDirectFinish) {
            showBlockLoading("学习记录保存中", true)
        }
        // The video duration in ms, and the share of the video actually watched, or 0 without a
        // player.
        val end = mVideoFragment?.duration ?: 0L
        val value: Float = mVideoFragment?.playerControlView?.getActualPlayPercent() ?: 0F
        // 直接退出时不依赖页面生命周期
        val submitScope = if (isDirectFinish) {
            CoroutineScope(Dispatchers.IO)
        } else {
            lifecycleScope
        }
        submitScope.launch {
            try {
                val params = mutableMapOf<String, Any>()
                params["start"] = first_video_start
                params["end"] = end
                params["rate"] = value
                val response = commonService.submitAiClassResultEmpty(url, params)
                LOG.d(TAG, "上报aiclass response:$response")
            } catch (throwable: Throwable) {
                LOG.e(TAG, "提交aiclass ${throwable.message}")
            }
            if (isFinish && !isDirectFinish) {
                hideBlockLoading()
                finish()
            }
        }
    }

    /*****************************业务逻辑  end*****************************/

    override fun onBackPressed() {
        // With actualProgress set, leaving is blocked during the V1 flip stage (silently) and
        // during answering stages (with a toast).
        if (actualProgress != null && currentStage?.isV1FanPaiStage == true) {
            LOG.d(TAG, "当前是v1分组环节，不可物理退出")
            return
        }
        if (actualProgress != null && currentStage?.isV1InterruptStage == true) {
            showToast("正在答题 请勿退出哦")
            return
        }
        if (actualProgress != null && currentStage?.isV2InterruptStage == true) {
            showToast("正在答题 请勿退出哦")
            return
        }
        // Trial lessons finish at once without reporting; lessons without actualProgress pause and
        // ask for confirmation; the rest report in the background and finish.
        if (experienceData != null) {
            finish()
        } else if (actualProgress == null) {
            // Whether the video was playing is saved so that cancelling resumes only a video that
            // was playing.
            val isPlaying = mVideoFragment?.isVideoPlaying ?: false
            mVideoFragment?.onPause()
            showPromptDialog(
                CommonDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setContent("是否确认退出")
                    .setLeftButton("取消") { dialog, _ ->
                        if (isPlaying) {
                            mVideoFragment?.onResume()
                        }
                        dialog?.dismiss()
                    }.setRightButton("确定") { dialog, _ ->
                        dialog?.dismiss()
                        submitResult(true, false)
                    })
        } else {
            submitResult(true, true)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves playback progress whenever the system saves state, so it is kept if the activity
        // is killed.
        mVideoFragment?.saveProgress()
    }

    /**
     * Adds a full-screen trial-end overlay once. Its first callback handles the command and
     * finishes, while the second only handles the command.
     */
    fun addVideoExperienceEndView() {
        if (isAdd) {
            LOG.i(TAG, "addVideoExperienceEndView 添加过")
            return
        }
        videoExperienceEndView?.removeFromParent()
        experienceData?.apply {
            videoExperienceEndView = VideoExperienceEndView(this@AIClassActivity, null)
            videoExperienceEndView!!.show(this,
                { data ->
                    command.handleCommand(data, null)
                    finish()
                }) {
                command.handleCommand(it, null)
            }
            binding.root.addView(
                videoExperienceEndView, ViewGroup.LayoutParams(-1, -1)
            )
            videoExperienceEndView?.bringToFront()
            isAdd = true
        }
    }

    fun amendmentAutoSizeValue() {
        ActivityManager.amendmentAutoSizeValue(
            this,
            this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        )
    }


    /**
     * Also true when no user or task info is known; it decides whether screen capture is offered.
     */
    private fun notTaskCampAndSyncStudy(): Boolean {
        return welcome?.task_info?.business != "打卡营" && welcome?.task_info?.business != "同步学"
    }

    /**
     * Restores portrait when the previous activity is vertical. It returns the playback state
     * under the same keys initData reads, so the caller can reopen the lesson where it stopped.
     * For example, position 125400 ms is returned as seektime 125.
     */
    override fun finish() {
        val previousActivity = ActivityManager.getPreviousActivity(this)
        if (previousActivity != null && previousActivity.screenIsVertical()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        val intent = Intent()
        val jsonArray: JSONArray? = mVideoFragment?.playTagsArray
        jsonArray?.run {
            intent.putExtra("actual_progress", this.toString())
        }
        intent.putExtra("auto_play", mVideoFragment?.videoView?.isPlaying ?: false)
        // Without a video the speed falls back to the Int 1, which is boxed so either type fits
        // the Serializable extra.
        intent.putExtra("playback_rates", (mVideoFragment?.videoView?.speed ?: 1) as Serializable)
        intent.putExtra("seektime", ((mVideoFragment?.videoView?.currentPosition ?: 0) / 1000).toInt())
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    val currentPosition: Long?
        get() {
            // Null when no video fragment or view exists; otherwise the player position in
            // milliseconds.
            return mVideoFragment?.videoView?.currentPosition
        }

    fun resumeVideo() {
        mVideoFragment?.resumeVideo()
    }

    /***************************支付结果监听***************************************/
    private val receiver = object : BroadcastReceiver() {
        // A payment result removes the trial: the data, the end overlay and the fragment's trial
        // limits are cleared, so the progress check no longer stops playback.
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "jalrorix.action.pay_result")) {
                experienceData = null
                videoExperienceEndView?.removeFromParent()
                videoExperienceEndView = null
                mVideoFragment?.removeExperience()
            }
        }
    }

    private fun checkAudioPermission() {
    }

}
