/*
 * Requests and gives back audio focus for media playback through the platform AudioManager. On
 * Android O and later it uses an AudioFocusRequest, and on older versions the stream-based calls.
 * The focus listener is a DefaultAudioFocusChangeListener bound to this manager, so a permanent
 * loss calls back into abandonAudioFocus. The request built in requestAudioFocus is kept so that
 * abandonAudioFocus can release that same object.
 */
package com.valletix.mediakit.core.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.valletix.mediakit.player.IAudioManager
import com.valletix.mediakit.player.IMediaPlayer
import java.lang.ref.WeakReference

class DefaultAudioManager constructor(context: Context, mediaPlayer: IMediaPlayer?) : IAudioManager {

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val audioAttributes: AudioAttributes  = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
        AudioAttributes.CONTENT_TYPE_MUSIC
    ).build()

    /**
     * Read on each request, so a change applies from the next requestAudioFocus call.
     */
    override var audioFocusGain: Int = AudioManager.AUDIOFOCUS_GAIN

    /**
     * 忽略焦点丢失，默认false
     */
    override var ignoreFocusLoss: Boolean = false

    /**
     * Built at construction with this manager and the player; replacing it before requesting focus
     * changes which listener is registered.
     */
    override var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener = DefaultAudioFocusChangeListener(WeakReference(context), this, mediaPlayer)

    private var audioFocusRequest: AudioFocusRequest? = null


    override fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(this.audioFocusGain)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(this.onAudioFocusChangeListener)
                .build()
            audioManager.requestAudioFocus(request)
            // Kept so abandonAudioFocus releases this exact request; it stays null on older API
            // levels.
            this.audioFocusRequest = request
        } else {
            // This path passes the configured focus gain to the legacy request.
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, this.audioFocusGain)
        }
    }

    /**
     * 放弃音频焦点
     */
    override fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Nothing is released if focus was never requested on this path.
            this.audioFocusRequest?.apply {
                audioManager.abandonAudioFocusRequest(this)
            }
        } else {
            // The legacy call matches by listener, so it only releases focus if this is the
            // listener that was passed when requesting.
            audioManager.abandonAudioFocus(this.onAudioFocusChangeListener)
        }
    }
}
