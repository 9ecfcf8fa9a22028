/*
 * Drives the given player from system audio-focus changes: it resumes on gain, lowers volume when
 * asked to duck, pauses on a transient loss and stops on a permanent one. The playOnAudioFocus
 * flag carries state between callbacks, so a gain restarts playback only after a transient pause,
 * or on the first gain because the flag starts true. The IAudioManager's ignoreFocusLoss flag
 * suppresses both loss cases. The context is held weakly, and once it is collected the gain and
 * duck cases return without acting.
 */
package com.valletix.media.core.audio

import android.content.Context
import android.media.AudioManager
import com.valletix.media.player.IAudioManager
import com.valletix.media.player.IMediaPlayer
import java.lang.ref.WeakReference

open class DefaultAudioFocusChangeListener(
    private val contextReference: WeakReference<Context>,
    private val audioManager: IAudioManager,
    private val mediaPlayer: IMediaPlayer?
) : AudioManager.OnAudioFocusChangeListener {

    private var playOnAudioFocus = true

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                val context = contextReference.get() ?: return
                if (playOnAudioFocus && (mediaPlayer == null || !mediaPlayer.isPlaying())) {
                    mediaPlayer?.setPlayWhenReady(true)
                } else if (mediaPlayer?.isPlaying() == true) {
                    mediaPlayer.setVolume(getCurrentVolume(context))
                }
                playOnAudioFocus = false
            }

            // 音量短暂性降低
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                val context = contextReference.get() ?: return
                val duckedVolume = getCurrentVolume(context) * 0.8f
                mediaPlayer?.setVolume(duckedVolume)
            }

            // 短暂性暂停
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (!audioManager.ignoreFocusLoss) {
                    if (mediaPlayer?.isPlaying() == true) {
                        playOnAudioFocus = true
                        mediaPlayer.pause()
                    }
                }
            }

            // 失去焦点
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (!audioManager.ignoreFocusLoss) {
                    audioManager.abandonAudioFocus()
                    playOnAudioFocus = false
                    mediaPlayer?.stop()
                }
            }
        }
    }

    /**
     * Returns the music stream volume as a fraction of its maximum; for example, level 6 of 15
     * gives 0.4, which ducking turns into 0.32 and a later gain while playing restores to 0.4.
     */
    private fun getCurrentVolume(context: Context): Float {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
}
