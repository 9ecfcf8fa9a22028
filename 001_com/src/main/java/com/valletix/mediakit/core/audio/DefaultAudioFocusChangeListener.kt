/*
 * Reacts to system audio focus changes by stopping, pausing, ducking or resuming the given media
 * player. Permanent and transient losses are ignored while the audio manager's ignoreFocusLoss is
 * true. playOnAudioFocus decides whether a later gain restarts playback. The context is held
 * weakly, and the duck and gain branches return early once it has been collected.
 */
package com.valletix.mediakit.core.audio

import android.content.Context
import android.media.AudioManager
import com.valletix.mediakit.player.IAudioManager
import com.valletix.mediakit.player.IMediaPlayer
import java.lang.ref.WeakReference

/**
 * 默认实现
 */
open class DefaultAudioFocusChangeListener constructor(private val contextReference: WeakReference<Context>, private val audioManager: IAudioManager, private val mediaPlayer: IMediaPlayer?) :
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Starts true, so the first gain starts a player that is not playing; cleared on permanent
     * loss and after each gain handled with a live context.
     */
    private var playOnAudioFocus = true

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (!audioManager.ignoreFocusLoss) {
                    // Focus is given back and the flag is cleared, so a later gain does not
                    // restart the stopped player.
                    audioManager.abandonAudioFocus()
                    playOnAudioFocus = false
                    mediaPlayer?.stop()
                }

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (!audioManager.ignoreFocusLoss) {
                    mediaPlayer?.apply {
                        // Only a playing player is paused and flagged to resume on regain.
                        if (isPlaying) {
                            playOnAudioFocus = true
                            pause()
                        }
                    }

                }

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                this.contextReference.get()?.apply {
                    // Ducks to 80% of the stream volume fraction, e.g. stream 10 of 15 gives 0.667
                    // × 0.8 ≈ 0.533.
                    val currentVolume = getCurrentVolume(this) * 0.8f
                    mediaPlayer?.volume = currentVolume
                } ?: return
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                val reference = this.contextReference.get() ?: return
                // Resumes through playWhenReady when flagged and not playing; a player that is
                // already playing gets the full stream fraction back, which undoes a duck.
                if ((playOnAudioFocus && mediaPlayer?.isPlaying != true)) {
                    mediaPlayer?.playWhenReady = true
                } else if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer.volume = getCurrentVolume(reference)
                }
                playOnAudioFocus = false
            }

        }

    }

    /**
     * 获取当前多媒体流的音量
     *
     * @param context 上下文
     * @return 音量
     */
    private fun getCurrentVolume(context: Context): Float {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The 1.0f forces float division, e.g. volume 6 of max 15 gives 0.4.
        return 1.0f * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

}
