/*
 * Holds a video's duration, length, ids, type, energy limit and ControlInfo; every property has a
 * default, and instances are Serializable.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VideoBean(
        var video_duration: Long = 0,
        var video_length: Long = 0,
        var milesson_item_id: String? = null,
        var page_id: Long = 0, var type: String? = null,
        var energy_total_limit: String? = null,
        var control_info: ControlInfo? = null
) : Serializable
