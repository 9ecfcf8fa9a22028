/*
 * Holds a nullable finish rate and an integer status that defaults to zero.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskInfo(
    val task_finish_rate: Float? = null,
    val status: Int = 0
)
