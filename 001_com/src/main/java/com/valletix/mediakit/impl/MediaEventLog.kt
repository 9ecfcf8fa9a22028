/*
 * Turns player analytics callbacks into log lines, one message per event. Each override builds a
 * single string: integer states, play-when-ready reasons and repeat modes are mapped to short
 * names, and any value not listed becomes "?". Ordinary events go through logd. Player and load
 * errors first pass through getEventString, which adds the error code and the stack trace, and
 * then go to loge. The only state is the immutable `from` prefix, so callbacks may arrive in any
 * order.
 */
package com.valletix.mediakit.impl

import android.text.TextUtils
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.valletix.logkit.LOG
import java.io.IOException

/**
 * `from` appears only as the leading prefix of every message, which lets output from separate
 * instances under the same tag be told apart.
 */
class MediaEventLog(private val from: String): AnalyticsListener {

    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
        // An unknown state constant falls to "?" instead of failing, so new player states still
        // log.
        logd("onPlaybackStateChanged: state = " + when (state) {
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_ENDED -> "ENDED"
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_READY -> "READY"
            else -> "?"
        })
    }

    override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {
        logd("onPlayWhenReadyChanged: playWhenReady = "
                + playWhenReady + "; reason = " + when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "USER_REQUEST"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AUDIO_FOCUS_LOSS"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "AUDIO_BECOMING_NOISY"
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "REMOTE"
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "END_OF_MEDIA_ITEM"
            else -> "?"
        })
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
        logd("onIsPlayingChanged: isPlaying = $isPlaying")
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {
        logd("onRepeatModeChanged: repeatMode = " + when (repeatMode) {
            Player.REPEAT_MODE_ALL -> "ALL"
            Player.REPEAT_MODE_OFF -> "OFF"
            Player.REPEAT_MODE_ONE -> "ONE"
            else -> "?"
        })
    }

    override fun onPlaybackParametersChanged(
        eventTime: EventTime,
        playbackParameters: PlaybackParameters
    ) {
        logd("onPlaybackParametersChanged: playbackParameters = $playbackParameters")
    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
        // A null description means the text holds just the error code name and the stack trace,
        // for example "onPlayerError: playerFailed [, errorCode=<name>" followed by the indented
        // trace and "]".
        loge(getEventString("onPlayerError: playerFailed", null, error))
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        logd("onAudioEnabled")
    }

    override fun onAudioDecoderInitialized(
        eventTime: EventTime, decoderName: String, initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd("onAudioDecoderInitialized: decoderName = $decoderName")
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime, format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        logd ("onAudioInputFormatChanged: format = " + Format.toLogString(format))
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {
        logd("onAudioDecoderReleased: decoderName = $decoderName")
    }

    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        logd("audioDisabled")
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {
        logd("onAudioSessionIdChanged: audioSessionId = $audioSessionId")
    }

    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {
        logd("onVolumeChanged: volume = $volume")
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        logd("videoEnabled")
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime, decoderName: String, initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd("onVideoDecoderInitialized: decoderName = $decoderName")
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime, format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        logd ("onVideoInputFormatChanged: format = " + Format.toLogString(format))
    }

    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
        // elapsedMs is not logged, so the count carries no time window.
        logd("onDroppedVideoFrames: droppedFrames = $droppedFrames")
    }

    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
        logd("onVideoDecoderReleased: decoderName = $decoderName")
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        logd("videoDisabled")
    }

    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
        logd("onRenderedFirstFrame: output = $output")
    }

    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
        // Only width and height are printed; the other VideoSize fields are ignored.
        logd("onVideoSizeChanged: videoSize = (${videoSize.width}, ${videoSize.height})")
    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // IOException is not a PlaybackException, so the error code branch is skipped and the text
        // starts "onLoadError internalError [, loadError". wasCanceled and the load details are
        // not logged.
        loge(getEventString("onLoadError internalError", "loadError", error))
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
        logd("onSurfaceSizeChanged: surfaceSize ===> width = $width, height = $height")
    }

    // Builds "name [, errorCode=..., description" followed by the indented stack trace, then "]".
    private fun getEventString(eventName: String, eventDescription: String?, throwable: Throwable): String {
        var helpString = "$eventName ["
        // Only a PlaybackException has errorCodeName; other throwables go straight to the
        // description step.
        if (throwable is PlaybackException) {
            // Every appended piece starts with ", ", so the text reads "[, " right after the event
            // name.
            helpString += ", errorCode=" + throwable.errorCodeName
        }
        if (eventDescription != null) {
            helpString += ", $eventDescription"
        }
        // The result is nullable; TextUtils.isEmpty treats null and "" alike, so nothing is
        // appended in either case and the safe call below runs only on a non-empty string.
        val throwableString = Log.getThrowableString(throwable)
        helpString += if (TextUtils.isEmpty(throwableString)) {
            ""
        } else {
            "\n                " + throwableString?.replace("\n", "\n  ") + "\n            "
        }
        // The closing bracket is added even when no trace was appended, for example "name [,
        // loadError]".
        return "$helpString]"
    }

    private fun logd(msg: String) {
        // Messages take the form "<from>: MediaEventLog ==> <msg>" at debug level; loge uses the
        // same form at error level.
        LOG.d(TAG, "$from: MediaEventLog ==> $msg")
    }

    private fun loge(msg: String) {
        LOG.e(TAG, "$from: MediaEventLog ==> $msg")
    }

    companion object {
        /**
         * A single constant tag is shared by all instances, so filtering by tag collects every
         * instance's output.
         */
        private const val TAG = "TinyEventLogger"
    }
}
