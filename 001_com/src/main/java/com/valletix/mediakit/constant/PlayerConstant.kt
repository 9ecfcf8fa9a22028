/*
 * Holds the event log tag and the millisecond timing values shared by player code.
 */
package com.valletix.mediakit.constant

object PlayerConstant {

    const val EVENT_TAG = "TinyEventLogger"

    const val MAX_UPDATE_INTERVAL_MS: Long = 1000

    const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS: Long = 200

    const val DELAY_TIMEOUT: Long = 5000
}
