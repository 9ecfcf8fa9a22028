/*
 * Receives player events. Int parameters annotated with @Player.State or
 * @Player.MediaItemTransitionReason take Media3's constant values, and onEvents also passes the
 * IMediaPlayer itself.
 */
package com.valletix.media.player

import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import com.valletix.media.bean.VideoSize

/**
 * 播放器事件监听器。
 *
 * 所有方法均有默认空实现，消费者只需覆写感兴趣的事件。
 */
@UnstableApi
interface PlayerListener {
    fun onPlaybackStateChanged(@Player.State playbackState: Int) {}

    fun onRenderedFirstFrame() {}

    fun onIsPlayingChanged(isPlaying: Boolean) {}

    fun onIsLoadingChanged(isLoading: Boolean) {}

    fun onPlayerError(error: Exception) {}

    /**
     * mediaInfo is nullable, so implementations must handle a missing value.
     */
    fun onMediaItemTransition(mediaInfo: String?, @Player.MediaItemTransitionReason reason: Int) {}

    fun onVideoSizeChanged(videoSize: VideoSize) {}

    fun onPlaybackSpeedChanged(speed: Float) {}

    fun onRepeatModeChanged(repeatMode: Int) {}

    fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    fun onVolumeChanged(volume: Float) {}

    /** 事件通知 */
    fun onEvents(player: IMediaPlayer, event: Int) {}

    /** 进度更新 */
    fun onProgressUpdate(position: Long, bufferedPosition: Long) {}
}
