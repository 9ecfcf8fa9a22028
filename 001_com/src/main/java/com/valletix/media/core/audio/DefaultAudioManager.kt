/*
 * Wraps the system AudioManager to request and release audio focus for media playback. It uses the
 * AudioFocusRequest API on Android O and later and the older stream-based calls before that.
 * Construction creates a DefaultAudioFocusChangeListener bound to this manager and the player, and
 * both request paths register that listener. audioFocusGain is read when focus is requested, and
 * the listener reads ignoreFocusLoss when focus is lost.
 */
package com.valletix.media.core.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.valletix.media.player.IAudioManager
import com.valletix.media.player.IMediaPlayer
import java.lang.ref.WeakReference

class DefaultAudioManager(context: Context, mediaPlayer: IMediaPlayer?) : IAudioManager {

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    override var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener

    override var audioFocusGain = AudioManager.AUDIOFOCUS_GAIN
    private var audioFocusRequest: AudioFocusRequest? = null
    override var ignoreFocusLoss: Boolean = false

    private val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()

    init {
        onAudioFocusChangeListener =
            DefaultAudioFocusChangeListener(WeakReference(context), this, mediaPlayer)
    }

    override fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both paths request the configured audioFocusGain.
            val exclusion = AudioFocusRequest.Builder(audioFocusGain)
            // The built request is kept because abandonAudioFocusRequest needs that same object;
            // abandoning on O or later before any request therefore does nothing.
            audioFocusRequest =
                exclusion.setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener).build()
            audioFocusRequest?.let { audioManager.requestAudioFocus(it) }
        } else {
            audioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                audioFocusGain
            )
        }
    }

    override fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }
}
