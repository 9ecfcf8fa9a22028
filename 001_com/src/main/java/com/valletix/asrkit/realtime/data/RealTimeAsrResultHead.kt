/*
 * Header fields of a result, where only status is non-null and defaults to 0.
 */
package com.valletix.asrkit.realtime.data

data class RealTimeAsrResultHead(
        val namespace: String?,
        val name: String?,
        val status: Int = 0,
        val message_id: String?,
        val task_id: String?,
        val status_text: String?
)
