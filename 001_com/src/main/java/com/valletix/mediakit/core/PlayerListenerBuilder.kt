/*
 * Collects optional lambdas for player callbacks and turns them into a PlayerListener. Each setter
 * stores one block in a private field, replacing any earlier block. builder() returns an anonymous
 * listener whose overrides pass their arguments to the matching field and do nothing when that
 * field is null. The listener reads the builder's fields at call time rather than copying them.
 * Blocks set after builder() therefore still reach listeners already built, and all listeners from
 * one builder share the same blocks.
 */
package com.valletix.mediakit.core

import com.valletix.mediakit.bean.VideoSize
import com.valletix.mediakit.player.IMediaPlayer
import com.valletix.mediakit.player.PlayerListener

class PlayerListenerBuilder {

    /**
     * Receives the player and an integer event code; it stays null until onEvents is called.
     */
    private var onEvents: ((player: IMediaPlayer, event: Int) -> Unit)? = null

    private var onIsLoadingChanged: ((isLoading: Boolean) -> Unit)? = null

    private var onPlaybackStateChanged: ((playbackState: Int) -> Unit)? = null

    private var onPlayWhenReadyChanged: ((playWhenReady: Boolean, reason: Int) -> Unit)? = null

    private var onIsPlayingChanged: ((isPlaying: Boolean) -> Unit)? = null

    private var onRepeatModeChanged: ((repeatMode: Int) -> Unit)? = null

    private var onPlayerError: ((error: Exception) -> Unit)? = null

    private var onVolumeChanged: ((volume: Float) -> Unit)? = null

    private var onVideoSizeChanged: ((videoSize: VideoSize) -> Unit)? = null

    private var onRenderedFirstFrame: (() -> Unit)? = null

    private var onPlaybackSpeedChanged: ((speed: Float) -> Unit)? = null

    /**
     * Receives the position and the buffered position as given by whoever calls onProgressUpdate
     * on the built listener, with no conversion.
     */
    private var onProgressUpdate: ((position: Long, bufferedPosition: Long) -> Unit)? = null


    /**
     * Setters can be called in any order and any number of times; the last block given for a
     * callback wins.
     */
    fun onEvents(block: (player: IMediaPlayer, event: Int) -> Unit){
        this.onEvents = block
    }

    fun onIsLoadingChanged(block: (isLoading: Boolean) -> Unit){
        this.onIsLoadingChanged = block
    }

    fun onPlaybackStateChanged(block: (playbackState: Int) -> Unit){
        this.onPlaybackStateChanged = block
    }

    fun onPlayWhenReadyChanged(block: (playWhenReady: Boolean, reason: Int) -> Unit){
        this.onPlayWhenReadyChanged = block
    }

    fun onIsPlayingChanged(block: (isPlaying: Boolean) -> Unit){
        this.onIsPlayingChanged = block
    }

    fun onRepeatModeChanged(block: (repeatMode: Int) -> Unit){
        this.onRepeatModeChanged = block
    }

    fun onPlayerError(block: (error: Exception) -> Unit){
        this.onPlayerError = block
    }

    fun onVolumeChanged(block: (volume: Float) -> Unit){
        this.onVolumeChanged = block
    }

    fun onVideoSizeChanged(block: (videoSize: VideoSize) -> Unit){
        this.onVideoSizeChanged = block
    }

    fun onRenderedFirstFrame(block: () -> Unit){
        this.onRenderedFirstFrame = block
    }

    fun onPlaybackSpeedChanged(block: (speed: Float) -> Unit){
        this.onPlaybackSpeedChanged = block
    }

    fun onProgressUpdate(block: (position: Long, bufferedPosition: Long) -> Unit){
        this.onProgressUpdate = block
    }

    /**
     * May be called more than once; each listener it returns delegates to this builder's current
     * fields, not to a snapshot of them.
     */
    fun builder(): PlayerListener{

        return object : PlayerListener {

            override fun onEvents(player: IMediaPlayer, event: Int) {
                // The ?.invoke skips the call when no block was set, so unset callbacks are
                // quietly ignored.
                onEvents?.invoke(player, event)
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                onIsLoadingChanged?.invoke(isLoading)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlaybackStateChanged?.invoke(playbackState)
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                onPlayWhenReadyChanged?.invoke(playWhenReady, reason)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                onIsPlayingChanged?.invoke(isPlaying)
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                onRepeatModeChanged?.invoke(repeatMode)
            }

            /**
             * An error is handed on only if onPlayerError was set; otherwise it is dropped here.
             */
            override fun onPlayerError(error: Exception) {
                onPlayerError?.invoke(error)
            }

            override fun onVolumeChanged(volume: Float) {
                onVolumeChanged?.invoke(volume)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                onVideoSizeChanged?.invoke(videoSize)
            }

            /**
             * This callback has no arguments, so the block is only a signal.
             */
            override fun onRenderedFirstFrame() {
                onRenderedFirstFrame?.invoke()
            }

            override fun onPlaybackSpeedChanged(speed: Float) {
                onPlaybackSpeedChanged?.invoke(speed)
            }

            override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
                onProgressUpdate?.invoke(position, bufferedPosition)
            }
        }
    }
}
