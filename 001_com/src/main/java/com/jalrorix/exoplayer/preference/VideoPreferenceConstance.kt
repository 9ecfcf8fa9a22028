/*
 * Key prefixes that VideoPreference joins with user id and per-video key.
 */
package com.jalrorix.exoplayer.preference

/**
 * sp 常量类
 * 以大写字母和下划线命名
 */

object VideoPreferenceConstance {
    const val VIDEO_ACTUAL_PROGRESS = "video_actual_progress"
    const val VIDEO_PROGRESS = "video_progress"
}
