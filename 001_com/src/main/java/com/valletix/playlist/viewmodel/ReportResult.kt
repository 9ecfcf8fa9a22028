/*
 * Pairs a report stage with a type bit mask; TYPE_ALL is 0x1 or 0x2 = 3, and TYPE_IGNORE_NOTIFY is
 * 4.
 */
package com.valletix.playlist.viewmodel

/**
 * 上报的状态数据
 */
data class ReportResult(
    val state: ResultStage, val type: Int = 0
) {

    companion object {

        const val TYPE_NOTIFY_URL = 0x1

        const val TYPE_VIDEO_EXERCISE = 0x2

        const val TYPE_ALL = TYPE_NOTIFY_URL or TYPE_VIDEO_EXERCISE

        const val TYPE_IGNORE_NOTIFY = TYPE_ALL + 1
    }
}
