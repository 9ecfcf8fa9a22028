/*
 * Watches the video view's play state for the activity. It stops the stage timer when playback is
 * not running and reports player errors as a status event. When playback completes, it calls
 * initKeHou and reports the last stage over the class socket.
 */
package com.valletix.feature.aiclass

import com.valletix.app.AbsTgaEvent
import com.valletix.logkit.LOG
import com.jalrorix.exoplayer.video.base.BaseVideoView
import org.json.JSONObject

/**
 *
 * 视频状态变化监听
 */
class VideoStateListener(private val activity: AIClassActivity) : BaseVideoView.OnStateChangeListener {
    override fun onPlayerStateChanged(playerState: Int) {
        LOG.d(activity.TAG, "onPlayerStateChanged=$playerState")
    }

    override fun onPlayStateChanged(playState: Int) {
        LOG.d(activity.TAG, "onPlayStateChanged=$playState")
        // With no current stage the timer is always cancelled. A stage flagged isV1InterruptStage
        // or isV1FanPaiStage keeps it running. Error and completed states are non-playing, so they
        // pass through this check too.
        if (playState != STATE_PLAYING) {
            if (activity.currentStage == null || !activity.currentStage!!.isV1InterruptStage) {
                if (activity.currentStage == null || !activity.currentStage!!.isV1FanPaiStage) {
                    LOG.d(activity.TAG, "视频为非播放状态,非V1中断场景，停止计时器:$playState")
                    activity.stageTimerJob?.cancel()
                }
            }
        }
        when (playState) {
            STATE_PLAYING -> {}
            STATE_ERROR -> {
                LOG.e(activity.TAG, "视频播放报错")
                val jsonObject = JSONObject()
                jsonObject.put("status_name", "视频播放器出错")
                jsonObject.put("from", "AIClass")
                AbsTgaEvent.eventStatus(jsonObject)
            }
            STATE_COMPLETED -> {
                LOG.d(activity.TAG, "视频播放完毕")
                activity.initKeHou(true)
                //视频播放完毕，上报最后一个阶段
                if (activity.lastStage != null) {
                    // Sends the last stage's index with 0 as the second argument. Nothing is
                    // reported when no last stage is set.
                    activity.aiClassSocket.reportStageMessage(activity.lastStage!!.index, 0)
                }
            }
            else -> {}
        }
    }

    /**
     * These are the play-state codes compared with the listener's argument. Any other value falls
     * through without action.
     */
    companion object {
        private const val STATE_ERROR = -1
        private const val STATE_PLAYING = 3
        private const val STATE_COMPLETED = 5
    }
}
