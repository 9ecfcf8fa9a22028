/*
 * Moshi JSON model of share data, read through a generated adapter. Every property is nullable and
 * stays null when its key is absent.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WxShare(
    val share_content: String? = null,
    val share_friend: String? = null,
    val share_title: String? = null,
    val url_image: String? = null,
    val url_link: String? = null,
    val imgurl: String? = null
)
