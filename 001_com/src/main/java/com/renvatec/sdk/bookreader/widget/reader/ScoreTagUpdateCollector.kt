/*
 * Forwards every emitted track, null included, straight to the container's score-tag update.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlinx.coroutines.flow.FlowCollector

internal class ScoreTagUpdateCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        container.updateScoreTag(value)
    }
}
