/*
 * Counts seconds of actual playback and reports them, with fixed track details, through
 * CommonRepository. Player callbacks drive a one-second ticker that runs while playing and stops
 * otherwise. The count is sent and reset every 30 seconds, on completion and on unbind. Ticks and
 * reports share the delegate's lock.
 */
package com.valletix.playlist.delegate

import androidx.media3.common.Player
import com.valletix.common.data.VideoTrackInfo
import com.valletix.common.repository.CommonRepository
import com.valletix.json.MoshiUtil
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.player.PlayerListener
import com.valletix.playlist.data.MediaData
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * des: 播放数据采集
 */
class DataTrackDelegate(
    private val tinyPlayer: TinyPlayer,
    private val mediaData: MediaData?,
) : ILifecycleDelegate() {

    /**
     * Built on first use, so every report from this delegate carries the same eid.
     */
    private val videoTrackInfo: VideoTrackInfo by lazy { getTrackInfo() }//视频track数据
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    private var job: Job? = null
    /**
     * Seconds counted since the last report; ticks increment it and reportDataTracking resets it
     * to 0.
     */
    private var time = 0//视频上报累计时长
    private var playing = false
    private var playerListener: PlayerListener? = null

    override fun onBind() {
        playerListener = tinyPlayer.listener {
            onPlaybackStateChanged { state ->
                when (state) {
                    // Re-entering the ready state while playing restarts the ticker, but the
                    // accumulated time carries over.
                    Player.STATE_READY -> if (playing) startVideoTimer()//准备就绪
                    Player.STATE_ENDED -> completeVideo()//播放完成
                }
            }

            onIsPlayingChanged { isPlaying ->
                playing = isPlaying
                if (isPlaying) resumeVideoTimer() else pauseVideoTimer()
            }
        }
    }

    private fun getTrackInfo(): VideoTrackInfo {
        // A null mediaData or an unlisted business falls through to the else pair.
        val (entity, entry) = when (mediaData?.business) {
            "打卡营" -> "任务播放" to "打卡营"
            "同步学" -> "学习播放" to "同步学"
            else -> "独立播放" to "其他"
        }

        return VideoTrackInfo(
            scene = entity,
            business = entry,
            eid = UUID.randomUUID().toString(),
            task_id = mediaData?.task_id,
            milesson_item_id = mediaData?.milesson_item_id,
            book_id = mediaData?.book_id,
            trans_param = mediaData?.trans_param,
            video_length = mediaData?.duration?.toLong() ?: 0
        )
    }

    /**
     * 视频播放定时器
     */
    private fun startVideoTimer(cancelReason: String = "create Timer") {
        LOG.debugD(TAG, "startVideoTimer: reason = $cancelReason")
        // Any earlier job is cancelled first so only one ticker adds to the count.
        job?.cancel(cancelReason)
        job = NBTimer.startTimer(
            total = -1,
            interval = 1 * 1000L,//每次间隔1秒，累计30秒，上报1次
        ) {
            // Incremented and checked under the same lock reportDataTracking uses to zero the
            // count; e.g. the 30th tick makes time 30, which sends a report of 30 and resets it.
            onTick = {
                val reached = synchronized(this@DataTrackDelegate) { ++time >= VIDEO_TRACK_INTERVAL }
                if (reached) {
                    reportDataTracking()
                }
            }
        }
    }

    private fun resumeVideoTimer() {
        LOG.debugD(TAG, "resumeVideoTimer")
        // The timer is started when no job exists yet or the earlier job has stopped.
        if (job?.isActive != true) {
            startVideoTimer("resume Timer")
        } else {
            LOG.debugD(TAG, "当前计时器正在运行，不再重复执行")
        }
    }

    private fun pauseVideoTimer() {
        LOG.debugD(TAG, "pauseVideoTimer")
        job?.cancel("pause Timer")
    }

    private fun releaseVideo() {
        LOG.debugD(TAG, "releaseVideo")
        job?.cancel("release video")
        // Leftover seconds are reported only when more than one has accumulated; a count of 1 is
        // not sent.
        if (time > 1) reportDataTracking()
    }

    private fun completeVideo() {
        LOG.debugD(TAG, "completeVideo")
        job?.cancel("complete video")
        if (time > 1) {
            // At the end one second is dropped before reporting, e.g. 12 counted seconds are sent
            // as 11.
            time--
            reportDataTracking()
        }
    }

    /**
     * desc: 上报Track数据
     */
    private fun reportDataTracking() {
        // The count is read and zeroed before the report is sent, so seconds from a failed
        // report are not sent again.
        val duration = synchronized(this) { time.toLong().also { time = 0 } }//上报后，时长归零
        // Each report launches in a newly created IO scope; nothing in this class cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The shared track info is stamped and serialized under one lock so a concurrent
                // report cannot change video_duration between the two steps.
                val json = synchronized(videoTrackInfo) {
                    videoTrackInfo.video_duration = duration
                    MoshiUtil.toJson(videoTrackInfo)
                }
                LOG.debugD(TAG, "reportVideoTrack 请求参数：$json")
                commonRepository.reportDataTrack(json)
                LOG.debugD(TAG, "上报视频track数据成功: $videoTrackInfo")
            } catch (e: Exception) {
                LOG.e(TAG, "上报视频track数据报错", e)
            }
        }
    }

    /**
     * The listener is removed before the final release so no later state change restarts the
     * ticker.
     */
    override fun onUnbind() {
        playerListener?.let { tinyPlayer.removeListener(it) }
        releaseVideo()
    }

    companion object {
        private const val TAG = "DataTrackDelegate"
        private const val VIDEO_TRACK_INTERVAL = 30L//上报间隔30s
    }
}
