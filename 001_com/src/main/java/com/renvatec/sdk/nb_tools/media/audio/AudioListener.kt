package com.renvatec.sdk.nb_tools.media.audio

import androidx.media3.common.Player
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * Pauses once playback reaches stopMs (when above 0) and gives the audio focus back when
 * playback ends or pauses there.
 */
class AudioListener(
    private val audioManager: IAudioManager,
    private val stopMs: Long,
    private val player: IMediaPlayer
) : PlayerListener {

    override fun onProgressUpdate(position: Long) {
        if (stopMs > 0 && position >= stopMs && player.isPlaying) {
            player.pause()
            audioManager.abandonAudioFocus()
        }
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            audioManager.abandonAudioFocus()
        }
    }
}
