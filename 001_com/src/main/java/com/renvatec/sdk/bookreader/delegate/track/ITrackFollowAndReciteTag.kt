/*
 * Contract that binds a container, shows or hides all score tags, and updates one track's tag,
 * which may be passed as null.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * 跟读、背诵后句子右上角的得分标签
 */
interface ITrackFollowAndReciteTag {
    fun initTag(container: TrackInfoContainer)
    fun showScoreTag()
    fun hideScoreTag()
    fun updateScoreTag(trackInfo: TrackInfo?)
}
