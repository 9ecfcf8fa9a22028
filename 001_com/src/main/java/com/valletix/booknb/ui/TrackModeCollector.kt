/*
 * On every track mode value, logs the mode and removes the Chinese component through the
 * fragment's delegate; nothing else depends on the value.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.data.TrackMode
import com.valletix.logkit.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TrackModeCollector<T>(private val scope: CoroutineScope, private val fragment: BookReadFragment) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        LOG.d("initObserver", "currentTrackModeFlow = ${value as TrackMode}")
        fragment.chineseDelegate.removeChineseComponent()
    }
}
