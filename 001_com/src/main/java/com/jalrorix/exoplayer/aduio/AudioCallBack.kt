package com.jalrorix.exoplayer.aduio

import com.jalrorix.exoplayer.aduio.listener.AudioPlayerListener

/**
 * Audio player callback whose methods all do nothing; callers override what they need.
 */
open class AudioCallBack : AudioPlayerListener {
    override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {}

    override fun playError(error: Int) {}

    override fun playUpdate(currentTime: Long, bufferTime: Long, totalTime: Long) {}

    override fun onFocusChange(hasFocus: Boolean) {}

    override fun speedChanged(speed: Float) {}
}
