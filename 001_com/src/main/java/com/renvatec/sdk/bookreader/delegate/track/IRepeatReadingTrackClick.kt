/*
 * Contract that binds to a track container, then refreshes the start and end flag state.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * 复读模式下起点、终点标记
 */
interface IRepeatReadingTrackClick {
    fun initRepeatReadingTrackClick(container: TrackInfoContainer)
    fun updateTrackFlagState()
}
