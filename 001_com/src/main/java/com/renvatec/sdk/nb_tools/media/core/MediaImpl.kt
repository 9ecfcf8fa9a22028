/*
 * Wraps a single ExoPlayer behind the IMediaPlayer interface. Control calls are forwarded to that
 * player, and its callbacks are relayed to a set of PlayerListener objects. Media is loaded
 * through setUri or setUriList, which choose an encrypted or a cached source from
 * MediaSourceManager and then call prepare. Each MediaItem carries a small JSON string as its
 * media id, holding its URL and encryption flag. currentPlayUrl, isEncrypt and clearCache read
 * that id back. release clears the listeners and frees the player, which cannot be used again
 * afterwards.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.mp3.Mp3Extractor
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class MediaImpl(private val context: Context) : IMediaPlayer {
    /**
     * Listeners live in a copy-on-write set, so a listener may add or remove listeners while being
     * notified without disturbing the running forEach. Adding the same listener twice keeps only
     * one entry.
     */
    private val listeners = CopyOnWriteArraySet<PlayerListener>()

    private val extractorsFactory by lazy {
        DefaultExtractorsFactory().setMp3ExtractorFlags(
            Mp3Extractor.FLAG_ENABLE_INDEX_SEEKING
        )
    }

    private val player: ExoPlayer = ExoPlayer.Builder(context)
        .setRenderersFactory(
            DefaultRenderersFactory(context).setEnableDecoderFallback(true) // 硬解出错使用软解
        )
        .setBandwidthMeter(DefaultBandwidthMeter.Builder(context).build())
        .build()
        .apply {
            addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    super.onEvents(player, events)
                    // onEvents is forwarded only when the batch holds at least one of these four
                    // changes. Batches made only of other events, such as timeline or
                    // position-discontinuity changes, reach no listener through this path.
                    if (events.containsAny(
                            Player.EVENT_PLAYBACK_STATE_CHANGED,
                            Player.EVENT_PLAY_WHEN_READY_CHANGED,
                            Player.EVENT_IS_PLAYING_CHANGED,
                            Player.EVENT_AVAILABLE_COMMANDS_CHANGED
                        )
                    ) {
                        // Listeners receive this wrapper, not the ExoPlayer passed to the
                        // callback.
                        listeners.forEach { it.onEvents(this@MediaImpl, events) }
                    }

                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    listeners.forEach { it.onPlayerStateChanged(playbackState) }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    listeners.forEach { it.onIsPlayingChanged(isPlaying) }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    listeners.forEach { it.onPlayerError(error) }
                }

                override fun onVolumeChanged(volume: Float) {
                    super.onVolumeChanged(volume)
                    listeners.forEach { it.onVolumeChanged(volume) }
                }

                // Only the speed reaches listeners. A change to pitch alone still calls
                // onPlayerSpeedChanged, with the speed unchanged.
                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                    super.onPlaybackParametersChanged(playbackParameters)
                    listeners.forEach {
                        it.onPlayerSpeedChanged(playbackParameters.speed)
                    }
                }
            })

        }

    override val playerListeners: CopyOnWriteArraySet<PlayerListener>
        get() = listeners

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
        this.listeners.add(listener)
    }

    override fun removeListener(listener: PlayerListener) {
        this.listeners.remove(listener)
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
     * isPlaying is false while buffering even when playWhenReady is true, so a call made then goes
     * to play rather than pause.
     */
    override fun playOrPause() {
        if (player.isPlaying) {
            pause()
        } else {
            play()
        }
    }

    /**
     * A blank url falls back to the current item's URL. If that is blank too, for example with no
     * item loaded, nothing is removed. The removal runs on the IO dispatcher, and this method
     * returns before it finishes.
     */
    override fun clearCache(url: String) {
        val playUrl = url.ifBlank { currentPlayUrl }
        if (playUrl.isNotBlank()) {
            GlobalScope.launch(Dispatchers.IO) {
                MediaSourceManager.simpleCache.removeResource(playUrl)
            }
        }
    }

    /**
     * Parses the current item's JSON media id made by getMediaId. Returns an empty string when no
     * item is loaded or the key is absent.
     */
    override val currentPlayUrl: String
        get() {
            return player.currentMediaItem?.mediaId?.let { mediaId ->
                val json = JSONObject(mediaId)
                json.optString(PLAY_URL)
            } ?: ""
        }


    /**
     * Reads the flag from the same JSON media id and returns false when no item is loaded.
     */
    override fun isEncrypt(): Boolean {
        return player.currentMediaItem?.mediaId?.let { mediaId ->
            val json = JSONObject(mediaId)
            json.optBoolean(IS_ENCRYPTED)
        } ?: false
    }

    /**
     * Replaces the playlist with one item. Encrypted media is read through a source built for
     * bookId, and other media through the caching factory. prepare starts loading, but playback
     * begins only if playWhenReady is already true.
     */
    override fun setUri(bookId: String, uri: Uri, isEncrypt: Boolean) {
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setMediaId(getMediaId(uri.toString(), isEncrypt))
            .build()
        if (isEncrypt) {
            player.setMediaSource(
                MediaSourceManager
                    .getEncryptDataSource(context, bookId)
                    .createMediaSource(mediaItem)
            )
        } else {
            val dataSourceFactory = MediaSourceManager.getCacheDataSourceFactory(context)
            player.setMediaSource(dataSourceFactory.createMediaSource(mediaItem))
        }
        player.prepare()
    }


    /**
     * uris must hold at least one element, because first() throws on an empty array. The first URI
     * replaces the playlist and the rest are appended in order: with three URIs, index 0 is set
     * and the loop adds indices 1 and 2. Every item shares the same bookId and encryption flag.
     */
    override fun setUriList(bookId: String, uris: Array<Uri>, isEncrypted: Boolean) {
        val mediaItem = MediaItem.Builder()
            .setUri(uris.first())
            .setMediaId(getMediaId(uris.first().toString(), isEncrypted))
            .build()
        if (isEncrypted) {
            player.setMediaSource(
                MediaSourceManager.getEncryptDataSource(context, bookId)
                    .createMediaSource(mediaItem)
            )
        } else {
            val dataSourceFactory = MediaSourceManager.getCacheDataSourceFactory(context)
            player.setMediaSource(dataSourceFactory.createMediaSource(mediaItem))
        }

        for (i in 1 until uris.size) {
            val item = MediaItem.Builder()
                .setUri(uris[i])
                .setMediaId(getMediaId(uris[i].toString(), isEncrypted))
                .build()
            player.addMediaSource(
                if (isEncrypted) {
                    MediaSourceManager.getEncryptDataSource(context, bookId)
                        .createMediaSource(item)
                } else {
                    MediaSourceManager.getCacheDataSourceFactory(context)
                        .createMediaSource(item)
                }
            )
        }
        player.prepare()
    }


    /**
     * Builds the media id as a JSON object. For url "a.mp3" and isEncrypted true, currentPlayUrl
     * later returns "a.mp3" and isEncrypt returns true.
     */
    private fun getMediaId(url: String, isEncrypted: Boolean): String {
        val json = JSONObject()
        json.put(PLAY_URL, url)
        json.put(IS_ENCRYPTED, isEncrypted)
        return json.toString()
    }


    override fun setEnableDecoderFallback() {
    }

    override val audioSessionId: Int
        get() = this.player.audioSessionId
    override val isLoading: Boolean
        get() = this.player.isLoading

    override fun shouldShowPlayButton(): Boolean = Util.shouldShowPlayButton(this.player)

    override fun handlePlayPauseButtonAction() {
        Util.handlePlayPauseButtonAction(this.player)
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    override var playbackSpeed: Float
        get() = player.playbackParameters.speed
        set(speed) {
            player.setPlaybackSpeed(speed)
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
     * Listeners are cleared first, so no registered listener receives further callbacks from this
     * instance.
     */
    override fun release() {
        listeners.clear()
        player.release()
    }

    /**
     * The previous volume is not kept, so restoring sound means setting volume again. Listeners
     * hear of the change through onVolumeChanged.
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

    override val videoSize: VideoSize
        get() = player.videoSize

    private companion object {
        /**
         * Keys of the JSON media id, written by getMediaId and read by currentPlayUrl and
         * isEncrypt.
         */
        const val PLAY_URL = "play_url"
        const val IS_ENCRYPTED = "is_encrypted"
    }
}
