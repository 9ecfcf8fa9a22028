/*
 * Holds three optional fields that default to null, marked for generated Moshi adapters.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinaInfo(
    val text: String? = null,
    val audio: String? = null,
    val autoplay: Boolean? = null
)
