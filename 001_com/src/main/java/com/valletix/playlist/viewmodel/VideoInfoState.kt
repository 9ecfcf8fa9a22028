/*
 * Holds a video-info request's result; the defaults describe the state before the request, with
 * null URL and course data.
 */
package com.valletix.playlist.viewmodel

import com.valletix.common.data.IntensiveCourseData

/**
 * 获取视频信息（涉及到url）的结果回调
 */
data class VideoInfoState(
    val url: String? = null,
    val state: Int = STATE_REQUEST_BEFORE,
    val courseData: IntensiveCourseData? = null
) {

    companion object {
        const val STATE_REQUEST_SUCCESS = 1

        const val STATE_REQUEST_FAIL = -1

        const val STATE_REQUEST_BEFORE = 2
    }
}
