/*
 * Groups four optional Resource entries, all null unless present in the JSON read by Moshi's
 * generated adapter.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceInfo(
    val track: Resource?= null ,
    val video: Resource?= null,
    val unit: Resource?= null,
    val show: Resource? = null,
)
