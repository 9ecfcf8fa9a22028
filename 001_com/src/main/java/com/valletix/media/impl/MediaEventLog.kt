/*
 * Analytics listener that writes player events to the log as readable one-line messages, each
 * prefixed with the label passed in as from. Integer constants for playback state, play-when-ready
 * reason and repeat mode are mapped to their names, with "?" for any value not listed. Player
 * errors and load errors are formatted by getEventString and logged at error level; every other
 * event is logged at debug level. The class keeps no state beyond from, and no callback depends on
 * another having run first.
 */
package com.valletix.media.impl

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
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.valletix.logkit.LOG
import java.io.IOException

/**
 * from is placed at the start of every message, so lines from different listeners can be told
 * apart by it; the log tag is the same for all of them.
 */
class MediaEventLog(private val from: String) : AnalyticsListener {

    override fun onPlaybackStateChanged(
        eventTime: AnalyticsListener.EventTime,
        state: @Player.State Int
    ) {
        // Example: a switch to Player.STATE_BUFFERING logs "onPlaybackStateChanged: state =
        // BUFFERING".
        logd(
            "onPlaybackStateChanged: state = " + when (state) {
                Player.STATE_IDLE -> "IDLE"
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> "READY"
                Player.STATE_ENDED -> "ENDED"
                else -> "?"
            }
        )
    }

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: @Player.PlayWhenReadyChangeReason Int
    ) {
        // Both the new flag and its reason are logged, so a pause caused by audio focus loss can
        // be told apart from one the user requested.
        logd(
            "onPlayWhenReadyChanged: playWhenReady = " + playWhenReady + "; reason = " + when (reason) {
                Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "USER_REQUEST"
                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AUDIO_FOCUS_LOSS"
                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "AUDIO_BECOMING_NOISY"
                Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "REMOTE"
                Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "END_OF_MEDIA_ITEM"
                else -> "?"
            }
        )
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        logd("onIsPlayingChanged: isPlaying = $isPlaying")
    }

    override fun onRepeatModeChanged(
        eventTime: AnalyticsListener.EventTime,
        repeatMode: @Player.RepeatMode Int
    ) {
        // Any value outside OFF, ONE and ALL is shown as "?" rather than as its number.
        logd(
            "onRepeatModeChanged: repeatMode = " + when (repeatMode) {
                Player.REPEAT_MODE_OFF -> "OFF"
                Player.REPEAT_MODE_ONE -> "ONE"
                Player.REPEAT_MODE_ALL -> "ALL"
                else -> "?"
            }
        )
    }

    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters
    ) {
        logd("onPlaybackParametersChanged: playbackParameters = $playbackParameters")
    }

    /**
     * No description is passed, so the message holds the event name, the errorCode name and the
     * stack trace.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        loge(getEventString("onPlayerError: playerFailed", null, error))
    }

    // Audio Event
    override fun onAudioEnabled(
        eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters
    ) {
        logd("onAudioEnabled")
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd("onAudioDecoderInitialized: decoderName = $decoderName")
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // Format.toLogString prints a compact summary of the format rather than every field.
        logd("onAudioInputFormatChanged: format = " + Format.toLogString(format))
    }

    override fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
        logd("onAudioDecoderReleased: decoderName = $decoderName")
    }

    override fun onAudioDisabled(
        eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters
    ) {
        logd("audioDisabled")
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        logd("onAudioSessionIdChanged: audioSessionId = $audioSessionId")
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        logd("onVolumeChanged: volume = $volume")
    }

    // Video Event
    override fun onVideoEnabled(
        eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters
    ) {
        logd("videoEnabled")
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd("onVideoDecoderInitialized: decoderName = $decoderName")
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        logd("onVideoInputFormatChanged: format = " + Format.toLogString(format))
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long
    ) {
        // Only the count is logged; elapsedMs, the span over which the frames were dropped, is
        // left out.
        logd("onDroppedVideoFrames: droppedFrames = $droppedFrames")
    }

    override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
        logd("onVideoDecoderReleased: decoderName = $decoderName")
    }

    override fun onVideoDisabled(
        eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters
    ) {
        logd("videoDisabled")
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        logd("onRenderedFirstFrame: output = $output")
    }

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime, videoSize: VideoSize
    ) {
        // Only width and height are printed; the pixel aspect ratio carried by VideoSize is not.
        logd("onVideoSizeChanged: videoSize = (" + videoSize.width + ", " + videoSize.height + ")")
    }

    // load event
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Logged the same way whether or not the load was canceled; only the IOException and the
        // fixed "loadError" description go into the message.
        loge(getEventString("onLoadError internalError", "loadError", error))
    }

    // surface event
    override fun onSurfaceSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int
    ) {
        // Logged at debug level like the other size events, with the width and height as reported.
        logd("onSurfaceSizeChanged: surfaceSize ===> width = $width, height = $height")
    }

    /**
     * Starts with "name [", then appends the errorCode name for a PlaybackException, the
     * description if one is given, an indented stack trace if one is available, and a closing "]".
     * Example: a load IOException yields "onLoadError internalError [, loadError", followed by its
     * trace lines and "]".
     */
    private fun getEventString(eventName: String, eventDescription: String?, throwable: Throwable): String {
        var eventString = "$eventName ["
        if (throwable is PlaybackException) {
            eventString += ", errorCode=" + throwable.errorCodeName
        }
        if (eventDescription != null) {
            eventString += ", $eventDescription"
        }
        // TextUtils.isEmpty treats null as empty, so the !! below only runs on a non-empty trace.
        val throwableString = Log.getThrowableString(throwable)
        if (!TextUtils.isEmpty(throwableString)) {
            // Each line break in the trace gains two spaces of indent, which keeps the trace
            // nested under the event line.
            eventString += "\n                " + throwableString!!.replace("\n", "\n  ") + "\n            "
        }
        eventString += "]"
        return eventString
    }

    /**
     * Debug output shared by all non-error callbacks; the tag is fixed, and from plus the class
     * name open every message.
     */
    private fun logd(msg: String) {
        LOG.d("TinyEventLogger", "$from: MediaEventLog ==> $msg")
    }

    /**
     * Same tag and prefix as logd but at error level; only onPlayerError and onLoadError call it.
     */
    private fun loge(msg: String) {
        LOG.e("TinyEventLogger", "$from: MediaEventLog ==> $msg")
    }
}
