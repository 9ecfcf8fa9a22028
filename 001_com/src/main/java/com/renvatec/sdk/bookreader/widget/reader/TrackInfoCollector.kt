/*
 * Passes each emitted track, null included, to the container's playTrackInfo, so playback follows
 * the upstream flow.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlinx.coroutines.flow.FlowCollector

internal class TrackInfoCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        container.playTrackInfo(value)
    }
}
