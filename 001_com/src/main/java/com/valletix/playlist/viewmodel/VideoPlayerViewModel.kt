/*
 * Reads a video screen's launch extras into mutable fields, decides what to play, and reports the
 * outcome through three shared flows. getIntentData must run first. It fills the fields, then
 * either fetches intensive-course data, into which it merges cached PK results from the AI video
 * service, or emits the mp4 address or a failure state. After that, reportProgress sends progress
 * reports whose errors are only logged, finishActivity reports on exit and emits a ReportResult,
 * and like posts a favour request. Both report paths use the AI-book endpoint when the book, page
 * and control ids are all present.
 */
package com.valletix.playlist.viewmodel

import android.content.Intent
import com.valletix.common.base.BaseViewModel
import com.valletix.common.data.ExperienceData
import com.valletix.common.data.Group
import com.valletix.common.data.IntensiveCourseData
import com.valletix.common.data.Interrupt
import com.valletix.common.data.LikeData
import com.valletix.common.data.User
import com.valletix.common.data.VideoTrackInfo
import com.valletix.common.repository.CommonRepository
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.jalrorix.exoplayer.router.service.IAiVideoService
import com.squareup.moshi.Moshi
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class VideoPlayerViewModel : BaseViewModel() {
    /**
     * Created on first use, so a view model that never requests or reports builds no repository.
     */
    private val commonRepository by lazy { CommonRepository() }

    // 视频播放相关数据
    var videoType: String? = null
    var url: String? = null
    var mp4: String? = null
    var title: String? = null
    var task_id: String? = null
    var notifyUrl: String? = null
    var experienceData: ExperienceData? = null
    var portraitCanBack: Boolean = false  //属性竖屏返回的处理
    /**
     * Start position taken from the "seektime" extra; a later fullscreen_play map replaces it.
     */
    var seektime = 0  //视频播放进度
    var size = 0.0
    var autoplay = false
    var milesson_item_id: String? = null
    var task_finish_rate: Double? = null
    var status: Double? = null
    var playback_rates = 0.0
    var business: String? = null
    var book_id: String? = null
    var page_id: String? = null
    var control_id: String? = null
    var duration: Double = 0.0
    /**
     * Stays null unless the intent carries got_star, so isShowStarProgress can tell an absent
     * value from a value of 0.
     */
    private var gotStar: Int? = null
    var likeData: LikeData? = null
    var interrupt: Interrupt? = null
    /**
     * Title and action pairs, left null unless the materials extra is a non-empty string.
     */
    var materials: MutableList<Pair<String, JSONObject>>? = null
    var trans_param: JSONObject? = null  // 上报接口的透传数据
    /**
     * Set only from fullscreen_play; finishActivity emits STATE_BEFORE and allows no retries while
     * this is null.
     */
    var actualProgress: List<List<Double>>? = null  //player播放上报的时间数组group
    var video_current_time_group = false
    var exerciseFailCount: Int = 0  //题目上报失败的次数
    /**
     * Persists across finishActivity calls. It is reset to 0 on a successful report, and retries
     * stop once it reaches 3.
     */
    var notifyUrlFailCount: Int = 0  //进度上报视频失败的次数

    /**
     * The replay slot keeps the latest state for a collector that subscribes after getIntentData,
     * and the buffer lets the non-suspending tryEmit calls below store a value.
     */
    private val _courseDataFlow = MutableSharedFlow<VideoInfoState>(1, extraBufferCapacity = 1)
    val courseDataFlow: SharedFlow<VideoInfoState> = _courseDataFlow.asSharedFlow()

    /**
     * With no replay and no buffer, emit waits for active collectors, and a result emitted while
     * nobody collects is dropped.
     */
    private val _finishFlow = MutableSharedFlow<ReportResult>(replay = 0, extraBufferCapacity = 0)
    val finishFlow: SharedFlow<ReportResult> = _finishFlow.asSharedFlow()

    private val _likeFlow = MutableSharedFlow<Boolean>(0, extraBufferCapacity = 0)
    val likeFlow: SharedFlow<Boolean> = _likeFlow.asSharedFlow()

    var courseData: IntensiveCourseData? = null

    /**
     * Must run before the other methods, since they all read the fields filled here; it ends by
     * emitting the first playback state.
     */
    fun getIntentData(intent: Intent) {
        videoType = intent.getStringExtra("native_video_type")
        url = intent.getStringExtra("url")
        mp4 = intent.getStringExtra("mp4")
        title = intent.getStringExtra("title")
        notifyUrl = intent.getStringExtra("notify_url")
        seektime = intent.getIntExtra("seektime", 0)
        size = intent.getDoubleExtra("size", 0.0)
        autoplay = intent.getBooleanExtra("auto_play", false)
        duration = intent.getDoubleExtra("duration", 0.0)
        milesson_item_id = intent.getStringExtra("milesson_item_id")
        if (milesson_item_id.isNullOrEmpty()) {
            // The id may arrive as a number. For example, 12.0 becomes "12", and a missing or
            // non-numeric extra gives "0", so the field is never null after this.
            milesson_item_id = intent.getDoubleExtra("milesson_item_id", 0.0).toInt().toString()
        }

        task_id = intent.getStringExtra("task_id")
        playback_rates = intent.getDoubleExtra("playback_rates", 0.0)
        if (task_id.isNullOrEmpty()) {
            // Same fallback as milesson_item_id, so a missing task id becomes "0".
            task_id = intent.getDoubleExtra("task_id", 0.0).toInt().toString()
        }
        business = intent.getStringExtra("business")

        book_id = intent.getStringExtra("book_id")
        page_id = intent.getStringExtra("page_id")
        control_id = intent.getStringExtra("control_id")

        if (intent.hasExtra("got_star")) {
            gotStar = intent.getDoubleExtra("got_star", 0.0).toInt()
        }

        // likeData is built only when both fav_url and is_fav are present; an unparsable
        // fav_trans_param becomes null rather than failing.
        if (intent.hasExtra("fav_url") && intent.hasExtra("is_fav")) {
            val fav_count = intent.getDoubleExtra("fav_count", 0.0).toInt()
            val fav_url = intent.getStringExtra("fav_url")
            val isFav = intent.getBooleanExtra("is_fav", false)
            var fav_trans_param = intent.getStringExtra("fav_trans_param")
            val fav_trans_param_data = if (fav_trans_param != null) {
                try {
                    JSONObject(fav_trans_param)
                } catch (ex: Exception) {
                    null
                }
            } else null
            likeData = LikeData(fav_count, fav_url, isFav, fav_trans_param_data)
        }

        if (!intent.getStringExtra("materials").isNullOrEmpty()) {
            materials = mutableListOf()
            val materialsObj = JSONArray(intent.getStringExtra("materials"))
            val materialsLength = materialsObj.length()
            for (i in 0 until materialsLength) {
                // Array entries that are not JSON objects are skipped.
                val mObj = materialsObj.get(i) as? JSONObject
                if (mObj != null) {
                    materials?.add(Pair(mObj.optString("title"), mObj.optJSONObject("action")))
                }
            }
        }
        val transParams = intent.getStringExtra("trans_param")
        // Forwarded to reportVideoProgress and VideoTrackInfo; malformed JSON leaves it null.
        trans_param = if (transParams != null) {
            try {
                JSONObject(transParams)
            } catch (ex: Exception) {
                null
            }
        } else null
        video_current_time_group = intent.getBooleanExtra("video_current_time_group", false)

// 数据解析
        val content = intent.getStringExtra("interrupt")
        // Null when the extra is missing, empty or not valid JSON for Interrupt.
        interrupt = MoshiUtil.moshi.parseData(content)

        val data = intent.getSerializableExtra("experience_data")
        // Only a serialized Map is accepted; it is converted to JSON text and then parsed by
        // Moshi. Anything else yields null, and a null experienceData is what lets reportProgress
        // send reports.
        val experienceDataStr = try {
            if (data != null) {
                if (data is Map<*, *>) {
                    val dtJson = JSONObject(data)
                    dtJson.toString()
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        LOG.i(TAG, "experienceDataStr = $experienceDataStr")
        experienceData = MoshiUtil.moshi.parseData(experienceDataStr)

// 任务信息字段
        try {
            (intent.getSerializableExtra("task_info") as? MutableMap<String, Any?>)?.let {
                // Both values are cast to Double?. A value of another type throws, the catch below
                // logs it, and the fields not yet assigned stay null.
                task_finish_rate = it["task_finish_rate"] as Double?
                status = it["status"] as Double?
            }
        } catch (e: Exception) {
            LOG.e(TAG, "解析task_info报错", e)
        }
// 全屏参数（视频续播等）
        try {
            val fullscreenPlay =
                intent.getSerializableExtra("fullscreen_play") as? HashMap<*, *>
            fullscreenPlay?.run {
                actualProgress = this["actual_progress"] as? List<List<Double>>
                // Missing keys reset the earlier values rather than keeping them. For example,
                // auto_play=false in the intent with no auto_play key in this map ends as
                // autoplay=true.
                seektime = (this["seektime"] as? Double)?.toInt() ?: 0
                playback_rates = (this["playback_rates"] as? Double) ?: 0.0
                autoplay = (this["auto_play"] as? Boolean) ?: true
                portraitCanBack = (this["portraitcanback"] as? Boolean) ?: false
            }
        } catch (e: Exception) {
            LOG.e(TAG, "解析fullscreen_play时报错", e)
        }
        // Without a network, or without a usable address, collectors get state -1. An
        // intensive-course url triggers an asynchronous fetch; otherwise the mp4 address is
        // emitted with state 1.
        if (NetworkUtil.isNetworkConnected()) {
            if (url.isNullOrEmpty().not() && videoType == "type_intensive_course") {
                requestIntensiveCourse(url!!)
            } else if (!mp4.isNullOrEmpty()) {
                _courseDataFlow.tryEmit(VideoInfoState(mp4, 1))
            } else {
                _courseDataFlow.tryEmit(VideoInfoState(state = -1))
            }
        } else {
            _courseDataFlow.tryEmit(VideoInfoState(state = -1))
        }
    }

    /**
     * Builds a new VideoTrackInfo with a fresh random eid on each call; the duration is truncated
     * to whole seconds-units by toLong.
     */
    fun createTrackInfo(): VideoTrackInfo {
        // For example, business "打卡营" maps to scene "任务播放" and business "打卡营", while null or any
        // unlisted value maps to "独立播放" and "其他".
        val doBusiness: String = when (business) {
            "打卡营" -> "任务播放"
            "同步学" -> "学习播放"
            else -> "独立播放"
        }
        val doMainBusiness = when (business) {
            "打卡营" -> "打卡营"
            "同步学" -> "同步学"
            else -> "其他"
        }
        val itemId = milesson_item_id
        return VideoTrackInfo(
            scene = doBusiness,
            business = doMainBusiness,
            eid = UUID.randomUUID().toString(),
            task_id = task_id,
            milesson_item_id = itemId,
            book_id = book_id,
            video_length = duration.toLong(),
            trans_param = trans_param
        )
    }

    fun isFromAIBook(): Boolean {
        // True only when book_id, page_id and control_id are all non-empty.
        return !book_id.isNullOrEmpty() && !page_id.isNullOrEmpty() && !control_id.isNullOrEmpty()
    }

    /**
     * 仅当 retryType 为 1 或 3 时上报进度，失败时最多重试到 3 次
     */
    fun finishActivity(retryType: Int, length: Long, playTime: Float) {
        // Runs in a new IO scope that nothing in this class cancels, so the report is not tied to
        // the view model's own coroutines.
        CoroutineScope(Dispatchers.IO).launch {
            // A logged-out user skips reporting and gets an immediate success with code 3.
            if (!UserUtils.isLogin()) {
                _finishFlow.emit(ReportResult(ResultStage.STATE_SUCCESS, 3))
                return@launch
            }
            // Emits STATE_BEFORE and then carries on, so collectors see it before the final
            // SUCCESS or FAIL.
            if (actualProgress == null) {
                _finishFlow.emit(ReportResult(ResultStage.STATE_BEFORE, 3))
            }
            // The local copy keeps the non-null smart cast valid inside the coroutine even if the
            // field changes.
            val notifyUrl = notifyUrl
            // Any retryType other than 1 or 3 skips the request and falls through to success.
            if (!notifyUrl.isNullOrEmpty() && (retryType == 1 || retryType == 3)) {
                runCatching {
                    if (isFromAIBook()) {
                        commonRepository.reportVideoProgressFromAIBook(
                            notifyUrl, length, playTime.toLong(),
                            book_id.orEmpty(),
                            page_id.orEmpty(),
                            control_id.orEmpty(),
                            milesson_item_id.orEmpty()
                        )
                    } else {
                        commonRepository.reportVideoProgress(notifyUrl, length, playTime.toLong(), trans_param)
                    }
                }.onSuccess {
                    // Resetting the counter lets a later call retry up to three times again.
                    notifyUrlFailCount = 0
                    LOG.d(TAG, "reportVideoProgress 上报视频进度数据成功：$it")
                }.onFailure {
                    notifyUrlFailCount += 1
                    // Without actualProgress, one failure ends with STATE_FAIL. With it, each
                    // failure starts a new finishActivity: failures 1 and 2 retry, and failure 3
                    // emits STATE_FAIL.
                    if (actualProgress == null) {
                        LOG.e(TAG, "reportVideoProgress 上报视频进度数据失败", it)
                        _finishFlow.emit(ReportResult(ResultStage.STATE_FAIL, 1))
                        return@launch
                    } else {
                        LOG.e(TAG, "reportVideoProgress 上报视频进度数据失败,重试：$notifyUrlFailCount", it)
                        if (notifyUrlFailCount < 3) {
                            finishActivity(retryType, length, playTime)
                            return@launch
                        } else {
                            _finishFlow.emit(ReportResult(ResultStage.STATE_FAIL, 1))
                            return@launch
                        }
                    }
                }
            }
            // Reached after a successful report or when no report was needed.
            _finishFlow.emit(ReportResult(ResultStage.STATE_SUCCESS, 3))
        }
    }

    /**
     * Sends a progress report only when there is no experienceData and notifyUrl is set; errors
     * are logged and nothing is emitted.
     */
    fun reportProgress(length: Long, playTime: Float) {
        val notifyUrl = notifyUrl
        if (experienceData == null && !notifyUrl.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (isFromAIBook()) {
                        commonRepository.reportVideoProgressFromAIBook(
                            notifyUrl,
                            length,
                            playTime.toLong(),
                            book_id.orEmpty(),
                            page_id.orEmpty(),
                            control_id.orEmpty(),
                            milesson_item_id.orEmpty()
                        )
                    } else {
                        commonRepository.reportVideoProgress(notifyUrl, length, playTime.toLong(), trans_param)
                    }
                } catch (e: Exception) {
                    LOG.e(TAG, "reportProgress 上报视频进度数据失败", e)
                }
            }
        }
    }

    /**
     * Emits a default VideoInfoState before the request. On a non-null result it stamps the item
     * id, numbers the PK stages, merges cached scores, and emits the video url with state 1; a
     * null result or an exception emits -1.
     */
    private fun requestIntensiveCourse(url: String) {
        launch {
            _courseDataFlow.emit(VideoInfoState())
            runCatching {
                commonRepository.requestIntensiveCourse(url)
            }.onSuccess {
                if (it != null) {
                    it.milesson_item_id = milesson_item_id
                    courseData = it
                    handlerPkIndex()
                    useCourseDataFromCache(it)
                    _courseDataFlow.emit(VideoInfoState(url = it.video_url, state = 1, courseData = it))
                } else {
                    _courseDataFlow.emit(VideoInfoState(state = -1))
                }
            }.onFailure {
                _courseDataFlow.emit(VideoInfoState(state = -1))
            }
        }
    }

    /**
     * Numbers the stages with join_pk true consecutively from 1. For example, flags [true, false,
     * true] give indices 1 and 2 to the first and third stages, and the second is left unchanged.
     */
    private fun handlerPkIndex() {
        var index = 0
        courseData?.stage?.forEach {
            if (it.join_pk == true) {
                index++
                it.join_pk_index = index
            }
        }
    }

    /**
     * 使用服务端_课程数据_ 之前的缓存数据，例如之前排行榜的成绩等
     * @param data 服务端返回的该栏目课程数据
     */
    private fun useCourseDataFromCache(data: IntensiveCourseData) {
        // With video_current_time_group set, the cached group data for this video url is removed.
        // Otherwise the cached win counts and answer results are copied onto the fresh server
        // data.
        try {
            LOG.i(TAG, "useCourseDataFromCache(), video_current_time_group = $video_current_time_group")
            if (video_current_time_group) {
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IAiVideoService::class}")
                    null
                } else {
                    TheRouter.get(IAiVideoService::class.java)
                }
                service?.removeGroupUserInfo(data.video_url)
            } else {
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IAiVideoService::class}")
                    null
                } else {
                    TheRouter.get(IAiVideoService::class.java)
                }
                // When the router is not initialised the service is null, so parsing gets null and
                // the method returns through the empty-cache check.
                val groupUserInfo = service?.getGroupUserInfo(data.video_url)
                val cacheGroupList: List<Group>? = MoshiUtil.moshi.parseData(groupUserInfo)
                if (cacheGroupList.isNullOrEmpty()) {
                    LOG.i(TAG, "useCourseDataFromCache(), cacheGroupList = isEmpty")
                    return
                }

                // 自己 和 对方 缓存数据
                var group_me: Group? = null
                var group_other: Group? = null

                // 缓存的用户信息
                val userMap = mutableMapOf<String, User>()

                // If several cached groups share the same my_group flag, the last one wins; users
                // are keyed by user_id, and a later duplicate replaces an earlier one.
                cacheGroupList.forEach {
                    if (it.my_group) {
                        group_me = it
                    } else {
                        group_other = it
                    }
                    it.users?.forEach {
                        val userId = it.user_id
                        if (userId != null) {
                            userMap[userId] = it
                        }
                    }
                }

                // Server groups are matched to cache by the my_group flag, and users by user_id.
                // Users with no id or no cached entry keep their server values.
                data.group_info?.forEach {
                    if (it.my_group) {
                        group_me?.run {
                            it.win_pk_count = win_pk_count
                        }
                    } else {
                        group_other?.run {
                            it.win_pk_count = win_pk_count
                        }
                    }
                    it.users?.forEach {
                        val userId = it.user_id
                        if (userId != null) {
                            userMap[userId]?.run {
                                it.answerResult = answerResult
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "useCourseDataFromCache", e)
        }
    }

    /**
     * Emits false when the url is missing, when the response code is not 0, or when the request
     * throws. A null response reads as code null, which is not 0, so it also emits false. Nothing
     * is emitted on success.
     */
    fun like() {
        launch {
            try {
                val likeUrl = likeData?.fav_url
                if (likeUrl.isNullOrEmpty()){
                    _likeFlow.emit(false)
                    return@launch
                }
                val task = likeData?.fav_trans_param
                val result = commonRepository.favor(likeUrl, task)
                if (result?.optInt("code", -1) != 0) {
                    _likeFlow.emit(false)
                }
            } catch (e: Exception) {
                _likeFlow.emit(false)
            }
        }
    }

    fun isShowStarProgress(): Boolean {
        // True whenever the got_star extra was present, including a value of 0.
        return gotStar != null
    }

    // 解析 json，内容为空或解析失败时返回 null
    private inline fun <reified T> Moshi.parseData(content: String?): T? {
        if (content.isNullOrEmpty()) {
            return null
        }
        return try {
            adapter<T>(object : TypeReference<T>() {}.type).fromJson(content)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.debugD("moshi报错", "content:$content")
            debugToast("moshi-fromJson:${e.message}")
            null
        }
    }

    companion object {
        const val TAG = "VideoPlayerViewModel"
    }
}
