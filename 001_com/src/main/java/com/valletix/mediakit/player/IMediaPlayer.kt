package com.valletix.mediakit.player

import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.Player
import com.valletix.mediakit.bean.DeviceInfo
import com.valletix.mediakit.bean.VideoSize
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException

/**
 * Player abstraction whose members mirror the ExoPlayer and Player calls named in the see tags.
 */
interface IMediaPlayer {

    /**
     * The size of the surface onto which the video is being rendered.
     */
    val videoSize: VideoSize

    /**
     * Whether the player should be prepared on [setUri] or [setUriList].
     */
    /**
     * Returns whether playback will proceed when [getPlaybackState] == [Player.STATE_READY].
     */
    var playWhenReady: Boolean

    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)

    /**
     * Copy-on-write set, so a listener may add or remove listeners from inside a callback without
     * disturbing the ongoing iteration.
     */
    val playerListeners: CopyOnWriteArraySet<PlayerListener>

    fun getDeviceInfo(): DeviceInfo

    /**
     * Sets the [SurfaceView] to output video to.
     *
     * @param surfaceView The SurfaceView.
     * @see ExoPlayer.setVideoSurfaceView
     */
    fun setVideoSurfaceView(surfaceView: SurfaceView)

    /**
     * Clears [SurfaceView] if its holder is the [SurfaceView]'s holder that is currently
     * set for the video output with [setVideoSurfaceView].
     *
     * @param surfaceView The SurfaceView.
     * @see Player.clearVideoSurfaceView
     */
    fun clearVideoSurfaceView(surfaceView: SurfaceView)

    /**
     * Sets the [TextureView] to output video to.
     *
     * @param textureView The TextureView.
     * @see Player.setVideoTextureView
     */
    fun setVideoTextureView(textureView: TextureView)

    /**
     * Clears [TextureView] if it's the one that is currently set for the video output with
     * [setVideoTextureView].
     *
     * @param textureView The TextureView.
     * @see Player.clearVideoTextureView
     */
    fun clearVideoTextureView(textureView: TextureView)

    /**
     * Returns the playback state. One of [Player.STATE_IDLE], [Player.STATE_BUFFERING],
     * [Player.STATE_READY] or [Player.STATE_ENDED].
     */
    @get:Player.State
    val playbackState: Int

    /**
     * @see ExoPlayer.isLoading
     */
    val isLoading: Boolean

    /** @see ExoPlayer.isPlaying */
    val isPlaying: Boolean

    /** @see ExoPlayer.getRepeatMode */
    @get:Player.RepeatMode
    var repeatMode: Int

    /** @see Player.getCurrentPosition */
    val currentPosition: Long

    /** @see Player.getBufferedPosition */
    val bufferedPosition: Long

    /** @see Player.getDuration */
    val duration: Long

    /**
     * Sets the volume. Valid values are between 0 (mute) and 1 (unity gain).
     *
     * The volume change is applied to all audio tracks, irrespective of whether the tracks are
     * selected when applying the volume.
     */
    var volume: Float //0 mute   1

    /** @see Player.setPlaybackSpeed */
    var playbackSpeed: Float

    /**
     * Audio session id of the player's output, which is needed to attach audio effects to it.
     */
    val audioSessionId: Int

    /**
     * Returns a string containing the media playUrl of the currently playing item.
     */
    fun getCurrentPlayUrl(): String

    /**
     * Turns on the ExoPlayer option that tries another decoder when the first one fails to
     * initialise.
     */
    fun setEnableDecoderFallback()

    /**
     * Sets the media item to be playing
     * @param uri The url of media.
     * @param isEncrypt Whether the media item is encrypted or not.
     */
    fun setUri(uri: Uri, isEncrypt: Boolean)

    /**
     * Sets the media items to be played
     * @param uris The urls of media, support multi playUrl
     * @param isEncrypt Whether the media items is encrypted or not.
     */
    fun setUriList(uris: Array<Uri>, isEncrypt: Boolean)

    /**
     * Declared to throw JSONException, so Java callers are forced to catch it.
     */
    @Throws(JSONException::class)
    fun isEncrypt(): Boolean

    /**
     * Needed when play-when-ready was off during setUri or setUriList, since preparing then
     * happens only on request.
     */
    fun prepare()

    /** @see Player.pause */
    fun pause()

    /** @see Player.play */
    fun play()

    /**
     * Toggles between play and pause depending on the current state.
     */
    fun playOrPause()

    /**
     * @return Whether the media kit should show the play button.
     */
    fun shouldShowPlayButton(): Boolean

    /**
     * Handles a press of the play/pause button.
     */
    fun handlePlayPauseButtonAction()

    /** @see Player.seekTo */
    fun seekTo(positionMs: Long)

    fun mute()

    /** @see Player.stop */
    fun stop()

    /**
     * Releases the player.
     */
    fun release()

    /**
     * url has a default, so callers may omit it.
     */
    fun clearCache(url: String = "")
}
