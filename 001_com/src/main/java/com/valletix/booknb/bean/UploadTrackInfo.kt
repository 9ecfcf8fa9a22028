/*
 * Holds one uploaded track's ids, optional sub-track id, text, local file path and TrackInfoResult
 * for JSON exchange.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadTrackInfo(
        val page_id: String,
        val track_id: String,
        val sub_track_id: String? = null,
        val track_text: String,
        val localPath:String,
        val result: TrackInfoResult
)
