package com.valletix.mediakit.player

import com.valletix.mediakit.bean.VideoSize

/**
 * Every callback has an empty default body, so implementers override only the events they care
 * about. Callbacks that mirror Player events report the same values as those events: playback
 * state uses the Player.STATE_ constants. onProgressUpdate carries positions in the same units as
 * currentPosition and bufferedPosition. onEvents receives the player itself, so a listener can
 * query any state without holding its own reference.
 */
interface PlayerListener {

    /**
     * Called when the playback position is updated.
     *
     */
    fun onProgressUpdate(position: Long, bufferedPosition: Long) {}

    /**
     * Called when the value of [IMediaPlayer.isLoading] changes.
     *
     * @param isLoading Whether the player is currently loading.
     */
    fun onIsLoadingChanged(isLoading: Boolean) {}

    /**
     * Called when the value of [IMediaPlayer.isPlaying] changes.
     *
     * @param isPlaying Whether the player is playing.
     */
    fun onIsPlayingChanged(isPlaying: Boolean) {}

    /**
     * Called when the value of [IMediaPlayer.getPlaybackSpeed] changes.
     */
    fun onPlaybackSpeedChanged(speed: Float) {}

    /**
     * Called when the value of [IMediaPlayer.volume] changes.
     */
    fun onVolumeChanged(volume: Float) {}

    /**
     * Called when the value of [IMediaPlayer.repeatMode] changes.
     */
    fun onRepeatModeChanged(repeatMode: Int) {}

    /**
     * Called when the value of [IMediaPlayer.getPlayWhenReady] changes.
     */
    fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    /**
     * Called when the value returned from [IMediaPlayer.getPlaybackState] changes.
     *
     * @param playbackState The new playback state. One of [Player.STATE_IDLE],
     *     [Player.STATE_BUFFERING], [Player.STATE_READY] or [Player.STATE_ENDED].
     */
    fun onPlaybackStateChanged(playbackState: Int) {}

    /**
     * Called when an error occurs.
     */
    fun onPlayerError(error: Exception) {}

    /**
     * Called when the size of the surface onto which the video is being rendered changes.
     *
     * @param videoSize The new size of the surface onto which the video is being rendered.
     */
    fun onVideoSizeChanged(videoSize: VideoSize) {}

    /**
     * Called when a frame is rendered for the first time since setting the surface.
     */
    fun onRenderedFirstFrame() {}

    /**
     * Called when there is an event about the player.
     *
     * @param player The [IMediaPlayer] cannot be null.
     */
    fun onEvents(player: IMediaPlayer, event: Int) {}
}
