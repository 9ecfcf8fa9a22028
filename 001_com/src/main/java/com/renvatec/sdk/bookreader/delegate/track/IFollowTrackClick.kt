/*
 * Contract that takes the container of follow-reading sentence views and restores all of them.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * 跟读模式：点击句子后其余句子隐藏，评测结束后全部恢复
 */
interface IFollowTrackClick {
    fun setFollowContainer(container: TrackInfoContainer)
    fun showAllFollowTrack()
}
