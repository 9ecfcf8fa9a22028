/*
 * Bundles reader-SDK control, track and video info with an evaluation result and per-track post
 * results into one event value.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo

/**
 * Every field defaults to null or 0, so an event fills only the parts it concerns.
 */
data class DigitalPostEvent(
    val controlInfoBean: ControlInfo?=null,
    val trackInfo: TrackInfo?=null,
    val evalResult: SimpleEvalResult?=null,
    val postTrackInfo:MutableList<DigitalPostResult.TrackInfo>?=null,//交寄结果
    val videoInfoBean:VideoInfo?=null,
    val relatedId:Int=0,
    val relatedPageId:Long?=null,
    val trackId:String?=null
)
