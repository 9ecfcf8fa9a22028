/*
 * Holds one video area on a page, read from snake_case JSON: an id, a name and a url, the four
 * float edges (also handed to BaseElementInfo with the id), pixel offsets and sizes, a duration,
 * and the TrackInfo items linked to it.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * ### Description
 *
 * 视频实体信息
 */

@JsonClass(generateAdapter = true)
data class VideoInfo(
    /** 视频ID */
    val video_id: Int = 0,
    /** 视频名称 */
    val video_name: String? = null,
    /** 对应视频资源的url */
    val video_url: String? = null,
    /** 视频右边界 */
    val video_right: Float = 0f,
    /** 视频下边界 */
    val video_bottom: Float = 0f,
    /** 视频上边界 */
    val video_top: Float = 0f,
    /** 视频左边界 */
    val video_left: Float = 0f,
    /** 视频左边距，单位 px */
    val video_left_px: Int = 0,
    /** 视频上边距，单位 px */
    val video_top_px: Int = 0,
    /** 视频高度，单位 px */
    val video_height_px: Int = 0,
    /** 视频宽度，单位 px */
    val video_width_px: Int = 0,
    /** 视频播放时长 */
    val video_duration: Double = 0.0,
    /** 关联上的 TrackInfo */
    var relatedTracks: MutableList<TrackInfo> = mutableListOf(),
) : BaseElementInfo(
    id = video_id,
    right = video_right,
    bottom = video_bottom,
    top = video_top,
    left = video_left
) {
    /**
     * Both are null when relatedTracks is empty, and with a single track both return that same
     * element.
     */
    val relatedFirstTrack get() = relatedTracks.firstOrNull()
    val relatedLastTrack get() = relatedTracks.lastOrNull()

    /**
     * Bounds are inclusive, so a track sharing an edge counts as inside: video left 0, right 100
     * and track left 10, right 100 pass the horizontal test. Only the float edges are compared,
     * never the px fields.
     */
    fun containsTrackInfo(trackInfo: TrackInfo): Boolean {
        return video_left <= trackInfo.track_left && trackInfo.track_right <= video_right &&
                video_top <= trackInfo.track_top && trackInfo.track_bottom <= video_bottom
    }
}
