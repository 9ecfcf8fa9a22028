/*
 * Passes audio player state changes to the fullscreen and live fragments, then calls the
 * activity's muteAllSound.
 */
package com.valletix.feature.aiclass

import com.google.android.exoplayer2.Player
import com.jalrorix.exoplayer.aduio.AudioCallBack

class AudioPlayerCallback(
    private val activity: AIClassActivity
) : AudioCallBack() {

    override fun playStateChange(playWhenReady: Boolean, state: Int) {
        super.playStateChange(playWhenReady, state)
        activity.fullscreenFragment?.playStateChange(playWhenReady, state)
        activity.liveFragment?.playStateChange(playWhenReady, state)
        // 3 = 播放器就绪
        if (playWhenReady && state == Player.STATE_READY) {
            with(activity) { muteAllSound(true) }
        } else if (!activity.isPaused) {
            with(activity) { muteAllSound(false) }
        }
    }

}
