/*
 * One recognized word with its start and end times, both defaulting to 0.
 */
package com.valletix.asrkit.realtime.data

data class RealTimeAsrResultWord(
        val text: String?,
        val startTime: Long = 0,
        val endTime: Long = 0
)
