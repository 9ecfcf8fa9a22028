/*
 * Adapts media3 Player.Listener callbacks onto the PlayerListener set shared with MediaImpl. Each
 * individual callback is forwarded with its values. Video size is converted through MediaMapping,
 * and only the mediaId of a new item and only the speed of new playback parameters are passed on.
 * onEvents, which media3 calls after the individual callbacks of a batch, also sends one
 * PlayerEvent code per changed event through statusMapping, with the wrapping IMediaPlayer as the
 * player. Errors are first sorted into Tiny exception types by their cause.
 */
package com.valletix.media.impl

import android.annotation.SuppressLint

import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException

import com.valletix.media.core.TinyPlaybackException
import com.valletix.media.core.TinyPlayerDecoderException
import com.valletix.media.core.TinyPlayerHttpException
import com.valletix.media.core.TinyPlayerParserException
import com.valletix.media.event.PlayerEvent
import com.valletix.media.player.IMediaPlayer
import com.valletix.media.player.PlayerListener

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Listeners receive the IMediaPlayer passed in here in onEvents. The listener set is the same
 * instance MediaImpl mutates.
 */
@SuppressLint("UnsafeOptInUsageError")
class MediaListener(
    private val player: IMediaPlayer,
    private val listeners: CopyOnWriteArraySet<PlayerListener>
) : Player.Listener {

    /**
     * The order of these checks sets the order in which listeners receive codes within one batch.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        if (events.containsAny(Player.EVENT_IS_LOADING_CHANGED)) {
            statusMapping(Player.EVENT_IS_LOADING_CHANGED)
        }
        // A change of available commands is also reported as a playback state change, so listeners
        // may see that code without the state itself changing.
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
        // forEach over the copy-on-write set walks a snapshot, so a listener removing itself here
        // does not disturb the loop.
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

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        listeners.forEach {
            // Each listener gets its own converted VideoSize object.
            it.onVideoSizeChanged(MediaMapping.transformVideoSize(videoSize))
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        listeners.forEach {
            // The mediaId is the JSON string built by MediaImpl.getMediaId, or null when mediaItem
            // is null.
            it.onMediaItemTransition(mediaItem?.mediaId, reason)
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
            // Only speed is forwarded. A pitch-only change still fires this callback, but
            // listeners receive the unchanged speed.
            it.onPlaybackSpeedChanged(playbackParameters.speed)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Classification is by cause only. An HTTP data source failure, a decoder initialisation
        // or video decoder failure, and a parser failure each get their own type. Anything else,
        // including a null cause, becomes TinyPlaybackException. The original message is kept in
        // every case.
        val cause = error.cause
        val e = when (cause) {
            is HttpDataSource.HttpDataSourceException -> {
                TinyPlayerHttpException(error.message, cause)
            }
            is MediaCodecRenderer.DecoderInitializationException,
            is MediaCodecVideoDecoderException -> {
                TinyPlayerDecoderException(error.message, cause)
            }
            is ParserException -> {
                TinyPlayerParserException(error.message, cause)
            }
            else -> {
                TinyPlaybackException(error.message, cause)
            }
        }
        listeners.forEach {
            it.onPlayerError(e)
        }
    }

    /**
     * Maps a media3 player event to the event code handed to [PlayerListener.onEvents].
     */
    private fun statusMapping(playerEvent: Int) {
        // Every caller passes one of the listed media3 constants, so the fallback to
        // EVENT_PLAYBACK_STATE_CHANGED only matters if a call with another constant is added.
        // EVENT_PLAYBACK_PARAMETERS_CHANGED maps to a speed event, matching
        // onPlaybackParametersChanged.
        val event = when (playerEvent) {
            Player.EVENT_IS_LOADING_CHANGED -> {
                PlayerEvent.EVENT_IS_LOADING_CHANGED
            }
            Player.EVENT_PLAYBACK_STATE_CHANGED -> {
                PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED
            }
            Player.EVENT_PLAY_WHEN_READY_CHANGED -> {
                PlayerEvent.EVENT_PLAY_WHEN_READY_CHANGED
            }
            Player.EVENT_IS_PLAYING_CHANGED -> {
                PlayerEvent.EVENT_IS_PLAYING_CHANGED
            }
            Player.EVENT_REPEAT_MODE_CHANGED -> {
                PlayerEvent.EVENT_REPEAT_MODE_CHANGED
            }
            Player.EVENT_PLAYER_ERROR -> {
                PlayerEvent.EVENT_PLAYER_ERROR
            }
            Player.EVENT_VOLUME_CHANGED -> {
                PlayerEvent.EVENT_VOLUME_CHANGED
            }
            Player.EVENT_VIDEO_SIZE_CHANGED -> {
                PlayerEvent.EVENT_VIDEO_SIZE_CHANGED
            }
            Player.EVENT_RENDERED_FIRST_FRAME -> {
                PlayerEvent.EVENT_RENDERED_FIRST_FRAME
            }
            Player.EVENT_PLAYBACK_PARAMETERS_CHANGED -> {
                PlayerEvent.EVENT_PLAYBACK_SPEED_CHANGED
            }
            else -> {
                PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED
            }
        }
        // player here is the constructor's IMediaPlayer, not the media3 Player passed to onEvents.
        listeners.forEach {
            it.onEvents(player, event)
        }
    }
}
