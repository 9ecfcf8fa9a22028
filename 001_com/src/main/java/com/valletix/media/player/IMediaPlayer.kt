/*
 * Defines the player contract the module programs against. Callers set one or more URIs with an
 * encryption flag, prepare, then drive playback, seeking, speed, volume and repeat mode. They
 * attach a TextureView or SurfaceView for video and observe changes through PlayerListener
 * instances.
 */
package com.valletix.media.player

import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.util.UnstableApi
import com.valletix.media.bean.DeviceInfo
import com.valletix.media.bean.VideoSize
import org.json.JSONException
import java.util.concurrent.CopyOnWriteArraySet

@UnstableApi
interface IMediaPlayer {

    /** 播放器监听器集合 */
    val playerListeners: CopyOnWriteArraySet<PlayerListener>

    fun setUri(uri: Uri, isEncrypt: Boolean)

    fun setUriList(uris: Array<Uri>, isEncrypt: Boolean)

    @Throws(JSONException::class)
    fun isEncrypt(): Boolean

    /**
     * playerListeners is a CopyOnWriteArraySet: duplicates collapse to one entry and iterators
     * work on a snapshot, so the set may change during dispatch.
     */
    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)

    fun prepare()

    fun play()

    fun mute()

    fun pause()

    fun handlePlayPauseButtonAction()

    fun stop()

    fun release()

    val currentPlayUrl: String?

    fun getPlayWhenReady(): Boolean
    fun setPlayWhenReady(playWhenReady: Boolean)

    fun isPlaying(): Boolean

    val duration: Long

    val currentPosition: Long

    fun isLoading(): Boolean

    fun shouldShowPlayButton(): Boolean

    fun getDeviceInfo(): DeviceInfo

    fun getPlaybackState(): Int

    fun getRepeatMode(): Int
    fun setRepeatMode(mode: Int)

    var playbackSpeed: Float

    fun getVolume(): Float
    fun setVolume(volume: Float)

    fun seekTo(positionMs: Long)

    fun setVideoTextureView(textureView: TextureView)

    fun clearVideoTextureView(textureView: TextureView)

    fun setVideoSurfaceView(surfaceView: SurfaceView)

    fun setEnableDecoderFallback()

    fun clearVideoSurfaceView(surfaceView: SurfaceView)

    val videoSize: VideoSize

    fun getBufferedPosition(): Long

    fun getAudioSessionId(): Int

    fun clearCache(url: String = "")

    fun playOrPause()

}
