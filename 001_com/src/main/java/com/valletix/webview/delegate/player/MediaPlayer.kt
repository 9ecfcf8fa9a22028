/*
 * Adapts ExoPlayer to the IMediaPlayer interface. initMediaPlayer must run first, because every
 * other call does nothing while exoPlayer is null. release frees the player and clears the field,
 * so it must be initialized again before reuse.
 */
package com.valletix.webview.delegate.player

import android.content.Context
import android.net.Uri
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.ss.ugc.android.alpha_player.player.IMediaPlayer
import java.io.File

class MediaPlayer(private val context: Context) : IMediaPlayer {
    var exoPlayer: ExoPlayer? = null
        private set

    override fun initMediaPlayer() {
        exoPlayer = ExoPlayer.Builder(context).build()
    }

    override fun setSurface(surface: Surface) {
        exoPlayer?.setVideoSurface(surface)
    }

    override fun setDataSource(path: String) {
        // path must be a local file path; it is wrapped as a file URI.
        exoPlayer?.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
    }

    override fun setLooping(looping: Boolean) {
        // REPEAT_MODE_ONE repeats the current item; false turns repeating off.
        exoPlayer?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    override fun start() {
        // prepare runs on every start, before playback begins.
        exoPlayer?.prepare()
        exoPlayer?.play()
    }

    override fun stop() {
        exoPlayer?.stop()
    }

    override fun release() {
        exoPlayer?.release()
        // Clearing the field makes later calls no-ops until initMediaPlayer runs again.
        exoPlayer = null
    }
}
