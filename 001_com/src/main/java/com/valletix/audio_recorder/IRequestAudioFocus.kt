/*
 * Contract for taking audio focus, optionally running an action afterwards, and releasing it.
 */
package com.valletix.audio_recorder

interface IRequestAudioFocus {
    fun requestAudioFocus(action: (() -> Unit)?)

    fun releaseAudioFocus()
}
