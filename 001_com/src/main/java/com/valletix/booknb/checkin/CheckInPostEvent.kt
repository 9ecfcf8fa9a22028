/*
 * Holds the data sent with a check-in update. Every field has a default, so CheckInPostEvent()
 * gives an empty event, which is how the title countdown reports a finished check-in.
 */
package com.valletix.booknb.checkin

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.valletix.booknb.bean.PostTrackInfo
import com.valletix.core_book.download.data.VideoInfo
import com.valletix.evaluatekit.data.EvalResult

data class CheckInPostEvent(
    val controlInfo: ControlInfo? = null,
    val evalResult: EvalResult? = null,
    val videoInfo: VideoInfo? = null,
    val recite: List<PostTrackInfo>? = null,
    val relatedId: Int = 0,
    val params: String? = null,
    val relatedPageId: String? = null,
    val video_duration: Long? = null,
    val video_length: Long? = null,
    val finished: Boolean = false
)
