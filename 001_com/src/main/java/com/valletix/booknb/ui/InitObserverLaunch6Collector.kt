/*
 * On each Boolean, marks the current page finished, starts the timer, stops playback if active,
 * and passes the value to notifyLandscape.
 */
package com.valletix.booknb.ui

import com.valletix.core_book.util.NewClickTrackUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InitObserverLaunch6Collector(
    private val scope: CoroutineScope,
    private val `fragment`: BookReadFragment,
) : FlowCollector<Boolean> {
    public override suspend fun emit(value: Boolean): Unit {
        val it = value
        // With a null digitalDataDelegate this step is skipped, and the steps below still run.
        fragment.digitalDataDelegate?.addDigitalPageFinish(fragment.activityViewModel.currentBookPage)
        fragment.startTimer()
        // stop is called only when the player reports that it is playing.
        if (fragment.player.isPlaying()) {
            fragment.player.stop()
        }

        // Runs for both true and false, after any playback has been stopped.
        NewClickTrackUtil.getInstance().notifyLandscape(it)
    }
}
