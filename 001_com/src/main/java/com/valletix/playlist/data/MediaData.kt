/*
 * Holds the playback settings, links and task details for one media item, parsed from JSON by a
 * Moshi adapter generated at build time. Keys missing from the JSON take the listed defaults: most
 * strings become empty, the Double fields become zero and playback_rates becomes 1.0.
 */
package com.valletix.playlist.data

import com.valletix.common.data.ExperienceData
import com.valletix.common.data.Interrupt
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * experience_data is the only var, so it can be replaced after parsing. The two JSONObject fields
 * carry a qualifier annotation because Moshi has no built-in adapter for that type.
 */
@JsonClass(generateAdapter = true)
data class MediaData(
    val auto_play: Boolean?,
    val video_current_time_group: Boolean = false,
    val book_id: String? = "",
    val business: String? = "",
    val command: String? = "",
    val duration: Double = 0.0,
    val fullScreen: String? = "",
    val fullscreen_play: FullscreenPlay? = null,
    val hls: String? = "",
    val milesson_item_id: String? = "",
    val task_id: String? = "",
    val mp4: String? = "",
    val url: String? = "",
    val notify_url: String? = "",
    val referer: String? = "",
    val size: Double = 0.0,
    val seektime: Double = 0.0,
    val playback_rates: Float = 1.0f,
    val title: String? = "",
    val got_star: Int? = null,
    val fav_url: String? = null,
    @JsonJSONObject
    val fav_trans_param: org.json.JSONObject? = null,
    val fav_count: Long? = null,
    val is_fav:Boolean? = false,
    val materials: List<VideoMaterial>? = null,
    @JsonJSONObject
    val trans_param: org.json.JSONObject? = null,

    val interrupt: Interrupt? = null,
    var experience_data: ExperienceData? = null,
    val task_info: TaskInfo? = null,
    val milesson_id: Int? = null,
    val video_id: Int? = null, //视频id
)
