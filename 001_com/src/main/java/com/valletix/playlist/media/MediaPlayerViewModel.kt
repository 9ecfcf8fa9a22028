/*
 * Parses a JSON message into MediaData, publishes it on a replaying flow and answers player
 * questions from it: autoplay, speed, seek position, back navigation and camp task state. In each
 * of these, a fullscreen_play block overrides the top-level value. processData must run first.
 * Before it, or after a failed parse, mediaData is null and every getter returns its default.
 * reportDataTracking and reportVideoProgress send play progress to notify_url through
 * CommonRepository, and reportDataTracking announces Start/Success/Failure on videoDataReportFlow.
 * like() posts to fav_url and emits only failures on likeFlow.
 */
package com.valletix.playlist.media

import com.valletix.common.base.BaseViewModel
import com.valletix.common.data.ExperienceData
import com.valletix.common.repository.CommonRepository
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.media.data.MediaPreference
import com.valletix.playlist.data.MediaData
import com.valletix.playlist.data.VideoReportState
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MediaPlayerViewModel : BaseViewModel() {
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    private var mediaData: MediaData? = null

    /**
     * replay = 1 lets a collector that subscribes after processData still get the latest value,
     * including null when parsing failed or the message was empty.
     */
    private val _mediaDataFlow = MutableSharedFlow<MediaData?>(replay = 1,)
    val mediaDataFlow: SharedFlow<MediaData?> = _mediaDataFlow.asSharedFlow()

    fun processData(msg: String?) {
        launch {
            val moshi = MoshiUtil.moshi
            // A null or empty message and any parse exception all leave mediaData null, which the
            // getters below treat as having no data.
            mediaData = if (!msg.isNullOrEmpty()) {
                try {
                    val topMediaDataAdapter = moshi.adapter<MediaData>(object : TypeReference<MediaData>() {}.type)
                    topMediaDataAdapter.fromJson(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$msg")
                    debugToast("moshi-fromJson:" + e.message)
                    null
                }
            } else {
                null
            }

            // These fields are set before the emit, so collectors reacting to the flow already see
            // values that match mediaData.
            videoUrl = mediaData?.mp4
            experienceData = mediaData?.experience_data
            _mediaDataFlow.emit(mediaData)
        }
    }

    /**
     * A non-null value marks an experience video, and reportVideoProgress sends nothing until
     * removeExperienceFlag clears it.
     */
    var experienceData: ExperienceData? = null

    var videoUrl: String? = null
        private set

    fun isShowStar(): Boolean {
        // Only the presence of got_star matters, not its value.
        return mediaData?.got_star != null
    }

    fun experienceVideo(): Boolean = experienceData != null

    fun getAutoPlay(): Boolean {
        var autoPlay = mediaData?.auto_play ?: false

        mediaData?.fullscreen_play?.let {
            autoPlay = it.auto_play
        }
        // Autoplay is forced off off Wi-Fi unless the data has actual_progress. For example, on
        // mobile data with auto_play true and no actual_progress, the result is false.
        return if (!NetworkUtil.isWifi()&& !isFromWebView()) {
            false
        } else {
            autoPlay
        }
    }

    fun getPlaybackSpeed(): Float {
        // Falls back to 1f when neither the top level nor fullscreen_play gives a rate.
        var speed = mediaData?.playback_rates ?: 1f
        mediaData?.fullscreen_play?.let {
            speed = it.playback_rates
        }
        return speed
    }

    fun removeExperienceFlag() {
        experienceData = null
    }

    /**
     * 视频是否可以返回
     */
    fun canBack(): Boolean {
        return mediaData?.fullscreen_play?.portraitcanback?:false
    }

    fun actualProgress(): List<List<Int>>? {
        return mediaData?.fullscreen_play?.actual_progress
    }

    /**
     * 是否js传播进来的播放地址
     */
    fun isFromWebView(): Boolean {
        // Any non-null actual_progress, even an empty list, counts here. This skips the Wi-Fi
        // check in getAutoPlay, and in reportDataTracking it suppresses Start and enables retries.
        return mediaData?.fullscreen_play?.actual_progress != null
    }

    /**
     * 打卡营任务是否完成
     */
    fun campTaskUnfinished(): Boolean {
        // Only business "打卡营" with task status 0 is unfinished, and every other business returns
        // false.
        return if (mediaData?.business == "打卡营") {
                    mediaData?.task_info?.status == 0
        }else{
            false
        }
    }

    fun taskFinishRate():Float {
        // 70f is used when there is no task_info or rate.
        return mediaData?.task_info?.task_finish_rate ?: 70f
    }

    /**
     * 获取进度
     */
    fun getSeekTime(): Long {
        // seektime is in seconds and is multiplied by 1000 at the end. For example, 12.5 returns
        // 12500.
        var seektime = mediaData?.seektime ?: 0.0
        mediaData?.fullscreen_play?.let {
            seektime = it.seektime
        }
        // The negated comparison also catches NaN. When there is no positive seektime and no
        // actual_progress ranges, the stored progress for videoUrl is used, or 0 when there is no
        // URL. With ranges present, the non-positive seektime is still returned scaled.
        if (!(seektime > 0.0)) {
            //没有播放时间进度
            val actualProgress = actualProgress()
            if (actualProgress.isNullOrEmpty()) {
                //没有真实范围
                if (videoUrl?.isNotEmpty() == true) {
                    return MediaPreference.getVideoProgress(videoUrl!!).toLong()
                }
                return 0
            }
        }
        return (seektime * 1000).toLong()
    }

    //region 上传服务器状态
    private val _videoDataReportFlow = MutableSharedFlow<VideoReportState>()
    val videoDataReportFlow = _videoDataReportFlow.asSharedFlow()

    /**
     * 重试次数
     */
    private var reportRetryCount = 0
    companion object {
        private const val TAG = "VideoPlayerViewModel"

        /**
         * 最大重试次数
         */
        private const val MAX_RETRY_COUNT = 3
    }
    /**
     * 上传视频状态
     */
    fun reportDataTracking(videoTotalTime: Long, videoStartTime: Float) {
        // Runs in its own CoroutineScope on Dispatchers.IO rather than through the launch used by
        // processData and like.
        CoroutineScope(Dispatchers.IO).launch {
            // Logged-out users get Success without any network call.
            if (!UserUtils.isLogin()) {
                /**
                 * 未登录状态不上报
                 */
                _videoDataReportFlow.emit(VideoReportState.Success)
                return@launch
            }
            val notifyUrl = mediaData?.notify_url
            // Start is emitted only for non-web videos, so web retries never emit it.
            if (!isFromWebView()) {
                _videoDataReportFlow.emit(VideoReportState.Start)
            }
            LOG.d(TAG, "reportVideoProgress notifyUrl：$notifyUrl")
            if (!notifyUrl.isNullOrEmpty()) {
                try {
                    val response = commonRepository.reportVideoProgress(
                        notifyUrl,
                        videoTotalTime,
                        videoStartTime.toLong(),
                        mediaData?.trans_param
                    )
                    /**
                     * 请求成功
                     */
                    synchronized(this@MediaPlayerViewModel) { reportRetryCount = 0 }
                    // The reset count means a later failure starts counting again from 1.
                    _videoDataReportFlow.emit(VideoReportState.Success)
                    LOG.d(TAG, "reportVideoProgress 上报视频进度数据成功：$response")
                } catch (e: Exception) {
                    if (isFromWebView()) {
                        // The counter is shared across calls and reset after a success or after
                        // the last retry, so with a maximum of 3 there are at most 3 attempts.
                        val retryCount = synchronized(this@MediaPlayerViewModel) { ++reportRetryCount }
                        if (retryCount < MAX_RETRY_COUNT) {
                            /**
                             * 网页传入的视频失败后重试
                             */
                            reportLoge("reportRetryCount = $retryCount", e)
                            // Each retry launches a new coroutine immediately, with no delay, and
                            // re-reads login state and mediaData.
                            reportDataTracking(videoTotalTime, videoStartTime)
                        } else {
                            reportLoge("$retryCount 达到最大次数", e)
                            // The reset lets the next call to reportDataTracking start a fresh
                            // count.
                            synchronized(this@MediaPlayerViewModel) { reportRetryCount = 0 }
                            /**
                             * 结束
                             */
                            _videoDataReportFlow.emit(VideoReportState.Failure)
                        }

                    } else {
                        /**
                         * 非网页传入的不重试
                         */
                        LOG.e(TAG, "reportVideoProgress 上报视频进度数据失败", e)
                        /**
                         * 结束
                         */
                        _videoDataReportFlow.emit(VideoReportState.Failure)
                    }
                }
            } else {
                /**
                 * 没有上报地址，直接视为成功
                 */
                _videoDataReportFlow.emit(VideoReportState.Success)
            }
        }
    }

    /**
     * Only logs, adding the retry message to the failure text.
     */
    private fun reportLoge(
        retryMsg: String?,
        e: Exception
    ) {
        LOG.e(
            TAG,
            "reportVideoProgress 上报视频进度数据失败,重试：$retryMsg",
            e
        )
    }

    /**
     * 上报进度
     */
    fun reportVideoProgress(videoTotalTime: Long, videoStartTime: Float) {
        val notifyUrl = mediaData?.notify_url
        // No flow state is emitted here, and failures are only logged.
        if (!experienceVideo()) {
            if(!notifyUrl.isNullOrEmpty()){
                // Milliseconds become whole seconds by integer division, and videoStartTime is
                // treated as a percentage. For example, 125400 ms and 40f give videoTotal 125 and
                // playTime 125 × 40 / 100 = 50.
                val videoTotal = videoTotalTime / 1000
                val playTime = videoTotal * videoStartTime / 100
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        commonRepository.reportVideoProgress(
                            notifyUrl,
                            videoTotal,
                            playTime.toLong(),
                            mediaData?.trans_param
                        )
                    } catch (e: Exception) {
                        LOG.e(TAG, "reportVideoProgress 上报视频进度数据失败", e)
                    }
                }
            }
        }
    }
// endregion


    //region 点赞
    private val _likeFlow = MutableSharedFlow<Boolean>()
    val likeFlow = _likeFlow.asSharedFlow()
    //点赞
    fun like() {
        // Unlike the reporting methods, this uses the launch inherited from BaseViewModel.
        launch {
            try {
                val favUrl = mediaData?.fav_url
                if (favUrl.isNullOrEmpty()) {
                    // likeFlow only ever carries false, and a success emits nothing.
                    _likeFlow.emit(false)
                    return@launch
                }

                val favTransParam = mediaData?.fav_trans_param

                val response = commonRepository.favor(
                    favUrl,
                    favTransParam
                )

                // 根据返回结果判断点赞是否成功
                val code = response?.optInt("code", -1) ?: -1
                val success = code == 0
                if (!success) {
                    _likeFlow.emit(false)
                }
            } catch (e: Exception) {
                _likeFlow.emit(false)

            }
        }
    }
// endregion
}
