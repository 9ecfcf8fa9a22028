/*
 * Wraps one lazily built ExoPlayer for audio: the play overloads set clipped media items and
 * prepare them, the control methods act on the player only if it exists, and releasePlayer drops
 * it so the next play builds a fresh one. Player events become AudioCallBack state, error and
 * progress calls, plus OnPlayListener calls when playback is requested or ends. Network sources go
 * through the nested OkHttp data source with the given client and user agent.
 */
package com.jalrorix.exoplayer.aduio.exo

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.jalrorix.exoplayer.aduio.AudioCallBack
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * ExoPlayer audio player that loads http(s) sources through the given OkHttp client and reports
 * state changes and progress to its callback.
 */
class ExoAudioPlayer(
    context: Context,
    private val client: OkHttpClient,
    private val userAgent: String?,
    handleAudioFocus: Boolean
) {

    /**
     * onPlay fires each time playWhenReady turns true, including a resume after a pause; onEnd
     * fires when playback reaches the ended state.
     */
    interface OnPlayListener {
        fun onPlay()
        fun onEnd()
    }

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var player: ExoPlayer? = null
    private var callBack: AudioCallBack? = null
    private var onPlayListener: OnPlayListener? = null
    private var uris: Array<Uri> = emptyArray()
    private var speed = 1f
    private val handleFocus = handleAudioFocus

    /**
     * Polls position, buffered position and duration every 100 ms on the main thread while the
     * player is playing; an unknown duration is reported as 0.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val p = player ?: return
            callBack?.playUpdate(p.currentPosition, p.bufferedPosition, p.duration.coerceAtLeast(0))
            if (p.isPlaying) handler.postDelayed(this, 100)
        }
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val p = player ?: return
            callBack?.playStateChange(p.playWhenReady, playbackState)
            if (playbackState == Player.STATE_ENDED) onPlayListener?.onEnd()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            val p = player ?: return
            callBack?.playStateChange(playWhenReady, p.playbackState)
            if (playWhenReady) onPlayListener?.onPlay()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Removing first keeps at most one polling loop alive when playing toggles repeatedly.
            handler.removeCallbacks(progressRunnable)
            if (isPlaying) handler.post(progressRunnable)
        }

        override fun onPlayerError(error: PlaybackException) {
            callBack?.playError(error.errorCode)
        }
    }

    private fun obtainPlayer(): ExoPlayer {
        player?.let { return it }
        // DefaultDataSource hands http and https URIs to OkHttpSource and reads local files,
        // assets and content URIs itself.
        val dataSourceFactory = DefaultDataSource.Factory(appContext, OkHttpSource.Factory(client, userAgent))
        return ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                handleFocus
            )
            .build().also {
                it.addListener(listener)
                // A speed set before the player existed is applied here.
                it.playbackParameters = PlaybackParameters(speed)
                player = it
            }
    }

    fun getPlayer(): ExoPlayer? = player

    fun setPlayerCallBack(audioCallBack: AudioCallBack?) {
        callBack = audioCallBack
    }

    fun setOnPlayEndCallBack(listener: OnPlayListener?) {
        onPlayListener = listener
    }

    fun play(uri: Uri, autoPlay: Boolean) {
        play(arrayOf(uri), 0L, C.TIME_END_OF_SOURCE, autoPlay)
    }

    fun play(uri: Uri, startMs: Long) {
        play(arrayOf(uri), startMs, C.TIME_END_OF_SOURCE, true)
    }

    fun play(uri: Uri, startMs: Long, stopMs: Long) {
        play(arrayOf(uri), startMs, stopMs, true)
    }

    fun play(uris: Array<Uri>) {
        play(uris, 0L, C.TIME_END_OF_SOURCE, true)
    }

    /**
     * Every URI gets the same clip. A startMs below 0 is raised to 0, and a stopMs at or below
     * startMs means the end of the source; the overloads pass TIME_END_OF_SOURCE, which is
     * Long.MIN_VALUE and so never greater than startMs, e.g. play(uri, 5000) plays from 5 s to the
     * end.
     */
    private fun play(uris: Array<Uri>, startMs: Long, stopMs: Long, autoPlay: Boolean) {
        this.uris = uris
        val p = obtainPlayer()
        val items = uris.map {
            MediaItem.Builder().setUri(it).setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder().setStartPositionMs(startMs.coerceAtLeast(0))
                    .setEndPositionMs(if (stopMs > startMs) stopMs else C.TIME_END_OF_SOURCE).build()
            ).build()
        }
        p.setMediaItems(items)
        // playWhenReady is set before prepare, so with autoPlay false the media loads but stays
        // paused.
        p.playWhenReady = autoPlay
        p.prepare()
    }

    fun getUris(): Array<Uri> = uris

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun getAudioSessionId(): Int = player?.audioSessionId ?: C.AUDIO_SESSION_ID_UNSET

    fun playPause() {
        val p = player ?: return
        // From the ended state a toggle rewinds to 0 first, so pressing play restarts the audio.
        if (p.playbackState == Player.STATE_ENDED) p.seekTo(0)
        p.playWhenReady = !p.playWhenReady
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.playWhenReady = playWhenReady
    }

    fun stop() {
        player?.stop()
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun seekToAndPlay(positionMs: Long) {
        player?.let {
            it.seekTo(positionMs)
            it.playWhenReady = true
        }
    }

    fun releasePlayer() {
        // Polling is stopped and the listener removed before release, so no more progress or state
        // calls reach the callbacks.
        handler.removeCallbacks(progressRunnable)
        player?.removeListener(listener)
        player?.release()
        // Clearing the field makes the next play build a new player; the control methods do
        // nothing until then.
        player = null
    }

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    /**
     * duration is negative while unknown, so it is clamped to 0.
     */
    fun getDuration(): Long = player?.duration?.coerceAtLeast(0) ?: 0L

    fun setSpeed(speed: Float) {
        this.speed = speed
        player?.playbackParameters = PlaybackParameters(speed)
        callBack?.speedChanged(speed)
    }

    /**
     * Steps back 15 s, stopping at 0, e.g. from 10000 ms it seeks to 0.
     */
    fun backward() {
        player?.let { it.seekTo((it.currentPosition - STEP_MS).coerceAtLeast(0)) }
    }

    /**
     * Steps ahead 15 s, capped at the duration when that is known, e.g. 50000 ms with a 60000 ms
     * duration seeks to 60000.
     */
    fun fastForward() {
        player?.let {
            val target = it.currentPosition + STEP_MS
            it.seekTo(if (it.duration > 0) target.coerceAtMost(it.duration) else target)
        }
    }

    /**
     * Reads http(s) sources with OkHttp, asking for the spec's byte range.
     */
    private class OkHttpSource(private val client: OkHttpClient, private val userAgent: String?) : BaseDataSource(true) {

        /**
         * Each data source the player opens is a new OkHttpSource sharing the client.
         */
        class Factory(private val client: OkHttpClient, private val userAgent: String?) : DataSource.Factory {
            override fun createDataSource(): DataSource = OkHttpSource(client, userAgent)
        }

        private var response: Response? = null
        private var stream: InputStream? = null
        private var uri: Uri? = null
        private var bytesRemaining = C.LENGTH_UNSET.toLong()
        private var opened = false

        override fun open(dataSpec: DataSpec): Long {
            uri = dataSpec.uri
            transferInitializing(dataSpec)
            val builder = Request.Builder().url(dataSpec.uri.toString())
            userAgent?.let { builder.header("User-Agent", it) }
            // A Range header is sent only when reading from an offset or a bounded length, e.g.
            // position 100 with length 50 gives bytes=100-149, and an unbounded read from 100
            // gives bytes=100-.
            if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
                val end = if (dataSpec.length != C.LENGTH_UNSET.toLong()) (dataSpec.position + dataSpec.length - 1).toString() else ""
                builder.header("Range", "bytes=${dataSpec.position}-$end")
            }
            val resp = client.newCall(builder.build()).execute()
            response = resp
            // A failure closes the response and throws ExoPlayer's HTTP status exception with an
            // empty body, which the player then reports.
            if (!resp.isSuccessful) {
                resp.close()
                throw HttpDataSource.InvalidResponseCodeException(
                    resp.code, resp.message, null, resp.headers.toMultimap(), dataSpec, ByteArray(0)
                )
            }
            val body = resp.body ?: throw IOException("empty body")
            val input = body.byteStream()
            // A server that ignores the range answers 200 with the whole file, so the bytes before
            // the position are skipped here.
            if (resp.code == HttpURLConnection.HTTP_OK && dataSpec.position > 0) input.skip(dataSpec.position)
            stream = input
            val length = body.contentLength()
            // Remaining bytes are the requested length if any; otherwise, for a 200, the content
            // length less the skipped part, e.g. 1000 bytes from position 100 leaves 900. A 206
            // body already starts at the position, and an unknown length stays unset.
            bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length
            else if (length >= 0) length - (if (resp.code == HttpURLConnection.HTTP_OK) dataSpec.position else 0) else C.LENGTH_UNSET.toLong()
            opened = true
            transferStarted(dataSpec)
            return bytesRemaining
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            if (length == 0) return 0
            if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
            // Reads are limited to the remaining count when it is known, and each read lowers that
            // count.
            val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
            val read = stream?.read(buffer, offset, toRead) ?: -1
            if (read == -1) return C.RESULT_END_OF_INPUT
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
            bytesTransferred(read)
            return read
        }

        override fun getUri(): Uri? = uri

        override fun close() {
            stream?.close()
            response?.close()
            stream = null
            response = null
            uri = null
            // transferEnded is reported only for a source that finished opening, matching the
            // transferStarted call.
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }

    companion object {
        private const val STEP_MS = 15000L
    }
}
