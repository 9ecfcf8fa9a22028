/*
 * Holds the required data_list array of VideoData entries from JSON.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoListData(
        val data_list: List<VideoData>
)
