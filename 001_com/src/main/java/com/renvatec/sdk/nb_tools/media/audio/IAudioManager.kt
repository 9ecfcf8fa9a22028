package com.renvatec.sdk.nb_tools.media.audio

interface IAudioManager {
    fun requestAudioFocus(callback: (Boolean) -> Unit)
    fun abandonAudioFocus()
}
