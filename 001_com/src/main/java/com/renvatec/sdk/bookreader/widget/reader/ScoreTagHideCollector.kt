/*
 * For each non-null track, cancels the container's pending add-track job, if any, and hides the
 * score tag; null emissions are ignored.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlinx.coroutines.flow.FlowCollector

internal class ScoreTagHideCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        if (value != null) {
            container.addTrackJob?.cancel()
            container.hideScoreTag()
        }
    }
}
