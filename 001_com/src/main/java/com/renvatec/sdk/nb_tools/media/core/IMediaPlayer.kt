package com.renvatec.sdk.nb_tools.media.core

import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.VideoSize
import java.util.concurrent.CopyOnWriteArraySet

interface IMediaPlayer {
    val playerListeners: CopyOnWriteArraySet<PlayerListener>
    val isPlaying: Boolean
    var playWhenReady: Boolean
    var repeatMode: Int
    val duration: Long
    val currentPosition: Long
    val bufferedPosition: Long
    val playbackState: Int
    val currentPlayUrl: String
    val audioSessionId: Int
    val isLoading: Boolean
    var playbackSpeed: Float
    var volume: Float
    val videoSize: VideoSize

    fun addListener(listener: PlayerListener)
    fun removeListener(listener: PlayerListener)
    fun prepare()
    fun play()
    fun pause()
    fun playOrPause()
    fun clearCache(url: String)
    fun isEncrypt(): Boolean
    fun setUri(bookId: String, uri: Uri, isEncrypt: Boolean)
    fun setUriList(bookId: String, uris: Array<Uri>, isEncrypted: Boolean)
    fun setEnableDecoderFallback()
    fun shouldShowPlayButton(): Boolean
    fun handlePlayPauseButtonAction()
    fun seekTo(positionMs: Long)
    fun stop()
    fun release()
    fun mute()
    fun setVideoSurfaceView(surfaceView: SurfaceView)
    fun clearVideoSurfaceView(surfaceView: SurfaceView)
    fun setVideoTextureView(textureView: TextureView)
    fun clearVideoTextureView(textureView: TextureView)
}
