/*
 * Contract for requesting and abandoning audio focus, setting its gain type, listener and
 * loss-ignoring flag.
 */
package com.valletix.mediakit.player

import android.media.AudioManager

interface IAudioManager {


    var audioFocusGain: Int

    var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener

    fun requestAudioFocus()

    fun abandonAudioFocus()

    var ignoreFocusLoss: Boolean

}
