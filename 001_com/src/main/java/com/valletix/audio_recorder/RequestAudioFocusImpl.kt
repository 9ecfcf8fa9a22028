/*
 * Takes and gives back audio focus for an activity. On Android O and later it uses a prebuilt
 * AudioFocusRequest, and below that it uses the older listener-based calls. requestAudioFocus and
 * releaseAudioFocus choose the same branch, so focus is released through the same object that took
 * it. A private pair of methods saves and restores the music stream volume.
 */
package com.valletix.audio_recorder

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.valletix.logkit.LOG

class RequestAudioFocusImpl(val activity: FragmentActivity) : IRequestAudioFocus {

    private val TAG = "RequestAudioFocusImpl"

    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    private var audioManager: AudioManager? = null

    private var mFocusRequest: AudioFocusRequest? = null


    /**
     * The fields start out null, so each check passes. The listener has to exist before the O+
     * builder runs, because the builder takes it with !!.
     */
    init {
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener =
                object : AudioManager.OnAudioFocusChangeListener {
                    override fun onAudioFocusChange(focusChange: Int) {
                        LOG.d(TAG, "onAudioFocusChange:$focusChange")
                    }
                }
        }
        if (this.audioManager == null) {
            audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (mFocusRequest == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Delayed gain is refused, so a request that the system cannot grant right away fails
            // instead of being granted later.
            mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(audioFocusChangeListener!!)
                .build()
        }
    }

    /**
     * 请求焦点
     */
    override fun requestAudioFocus(action: (() -> Unit)?) {
        // The result is only logged. The action runs whether focus was granted or refused, and
        // also when audioManager is null, in which case the result is null.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mFocusRequest != null) {
            audioManager?.requestAudioFocus(mFocusRequest!!)
        } else {
            audioManager?.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        LOG.d(TAG, "requestAudioFocus result:$result")
        action?.invoke()
    }

    /**
     * 释放焦点
     */
    override fun releaseAudioFocus() {
        // This has to mirror requestAudioFocus. On O+ the same request object is abandoned, and
        // the early return stops the legacy call from also running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mFocusRequest != null) {
            audioManager?.abandonAudioFocusRequest(mFocusRequest!!)
            return
        }
        audioManager?.abandonAudioFocus(audioFocusChangeListener)
    }

    /**
     * Set by muteVolume. While it is null, recoverVolume does nothing.
     */
    private var originalVolume: Int? = null

    /**
     * 静音
     */
    private fun muteVolume() {
        originalVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    /**
     * 恢复音量
     */
    private fun recoverVolume() {
        if (originalVolume != null) {
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume!!, 0)
        }
    }

}
