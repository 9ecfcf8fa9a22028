/*
 * Collects optional lambdas, one for each PlayerListener callback, and exposes them to the player
 * as a single PlayerListener. A caller first uses the setter methods to store handlers, then calls
 * builder() to get the listener object to register with the player. Each callback of that object
 * passes its arguments unchanged to the matching stored lambda, or does nothing when no lambda was
 * set. The stored lambdas are the only state, and they are shared between the setters and every
 * listener that builder() has returned.
 */
package com.valletix.media.core

import com.valletix.media.bean.VideoSize
import com.valletix.media.player.IMediaPlayer
import com.valletix.media.player.PlayerListener

class PlayerListenerBuilder {
    /**
     * Each handler starts as null, which means its callback is ignored; a setter overwrites the
     * slot, so a second call for the same event replaces the first handler instead of adding
     * another one.
     */
    private var onEvents: ((IMediaPlayer, Int) -> Unit)? = null
    private var onIsLoadingChanged: ((Boolean) -> Unit)? = null
    private var onPlaybackStateChanged: ((Int) -> Unit)? = null
    private var onPlayWhenReadyChanged: ((Boolean, Int) -> Unit)? = null
    private var onIsPlayingChanged: ((Boolean) -> Unit)? = null
    private var onRepeatModeChanged: ((Int) -> Unit)? = null
    private var onPlayerError: ((Exception) -> Unit)? = null
    private var onVolumeChanged: ((Float) -> Unit)? = null
    private var onVideoSizeChanged: ((VideoSize) -> Unit)? = null
    private var onMediaItemTransition: ((String?, Int) -> Unit)? = null
    private var onRenderedFirstFrame: (() -> Unit)? = null

    /**
     * These handlers follow the same rule; onProgressUpdate receives the position first and the
     * buffered position second.
     */
    private var onPlaybackSpeedChanged: ((Float) -> Unit)? = null
    private var onProgressUpdate: ((Long, Long) -> Unit)? = null


    /**
     * Each setter returns Unit, so calls cannot be chained; write them as separate statements, for
     * example inside an apply block.
     */
    fun onEvents(block: (IMediaPlayer, Int) -> Unit) {
        onEvents = block
    }

    fun onIsLoadingChanged(block: (Boolean) -> Unit) {
        onIsLoadingChanged = block
    }

    fun onPlaybackStateChanged(block: (Int) -> Unit) {
        onPlaybackStateChanged = block
    }

    fun onPlayWhenReadyChanged(block: (Boolean, Int) -> Unit) {
        onPlayWhenReadyChanged = block
    }

    fun onIsPlayingChanged(block: (Boolean) -> Unit) {
        onIsPlayingChanged = block
    }

    fun onRepeatModeChanged(block: (Int) -> Unit) {
        onRepeatModeChanged = block
    }

    fun onPlayerError(block: (Exception) -> Unit) {
        onPlayerError = block
    }

    fun onVolumeChanged(block: (Float) -> Unit) {
        onVolumeChanged = block
    }

    fun onVideoSizeChanged(block: (VideoSize) -> Unit) {
        onVideoSizeChanged = block
    }

    fun onMediaItemTransition(block: (String?, Int) -> Unit) {
        onMediaItemTransition = block
    }

    fun onRenderedFirstFrame(block: () -> Unit) {
        onRenderedFirstFrame = block
    }

    fun onPlaybackSpeedChanged(block: (Float) -> Unit) {
        onPlaybackSpeedChanged = block
    }

    fun onProgressUpdate(block: (Long, Long) -> Unit) {
        onProgressUpdate = block
    }

    /**
     * Returns a new object on every call, but that object reads the builder's fields at each
     * callback instead of copying them, so a handler set or replaced after builder() still reaches
     * listeners already returned, and two listeners from one builder always dispatch to the same
     * lambdas.
     */
    fun builder(): PlayerListener {
        return object : PlayerListener {
            override fun onEvents(player: IMediaPlayer, event: Int) {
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

            override fun onPlayerError(error: Exception) {
                onPlayerError?.invoke(error)
            }

            override fun onVolumeChanged(volume: Float) {
                onVolumeChanged?.invoke(volume)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                onVideoSizeChanged?.invoke(videoSize)
            }

            override fun onMediaItemTransition(mediaInfo: String?, reason: Int) {
                onMediaItemTransition?.invoke(mediaInfo, reason)
            }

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
