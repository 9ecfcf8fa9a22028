package com.valletix.media.constant

/**
 * Names ending in _MS are milliseconds: 1000 is one second and 200 is a fifth of one.
 */
object PlayerConstant {

    /**
     * times to update the position.
     */
    const val MAX_UPDATE_INTERVAL_MS = 1000L

    /**
     * 默认 progress 更新进度的 interval.
     */
    const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200L


    const val DELAY_TIMEOUT = 5000L


    /**
     * for debug log.
     */
    const val EVENT_TAG = "TinyEventLogger"
}
