/*
 * Switches the container into the mode carried by each track-mode emission. Views are cleared only
 * when the previous mode was follow, recite or listening challenge. Recite state and the pending
 * add-track job are reset on every emission. Off the current page, a listening challenge is only
 * recorded for later entry.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isListening
import com.renvatec.sdk.data.isRecite

import kotlinx.coroutines.flow.FlowCollector

internal class TrackModeCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<TrackMode> {
    override suspend fun emit(value: TrackMode) {
        if (container.viewModel.lastTrackMode == TrackMode.FOLLOW_READING ||
            container.viewModel.lastTrackMode == TrackMode.RECITE ||
            container.viewModel.lastTrackMode == TrackMode.LISTENING_CHALLENGE) {
            container.removeAllViews()
        }
        container.reciteState = null
        container.addTrackJob?.cancel()
        if (container.isCurrentPage()) {
            if (value.isListening()) {  //听力挑战
                container.enterListeningChallengeMode()
            } else if (container.viewModel.isNotV3orV4()) {
                if (value.isFollow()) {  //跟读
                    container.enterFollowMode()
                } else if (value.isRecite()) {  //背诵
                    container.enterReciteMode()
                }
            }
        } else {
            if (value.isListening()) {  //听力挑战
                container.enterListeningModeDelay = true
            }
        }
    }
}
