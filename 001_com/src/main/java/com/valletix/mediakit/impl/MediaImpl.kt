/*
 * Wraps one ExoPlayer behind IMediaPlayer, mostly forwarding calls, while setUri and setUriList
 * build media items, pick a decrypting or caching source from MediaSourceManager and prepare. Each
 * item's media id is a JSON object holding the play URL and encryption flag, which
 * getCurrentPlayUrl, isEncrypt and clearCache read back. Player callbacks reach the listener set
 * through MediaListener, and MediaEventLog receives analytics events tagged with from.
 */
package com.valletix.mediakit.impl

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
import com.valletix.logkit.LOG
import com.valletix.mediakit.bean.DeviceInfo
import com.valletix.mediakit.bean.VideoSize
import com.valletix.mediakit.player.IMediaPlayer
import com.valletix.mediakit.player.PlayerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

@SuppressLint("UnsafeOptInUsageError")
class MediaImpl constructor(private val context: Context, private val from: String) : IMediaPlayer {

    /**
     * Keys inside each media id JSON; getMediaId writes them and the readers parse them, so both
     * sides must agree.
     */
    companion object {
        private const val PLAY_URL = "play_url"
        private const val IS_ENCRYPT = "is_encrypt"
    }

    /**
     * The same instance is given to MediaListener, so addListener and removeListener apply from
     * the next callback; copy-on-write iteration lets a listener remove itself mid-notification.
     */
    private val listeners = CopyOnWriteArraySet<PlayerListener>()

    override val playerListeners: CopyOnWriteArraySet<PlayerListener>
        get() = listeners

    /**
     * Decoder fallback lets renderers try another decoder when the preferred one fails to
     * initialise.
     */
    private var player = ExoPlayer.Builder(context)
        .setRenderersFactory(
            DefaultRenderersFactory(context).setEnableDecoderFallback(true)
        )
        .setBandwidthMeter(
            DefaultBandwidthMeter.Builder(context).build()
        ).build()

    init {
        //监听器：
        player.addListener(MediaListener(this, listeners))
        //日志记录器：
        player.addAnalyticsListener(
            MediaEventLog(from)
        )
    }


    override val isPlaying: Boolean
        get() = player.isPlaying

    override var playWhenReady: Boolean
        get() = player.playWhenReady
        set(value) {
            player.playWhenReady = value
        }

    override var repeatMode: Int
        get() = player.repeatMode
        set(value) {
            player.repeatMode = value
        }

    override val duration: Long
        get() = player.duration

    override val currentPosition: Long
        get() = player.currentPosition

    override val bufferedPosition: Long
        get() = player.bufferedPosition

    override val playbackState: Int
        get() = player.playbackState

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
     * Uses isPlaying, not playWhenReady: while buffering with playWhenReady true, isPlaying is
     * false, so this calls play() rather than pausing.
     */
    override fun playOrPause() {
        if (player.isPlaying) {
            pause()
        } else {
            play()
        }
    }

    override fun clearCache(url: String) {
        // A blank url falls back to the current item: with media id
        // {"play_url":"a.mp4","is_encrypt":false} the key becomes a.mp4; with nothing loaded it
        // stays blank and the method returns.
        val cacheKey = url.ifBlank { getCurrentPlayUrl() }

        if (cacheKey.isBlank()) return

        LOG.d("TinyEventLogger", "$from: clearCache key: $cacheKey")

        //移除需协程操作
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so clearCache returns before the removal finishes.
            MediaSourceManager.getSimpleCache().removeResource(cacheKey)
        }
    }

    /**
     * Returns an empty string when there is no current item or its id lacks play_url.
     */
    override fun getCurrentPlayUrl(): String {
        return player.currentMediaItem?.mediaId?.run {
            JSONObject(this).optString(PLAY_URL)
        } ?: ""
    }

    /**
     * False with no current item; a media id that is not JSON would make JSONObject throw, though
     * ids built by getMediaId are JSON.
     */
    @Throws(JSONException::class)
    override fun isEncrypt(): Boolean {
        return player.currentMediaItem?.mediaId?.run {
            JSONObject(this).optBoolean(IS_ENCRYPT)
        } ?: false
    }

    override fun setUri(uri: Uri, isEncrypt: Boolean) {
        LOG.d("TinyEventLogger", "$from: playUrl uri: $uri; isEncrypt = $isEncrypt")

        //MEDIA_ITEM设置归一：
        val item = MediaItem
            .Builder()
            .setUri(uri)
            .setMediaId(getMediaId(uri.toString(), isEncrypt))
            .build()

        // Encrypted items use the decrypting source, others the caching factory for from;
        // setMediaSource replaces the previous playlist before prepare.
        if (isEncrypt) {
            //是否加密：
            val dataSource = MediaSourceManager.getEncryptDataSource(context)
            player.setMediaSource(dataSource.createMediaSource(item))
        } else {
            //是否缓存：
            val dataSource = MediaSourceManager.getCacheDataSourceFactory(context, from)
            player.setMediaSource(dataSource.createMediaSource(item))
        }

        //准备：
        player.prepare()
    }

    /**
     * The first URI replaces the playlist and the rest are appended in order; an empty array makes
     * first() throw NoSuchElementException.
     */
    override fun setUriList(uris: Array<Uri>, isEncrypt: Boolean) {
        LOG.d("TinyEventLogger", "$from: playUrl uri list ${uris.contentToString()}; isEncrypt = $isEncrypt")

        //MEDIA_ITEM设置归一：
        val item = MediaItem
            .Builder()
            .setUri(uris.first())
            .setMediaId(getMediaId(uris.first().toString(), isEncrypt))
            .build()

        //是否加密：
        if (isEncrypt) {
            val dataSource = MediaSourceManager.getEncryptDataSource(context)
            player.setMediaSource(dataSource.createMediaSource(item))
        } else {
            //是否缓存：
            val dataSource = MediaSourceManager.getCacheDataSourceFactory(context, from)
            player.setMediaSource(dataSource.createMediaSource(item))
        }

        //加载多个:
        if (uris.size > 1) {
            // Starts at 1 because index 0 is already set; three URIs add indices 1 and 2.
            for (i in 1..uris.lastIndex) {
                val value = MediaItem
                    .Builder()
                    .setUri(uris[i])
                    .setMediaId(getMediaId(uris[i].toString(), isEncrypt))
                    .build()

                // Later items are built by the same decrypting or caching source as the first.
                player.addMediaSource(
                    if (isEncrypt) MediaSourceManager.getEncryptDataSource(context).createMediaSource(value)
                    else MediaSourceManager.getCacheDataSourceFactory(context, from).createMediaSource(value)
                )
            }
        }

        //准备：
        player.prepare()
    }

    /**
     * Example: getMediaId("a.mp4", true) gives {"play_url":"a.mp4","is_encrypt":true}.
     */
    private fun getMediaId(url: String, isEncrypt: Boolean): String {
        return JSONObject().apply {
            put(PLAY_URL, url)
            put(IS_ENCRYPT, isEncrypt)
        }.toString()
    }


    override val audioSessionId: Int
        get() = player.audioSessionId
    override val isLoading: Boolean
        get() = player.isLoading

    override fun shouldShowPlayButton(): Boolean {
        return Util.shouldShowPlayButton(player)
    }

    override fun handlePlayPauseButtonAction() {
        Util.handlePlayPauseButtonAction(player)
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    override var playbackSpeed: Float
        get() = player.playbackParameters.speed
        set(value) {
            // setPlaybackSpeed changes speed only and keeps the current pitch.
            player.setPlaybackSpeed(value)
        }
    override var volume: Float
        get() = player.volume
        set(value) {
            player.volume = value
        }

    override fun stop() {
        player.stop()
    }

    /**
     * Listeners are cleared before the player is released, so callbacks delivered after this point
     * reach no PlayerListener.
     */
    override fun release() {
        MediaSourceManager.release()
        listeners.clear()
        player.release()
    }

    override fun getDeviceInfo(): DeviceInfo {
        return MediaMapping.transformDeviceInfo(player.deviceInfo)
    }

    /**
     * Mapped through MediaMapping so callers get the kit's beans, not Media3 types.
     */
    override val videoSize: VideoSize
        get() = MediaMapping.transformVideoSize(player.videoSize)

    override fun mute() {
        // The previous volume is not stored; unmuting means setting volume again.
        player.volume = 0f
    }

    override fun setEnableDecoderFallback() {
        //DefaultRenderersFactory
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView) {
        player.setVideoSurfaceView(surfaceView)
    }

    /**
     * Clears only if the given view is the one currently attached; the texture view pair behaves
     * the same.
     */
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
