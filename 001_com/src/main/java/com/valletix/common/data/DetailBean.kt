/*
 * Mutable bean with five nullable public JVM fields; the integers default to 0 and the strings to
 * null.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailBean(
    @JvmField var status: Int? = 0,
    @JvmField var score: Int? = 0,
    @JvmField var watch_time: Int? = 0,
    @JvmField var object_type: String? = null,
    @JvmField var object_id: String? = null
)
