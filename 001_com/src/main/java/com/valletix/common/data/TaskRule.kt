/*
 * Task settings read from JSON by Moshi, each nullable, with the default used when JSON omits the
 * field.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskRule(
    @JvmField var recite: Int? = 80,
    @JvmField var read: Int? = 80,
    @JvmField var read_time: Int? = 5,
    @JvmField var video: Int? = 50
)
