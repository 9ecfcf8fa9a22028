/*
 * Ignores the emitted pair's contents: any emission, even null, just makes the container recompute
 * its track flag state.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlinx.coroutines.flow.FlowCollector

/**
 * 标记状态 控制
 */
internal class TrackFlagStateCollector (private val container: TrackInfoContainer) : FlowCollector<Pair<TrackInfo?, TrackInfo?>?> {
    override suspend fun emit(value: Pair<TrackInfo?, TrackInfo?>?) {
        container.updateTrackFlagState()
    }
}
