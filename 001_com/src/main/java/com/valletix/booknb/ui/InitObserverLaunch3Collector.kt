/*
 * Hands each emitted TrackInfo to the fragment's chineseDelegate through addChineseComp.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.data.TrackInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InitObserverLaunch3Collector(
    private val scope: CoroutineScope,
    private val `fragment`: BookReadFragment,
) : FlowCollector<TrackInfo> {
    public override suspend fun emit(value: TrackInfo): Unit {
        val info = value
        // Values are handled one at a time, so the next is not delivered until this call returns.
        fragment.chineseDelegate.addChineseComp(info)
    }
}
