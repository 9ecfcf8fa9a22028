/*
 * Data class for an event id and time, each defaulting to zero.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterruptData(
    //事件id
    val data_id: Int? = 0,
    val interrupt_time: Long = 0,
)
