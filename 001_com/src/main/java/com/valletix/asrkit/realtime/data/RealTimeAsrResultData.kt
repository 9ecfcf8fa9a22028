/*
 * Holds one recognition result's header and payload, and its result text is null when the payload
 * is absent.
 */
package com.valletix.asrkit.realtime.data

data class RealTimeAsrResultData(val header: RealTimeAsrResultHead?, val payload: RealTimeAsrResultPayload?) {
    fun getResultText(): String? {
        return payload?.result
    }
}
