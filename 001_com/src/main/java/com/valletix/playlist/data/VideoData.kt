/*
 * VideoData is a Moshi-parsed group of VideoItem entries with category, id, title and current
 * index, all defaulted.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoData(
    val category: String?=null,
    val cur_index: Int = 0,
    val id: String?=null,
    var list: List<VideoItem>?=null,
    val title: String?=null)
