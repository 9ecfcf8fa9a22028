/*
 * Immutable Moshi-mapped payload for an image upload command, with nullable strings and token and
 * zero-defaulted max_upload, width and height.
 */
package com.valletix.common.data

import com.valletix.liboss.data.OssToken
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommandImageUploadData(
        val command: String?,
        val obj_id: String?,
        val type: String?,

        val max_upload:Int = 0,
        val oss_token: OssToken?,
        val width:Int = 0,
        val height:Int = 0,
        val site: String?,
        val url: String?
)
