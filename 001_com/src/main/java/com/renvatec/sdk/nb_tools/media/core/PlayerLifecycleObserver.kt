/*
 * Ties an IMediaPlayer to an Android lifecycle. When autoPause is set, it pauses playback on pause
 * and resumes it on resume. On destroy, it always gives up audio focus and releases the player.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.sdk.nb_tools.media.audio.IAudioManager

internal class PlayerLifecycleObserver(
    private val player: IMediaPlayer,
    private val audioManager: IAudioManager
) : DefaultLifecycleObserver {

    var autoPause: Boolean = false
    /**
     * Set only when this observer paused playback, so onResume never restarts audio that was
     * paused some other way.
     */
    private var isPause = false
    override fun onResume(owner: LifecycleOwner) {
        if (autoPause && isPause) {
            player.play()
            isPause = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (autoPause && player.isPlaying) {
            player.pause()
            isPause = true
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        audioManager.abandonAudioFocus()
        player.release()
    }
}
