/*
 * On each result, marks the current page finished, then refreshes coin data and starts the
 * fragment's timer.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InitObserverLaunch5Collector(
    private val scope: CoroutineScope,
    private val `fragment`: BookReadFragment,
) : FlowCollector<RequestMagicBookResult> {
    public override suspend fun emit(value: RequestMagicBookResult): Unit {
        val it = value
        // With a null digitalDataDelegate this step is skipped, but the coin refresh and the timer
        // still run.
        fragment.digitalDataDelegate?.addDigitalPageFinish(fragment.activityViewModel.currentBookPage)
        fragment.coinEnergyDelegate.refreshCoinData()
        fragment.startTimer()
    }
}
