/*
 * Holds one video entry parsed from JSON, with fields named exactly as the JSON keys; the var
 * fields (favorite, thumb, counts, isPlaying, state) can be changed after parsing.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time, and any key missing from the JSON keeps its default
 * here: null strings and objects, false flags, zero numbers.
 */
@JsonClass(generateAdapter = true)
data class VideoItem(
    val content_id: String? = null,
    val content_type: String? = null,
    val ctype: String? = null,
    var downloadEnable: Boolean = false,
    var favorite: Boolean = false,
    val index: Int = 0,
    val play_count: String? = null,
    val qr_res_url: String? = null,
    val source_description: String? = null,
    val source_groupName: String? = null,
    val source_image: String? = null,
    val source_type: String? = null,
    var thumb: Boolean = false,
    var thumb_count: String? = null,
    val video: Video? = null,
    val wx_share: WxShare? = null,
    var isPlaying: Boolean = false,
    var share_count: String? = null,
    var state: Int = 0,
    val favorite_count: String? = null
)
