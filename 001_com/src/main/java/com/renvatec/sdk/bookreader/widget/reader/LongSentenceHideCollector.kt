/*
 * Hides the container's score tag whenever the emitted track has a long-sentence split; null or
 * unsplit tracks leave it unchanged.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlinx.coroutines.flow.FlowCollector

internal class LongSentenceHideCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        if (value != null && value.hasLongSentenceSplit()) {
            container.hideScoreTag()
        }
    }
}
