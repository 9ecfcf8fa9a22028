/*
 * Moshi generates the adapter, and absent keys leave url and description null and filesize 0.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Resource(
    val url: String? = null,
    val filesize: Long = 0,
    val description: String? = null,
)
