/*
 * Holds string constants for video requests: a type key, a parameter key and two type values.
 */
package com.valletix.common.data

object CommandConstants {
    /**
     * 视频播放的类型
     */
    const val VIDEO_TYPE_KEY = "native_video_type"

    const val VIDEO_PARAMETER = "native_video_parameter"

    /**
     * 微课
     */
    const val VIDEO_TYPE_WK = "type_wk"
    /**
     * 精品课程
     */
    const val VIDEO_TYPE_INTENSIVE_COURSE = "type_intensive_course"
}
