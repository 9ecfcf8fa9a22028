/*
 * Bridges Media3 Player.Listener callbacks to the kit's PlayerListener set: each typed callback is
 * forwarded, with video size converted through MediaMapping, speed taken from playback parameters
 * and errors wrapped in the kit's exception types. onEvents then sends one onEvents(player, type)
 * call per changed event, mapped to a PlayerEvent code. The set is the one MediaImpl owns, so
 * registrations made there apply here without copying.
 */
package com.valletix.mediakit.impl

import android.annotation.SuppressLint
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import com.valletix.mediakit.core.TinyPlaybackException
import com.valletix.mediakit.core.TinyPlayerDecoderException
import com.valletix.mediakit.core.TinyPlayerHttpException
import com.valletix.mediakit.core.TinyPlayerParserException
import com.valletix.mediakit.event.PlayerEvent
import com.valletix.mediakit.player.IMediaPlayer
import com.valletix.mediakit.player.PlayerListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * player is the IMediaPlayer wrapper handed to listeners with each event code, not the Media3
 * Player; listeners is shared with that wrapper.
 */
@SuppressLint("UnsafeOptInUsageError")
class MediaListener constructor(
    private val player: IMediaPlayer,
    private val listeners: CopyOnWriteArraySet<PlayerListener>
) : Player.Listener {

    /**
     * Media3 calls onEvents after the individual callbacks of the same batch, so listeners get
     * typed calls such as onPlaybackStateChanged before the coded onEvents. Events are checked in
     * a fixed order and each yields its own call: a batch with loading and volume changes gives
     * two calls, loading first.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        if (events.containsAny(Player.EVENT_IS_LOADING_CHANGED)) {
            statusMapping(Player.EVENT_IS_LOADING_CHANGED)
        }
        // A change in available commands alone is also reported as a playback state change, and
        // both together still give one call.
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
            statusMapping(Player.EVENT_PLAYBACK_STATE_CHANGED)
        }
        if (events.containsAny(Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
            statusMapping(Player.EVENT_PLAY_WHEN_READY_CHANGED)
        }
        if (events.containsAny(Player.EVENT_IS_PLAYING_CHANGED)) {
            statusMapping(Player.EVENT_IS_PLAYING_CHANGED)
        }
        if (events.containsAny(Player.EVENT_REPEAT_MODE_CHANGED)) {
            statusMapping(Player.EVENT_REPEAT_MODE_CHANGED)
        }
        if (events.containsAny(Player.EVENT_PLAYER_ERROR)) {
            statusMapping(Player.EVENT_PLAYER_ERROR)
        }
        if (events.containsAny(Player.EVENT_VOLUME_CHANGED)) {
            statusMapping(Player.EVENT_VOLUME_CHANGED)
        }
        if (events.containsAny(Player.EVENT_VIDEO_SIZE_CHANGED)) {
            statusMapping(Player.EVENT_VIDEO_SIZE_CHANGED)
        }
        if (events.containsAny(Player.EVENT_RENDERED_FIRST_FRAME)) {
            statusMapping(Player.EVENT_RENDERED_FIRST_FRAME)
        }
        if (events.containsAny(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)) {
            statusMapping(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        // Notifies in the set's iteration order, which for CopyOnWriteArraySet is insertion order.
        listeners.forEach {
            it.onIsLoadingChanged(isLoading)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        listeners.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        listeners.forEach {
            it.onPlayWhenReadyChanged(playWhenReady, reason)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        listeners.forEach {
            it.onIsPlayingChanged(isPlaying)
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
        listeners.forEach {
            it.onRepeatModeChanged(repeatMode)
        }
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        listeners.forEach {
            it.onVolumeChanged(volume)
        }
    }

    override fun onVideoSizeChanged(videoSize: androidx.media3.common.VideoSize) {
        super.onVideoSizeChanged(videoSize)
        listeners.forEach {
            // A new VideoSize bean is built per listener, so listeners never share one instance.
            it.onVideoSizeChanged(MediaMapping.transformVideoSize(videoSize))
        }
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        listeners.forEach {
            it.onRenderedFirstFrame()
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        listeners.forEach {
            // Only speed is forwarded; a pitch-only change still fires this, repeating the
            // unchanged speed.
            it.onPlaybackSpeedChanged(playbackParameters.speed)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Classifies by the underlying cause: HTTP failures, decoder initialisation or video
        // decoder failures, and parser failures get specific types, and anything else, including a
        // null cause, becomes TinyPlaybackException. The Media3 message is kept in every case.
        val cause = when (val it = error.cause) {
            is HttpDataSource.HttpDataSourceException -> {
                TinyPlayerHttpException(error.message, it)
            }
            is MediaCodecRenderer.DecoderInitializationException,
            is MediaCodecVideoDecoderException -> {
                TinyPlayerDecoderException(error.message, it)
            }
            is ParserException -> {
                TinyPlayerParserException(error.message, it)
            }
            else -> {
                TinyPlaybackException(error.message, it)
            }
        }
        listeners.forEach {
            it.onPlayerError(cause)
        }
    }

    //播放器事件映射为监听器事件码：
    private fun statusMapping(playerEvent: Int) {
        // Defaults to the playback-state code, so an event without a branch would be reported as a
        // state change; every event onEvents passes has one. Parameter changes map to the speed
        // code.
        var type = PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED
        when (playerEvent) {
            Player.EVENT_IS_LOADING_CHANGED -> {
                type = PlayerEvent.EVENT_IS_LOADING_CHANGED
            }
            Player.EVENT_PLAYBACK_STATE_CHANGED -> {
                type = PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED
            }
            Player.EVENT_PLAY_WHEN_READY_CHANGED -> {
                type = PlayerEvent.EVENT_PLAY_WHEN_READY_CHANGED
            }
            Player.EVENT_REPEAT_MODE_CHANGED -> {
                type = PlayerEvent.EVENT_REPEAT_MODE_CHANGED
            }
            Player.EVENT_VIDEO_SIZE_CHANGED -> {
                type = PlayerEvent.EVENT_VIDEO_SIZE_CHANGED
            }
            Player.EVENT_PLAYER_ERROR -> {
                type = PlayerEvent.EVENT_PLAYER_ERROR
            }
            Player.EVENT_IS_PLAYING_CHANGED -> {
                type = PlayerEvent.EVENT_IS_PLAYING_CHANGED
            }
            Player.EVENT_PLAYBACK_PARAMETERS_CHANGED -> {
                type = PlayerEvent.EVENT_PLAYBACK_SPEED_CHANGED
            }
            Player.EVENT_VOLUME_CHANGED -> {
                type = PlayerEvent.EVENT_VOLUME_CHANGED
            }
            Player.EVENT_RENDERED_FIRST_FRAME -> {
                type = PlayerEvent.EVENT_RENDERED_FIRST_FRAME
            }
        }
        // Here player is the IMediaPlayer field, not the Media3 Player from onEvents, so listeners
        // query the wrapper.
        listeners.forEach {
            it.onEvents(player, type)
        }
    }

}
