/*
 * Each track info value, which may be null, goes to the fragment's Chinese delegate, and then the
 * fragment's auto-stop playback runs.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.data.TrackInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TrackInfoCollector<T>(private val scope: CoroutineScope, private val fragment: BookReadFragment) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.chineseDelegate.addChineseComp(value as TrackInfo?)
        fragment.autoStopPlay()
    }
}
