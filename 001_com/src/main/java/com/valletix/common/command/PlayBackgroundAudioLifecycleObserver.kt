/*
 * Ties one sound's playback to a lifecycle owner: the sound at path resumes when the owner resumes
 * and pauses when the owner pauses.
 */
package com.valletix.common.command

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.valletix.utils.SoundPoolUtils

class PlayBackgroundAudioLifecycleObserver(private val soundPoolUtils: SoundPoolUtils, private val path: String?) : DefaultLifecycleObserver{
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        soundPoolUtils.resume(path!!)
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        soundPoolUtils.pause(path!!)
    }
}
