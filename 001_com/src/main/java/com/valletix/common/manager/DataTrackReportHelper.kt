/*
 * Reports learning analytics in two flows. Video watch time is counted by a timer ticking every
 * 1000 ms, and a video record is sent each time 30 seconds build up or playback is released or
 * completed. An exercise record is built once per postExerciseTrack call. Both records are turned
 * into JSON with Moshi and posted through a lazily created CommonRepository on a new IO coroutine,
 * where failures are only logged. videoTime and the latest VideoTrackInfo are shared by all video
 * calls, and callers must fill exerciseEnterTimeMap under the same class hash they later pass to
 * postExerciseTrack.
 */
package com.valletix.common.manager

import com.valletix.common.data.ExerciseLogTrackData
import com.valletix.common.data.ExerciseTrackInfo
import com.valletix.common.data.VideoTrackInfo
import com.valletix.common.repository.CommonRepository
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object DataTrackReportHelper {
    private const val TAG = "DataTrackReportHelper"

    //视频观看上报间隔
    private const val VIDEO_REPORT_INTERVAL = 30L

    //视频观看时长
    private var videoTime = 0L

    //最新视频信息
    private var videoTrackInfo: VideoTrackInfo? = null

    //视频观看计时器
    private var videoTimer: Job? = null

    //练习进入时间Map
    var exerciseEnterTimeMap: MutableMap<Int, Long> = mutableMapOf()

    /**
     * 开始计时
     */
    fun startVideoTimer(videoTrackInfo: VideoTrackInfo?, cancelReason: String = "recreate Timer") {
        // With null info, the running timer and the stored info stay untouched.
        videoTrackInfo ?: return
        //先停止上个计时器
        this.videoTrackInfo = videoTrackInfo
        // Cancel before replacing so two timers never both add to videoTime.
        videoTimer?.cancel(cancelReason)
        videoTimer = NBTimer.startTimer(
            total = -1L,
            interval = 1000L
        ) {
            // Each tick adds one second; on the 30th tick the report sends 30 and resets the
            // counter to 0.
            onTick = {
                videoTime += 1L
                if (videoTime >= VIDEO_REPORT_INTERVAL) {
                    reportVideoTrack()
                }
            }
        }
    }

    /**
     * 继续计时
     */
    fun resumeVideoTimer() {
        LOG.debugD(TAG, "resumeVideoTimer")
        // A null timer, meaning one was never started, takes the else branch, so resume never
        // creates the first timer.
        if (videoTimer?.isActive == false) {
            // Restarts with the stored info; videoTime still holds the seconds counted before the
            // pause.
            startVideoTimer(videoTrackInfo, "resume Timer")
        } else {
            LOG.debugD(TAG, "当前计时器正在运行，不再重复执行")
        }
    }

    /**
     * 暂停计时
     */
    fun pauseVideoTimer() {
        LOG.debugD(TAG, "pauseVideoTimer")
        videoTimer?.cancel("pause Timer")
    }

    /**
     * 取消计时
     */
    fun releaseVideo() {
        LOG.debugD(TAG, "releaseVideo")
        videoTimer?.cancel("release video")
        // A count of 0 or 1 is not reported and stays in videoTime for the next timer.
        if (videoTime > 1L) {//大于1不用一秒多余track上报
            //停止倒计时，上报当前剩余时间
            reportVideoTrack()
        }
    }

    /**
     * 播放完成
     */
    fun completeVideo() {
        LOG.debugD(TAG, "completeVideo")
        videoTimer?.cancel("complete video")
        if (videoTime > 1L) {//大于1不用一秒多余track上报
            //停止倒计时，上报当前剩余时间
            videoTime -= 1L
            reportVideoTrack()
        }
    }

    private fun reportVideoTrack() {
        videoTrackInfo?.let {
            // Writes onto the shared info object and zeroes the counter before launching, so later
            // ticks count toward the next report.
            it.video_duration = videoTime
            videoTime = 0L
            // Each report gets its own coroutine, which cancelling the timer does not stop.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    LOG.debugD(TAG, "reportVideoTrack 请求参数：$it")
                    commonRepository.reportDataTrack(
                        try {
                            MoshiUtil.moshi.adapter<VideoTrackInfo>(object : TypeReference<VideoTrackInfo>() {}.type)
                                .toJson(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            debugToast("moshi-toJson:${e.message}")
                            ""
                        }
                    )
                }.onSuccess { resp ->
                    LOG.debugD(TAG, "上报视频track数据成功:$resp")
                }.onFailure { exception ->
                    LOG.e(TAG, "上报视频track数据报错", exception)
                }
            }
        }
    }

    /**
     * Created on first use by either report path.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    fun postExerciseTrack(parameters: ExerciseLogTrackData, classHashCode: Int) {
        val business = parameters.business
        val engineType = parameters.engineType
        val eid = parameters.eid
        val bookId = parameters.bookId
        val pageId = parameters.pageId
        val taskId = parameters.taskId
        val milessId = parameters.milessId
        val transParam = parameters.transParam
        val total = parameters.total
        val right = parameters.right
        val finish = parameters.finish
        var module: String
        // A missing eid gets a random UUID, so every record carries an event id.
        val eventId: String = if (eid.isNullOrEmpty()) UUID.randomUUID().toString() else eid
        // Default key; only the engine_daka branch keeps it.
        var key = "打卡营"
        //根据business/引擎确定module和key
        when {
            "打卡营" == business -> {
                module = "任务链接式练习"
                key = "打卡营"
            }

            "同步学" == business -> {
                module = "学习链接式练习"
                key = "同步学"
            }

            else -> {
                when (engineType) {
                    "engine_v2_pro" -> {//课本:engine_v2_pro
                        module = "课本链接式练习"
                        key = "其他"
                    }

                    "engine_v2_base" -> {//课本碎片:engine_v2_base
                        module = "课本链接式练习"
                        key = "其他"
                    }

                    "engine_daka" -> {//打卡营:engine_daka
                        module = "任务链接式练习"
                    }

                    "engine_shumei" -> {//数媒:engine_shumei
                        module = "数媒链接式练习"
                        key = "其他"
                    }

                    else -> {//独立练习
                        module = "独立练习"
                        key = "其他"
                    }
                }
            }
        }


        val exerciseTrackInfo = ExerciseTrackInfo(module, key, eventId)
        exerciseTrackInfo.run {
            task_id = taskId
            milesson_item_id = milessId
            book_id = bookId
            // For 同步学, page_id is left unset.
            if ("同步学" != business) {
                page_id = pageId
            }
            trans_param = transParam
            finish_timu = finish
            total_timu = total
            right_timu = right
            val startTime = exerciseEnterTimeMap[classHashCode] ?: 0L
            if (startTime > 0L) {
                // Whole seconds, e.g. entry 95,500 ms ago gives 95.
                duration = (System.currentTimeMillis() - startTime) / 1000
            }
        }
        LOG.i("DataTrackReportHelper", "postExerciseTrack-> info= $exerciseTrackInfo")
        reportExerciseTrack(exerciseTrackInfo, parameters.trackCallback)

    }

    private fun reportExerciseTrack(
        exerciseTrackInfo: ExerciseTrackInfo?,
        trackCallback: ((success: Boolean, trackInfo: ExerciseTrackInfo?) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                commonRepository.reportDataTrack(
                    if (exerciseTrackInfo == null) {
                        ""
                    } else {
                        try {
                            MoshiUtil.moshi.adapter<ExerciseTrackInfo>(object : TypeReference<ExerciseTrackInfo>() {}.type)
                                .toJson(exerciseTrackInfo)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            debugToast("moshi-toJson:${e.message}")
                            ""
                        }
                    }
                )
            }.onSuccess { resp ->
                LOG.debugD(TAG, "上报练习track数据成功:$resp")
                // The callback runs on an IO thread, so callers that touch UI must switch threads
                // themselves.
                trackCallback?.invoke(true, exerciseTrackInfo)
            }.onFailure { exception ->
                LOG.e(TAG, "上报练习track数据报错", exception)
                trackCallback?.invoke(false, exerciseTrackInfo)
            }
        }
    }
}
