/*
 * Wraps one ExoPlayer behind IMediaPlayer, mostly by direct delegation. setUri and setUriList wrap
 * each URI in a MediaItem whose mediaId is a JSON string holding the URL and an encryption flag.
 * They then build the source from MediaSourceManager's encrypted or cache-backed factory and
 * prepare the player at once. currentPlayUrl, isEncrypt and clearCache read that JSON back from
 * the current item. The listener set is the same instance MediaListener iterates, so addListener
 * and removeListener change forwarding immediately.
 */
package com.valletix.media.impl

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

import com.valletix.media.bean.DeviceInfo
import com.valletix.media.bean.VideoSize
import com.valletix.media.player.IMediaPlayer
import com.valletix.media.player.PlayerListener
import com.valletix.logkit.LOG

import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * 播放能力实现类
 *
 * @param context 上下文
 * @param from    调用来源
 */
@SuppressLint("UnsafeOptInUsageError")
class MediaImpl(
    private val context: Context,
    private val from: String
) : IMediaPlayer {

    /**
     * Keys of the JSON object stored as each MediaItem's mediaId. getMediaId writes them and
     * currentPlayUrl and isEncrypt read them, so both sides must use the same keys.
     */
    companion object {
        private const val PLAY_URL = "play_url"
        private const val IS_ENCRYPT = "is_encrypt"
    }

    private var player: ExoPlayer

    /**
     * Copy-on-write, so MediaListener's forEach walks a snapshot and a listener may add or remove
     * listeners from inside a callback.
     */
    private val listeners = CopyOnWriteArraySet<PlayerListener>()

    init {
        // Decoder fallback lets a renderer try another decoder when the first one fails to
        // initialise.
        player = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
            .setBandwidthMeter(DefaultBandwidthMeter.Builder(context).build())
            .build()
        // MediaListener gets this wrapper rather than the ExoPlayer, plus the live listener set;
        // player events are translated and forwarded to that set.
        player.addListener(MediaListener(this, listeners))
        player.addAnalyticsListener(MediaEventLog(from = from))
    }

    override val playerListeners: CopyOnWriteArraySet<PlayerListener> get() {
        return listeners
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    override fun getPlayWhenReady(): Boolean {
        return player.playWhenReady
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        player.playWhenReady = playWhenReady
    }

    override fun getRepeatMode(): Int {
        return player.repeatMode
    }

    override fun setRepeatMode(mode: Int) {
        player.repeatMode = mode
    }

    override val duration: Long get() {
        return player.duration
    }

    override val currentPosition: Long get() {
        return player.currentPosition
    }

    override fun getBufferedPosition(): Long {
        return player.bufferedPosition
    }

    override fun getPlaybackState(): Int {
        return player.playbackState
    }

    override fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    override fun prepare() {
        player.prepare()
    }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    /**
     * Chooses by isPlaying, not playWhenReady. While buffering with playWhenReady already true,
     * isPlaying is false, so this calls play again rather than pausing.
     */
    override fun playOrPause() {
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    override fun clearCache(url: String) {
        // A blank url means the cache of the current item is cleared
        val key = url.ifBlank { currentPlayUrl }
        // If both the argument and the current item's URL are blank, nothing is removed. Removal
        // runs on the IO dispatcher, so this returns before the resource is gone.
        if (key.isNotBlank()) {
            LOG.d(tag = "TinyEventLogger", message = "$from: clearCache key: $key")
            GlobalScope.launch(Dispatchers.IO) {
                MediaSourceManager.getSimpleCache().removeResource(key)
            }
        }
    }

    override val currentPlayUrl: String get() {
        // Returns an empty string when no item is loaded or the JSON lacks play_url; a mediaId
        // that is not JSON makes the JSONObject constructor throw JSONException.
        val mediaId = player.currentMediaItem?.mediaId ?: return ""
        return JSONObject(mediaId).optString(PLAY_URL)
    }

    @Throws(JSONException::class)
    override fun isEncrypt(): Boolean {
        // Returns false with no current item or no is_encrypt key; a non-JSON mediaId throws as
        // declared.
        val mediaId = player.currentMediaItem?.mediaId ?: return false
        return JSONObject(mediaId).optBoolean(IS_ENCRYPT)
    }

    override fun setUri(uri: Uri, isEncrypt: Boolean) {
        LOG.d(tag = "TinyEventLogger", message = "$from: playUrl uri: $uri; isEncrypt = $isEncrypt")
        val item = MediaItem.Builder()
            .setUri(uri)
            .setMediaId(getMediaId(url = uri.toString(), isEncrypt = isEncrypt))
            .build()
        // Encrypted items use the encrypted data source, others the cache data source factory
        // given the from tag. setMediaSource replaces the whole playlist.
        if (isEncrypt) {
            player.setMediaSource(
                MediaSourceManager.getEncryptDataSource(context)
                    .createMediaSource(item)
            )
        } else {
            player.setMediaSource(
                MediaSourceManager.getCacheDataSourceFactory(context, from)
                    .createMediaSource(item)
            )
        }
        // Preparing here means the item starts loading at once, so callers only need play or
        // playWhenReady to start.
        player.prepare()
    }

    override fun setUriList(uris: Array<Uri>, isEncrypt: Boolean) {
        LOG.d(
            tag = "TinyEventLogger",
            message = "$from: playUrl uri list ${uris.contentToString()}; isEncrypt = $isEncrypt"
        )
        // An empty array makes first() throw NoSuchElementException before the player is touched.
        val item = MediaItem.Builder()
            .setUri(uris.first())
            .setMediaId(getMediaId(url = uris.first().toString(), isEncrypt = isEncrypt))
            .build()
        if (isEncrypt) {
            player.setMediaSource(
                MediaSourceManager.getEncryptDataSource(context)
                    .createMediaSource(item)
            )
        } else {
            player.setMediaSource(
                MediaSourceManager.getCacheDataSourceFactory(context, from)
                    .createMediaSource(item)
            )
        }
        // The first URI replaces the playlist and the rest are appended in order: with three URIs,
        // indices 1 and 2 are added after index 0. All items share one encryption flag.
        if (uris.size > 1) {
            for (index in 1..uris.lastIndex) {
                val item = MediaItem.Builder()
                    .setUri(uris[index])
                    .setMediaId(getMediaId(url = uris[index].toString(), isEncrypt = isEncrypt))
                    .build()
                player.addMediaSource(
                    if (isEncrypt) MediaSourceManager.getEncryptDataSource(context).createMediaSource(item)
                    else MediaSourceManager.getCacheDataSourceFactory(context, from).createMediaSource(item)
                )
            }
        }
        player.prepare()
    }

    /**
     * With url "a.mp4" and false this yields {"play_url":"a.mp4","is_encrypt":false}; listeners
     * get the same string back as the mediaId in onMediaItemTransition.
     */
    private fun getMediaId(url: String, isEncrypt: Boolean) = JSONObject().apply {
        put(PLAY_URL, url)
        put(IS_ENCRYPT, isEncrypt)
    }.toString()

    override fun getAudioSessionId(): Int {
        return player.audioSessionId
    }

    override fun isLoading(): Boolean {
        return player.isLoading
    }

    override fun shouldShowPlayButton(): Boolean {
        return Util.shouldShowPlayButton(player)
    }

    override fun handlePlayPauseButtonAction() {
        Util.handlePlayPauseButtonAction(player)
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    override var playbackSpeed: Float get() {
        return player.playbackParameters.speed
    }

    set(speed) {
        player.setPlaybackSpeed(speed)
    }

    override fun getVolume(): Float {
        return player.volume
    }

    override fun setEnableDecoderFallback() {
    }

    override fun setVolume(volume: Float) {
        player.volume = volume
    }

    override fun stop() {
        player.stop()
    }

    /**
     * MediaSourceManager is released first. Then the listener set is emptied so MediaListener
     * forwards nothing more, and the ExoPlayer is released last.
     */
    override fun release() {
        MediaSourceManager.release()
        listeners.clear()
        player.release()
    }

    override fun getDeviceInfo(): DeviceInfo {
        return MediaMapping.transformDeviceInfo(player.deviceInfo)
    }

    override val videoSize: VideoSize get() {
        return MediaMapping.transformVideoSize(player.videoSize)
    }

    /**
     * The previous volume is not saved; to restore sound, call setVolume with a value the caller
     * kept.
     */
    override fun mute() {
        player.volume = 0F
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView) {
        player.setVideoSurfaceView(surfaceView)
    }

    override fun clearVideoSurfaceView(surfaceView: SurfaceView) {
        player.clearVideoSurfaceView(surfaceView)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        player.setVideoTextureView(textureView)
    }

    override fun clearVideoTextureView(textureView: TextureView) {
        player.clearVideoTextureView(textureView)
    }
}
