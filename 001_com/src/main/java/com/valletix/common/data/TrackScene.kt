/*
 * String labels for scenes, grouped by page kind and by playback versus linked or embedded
 * exercise. Because each one is a const val, it is inlined at every use site, so changing a value
 * requires recompiling its users.
 */
package com.valletix.common.data

object TrackScene {

    // task 任务页面
    const val EXERCISE_TASK_LINK = "任务链接式练习"
    const val EXERCISE_TASK_EMBED = "任务嵌入式练习"
    const val PLAY_TASK = "任务播放"

    // bookV2 课本页面
    const val PLAY_BOOK_V2 = "课本播放"
    const val EXERCISE_BOOK_V2_LINK = "课本链接式练习"

    // media 数媒页面
    const val PLAY_BOOK_V3 = "数媒播放"
    const val EXERCISE_BOOK_V3_EMBED = "数媒嵌入式练习"
    const val EXERCISE_BOOK_V3_LINK = "数媒链接式练习"

    // sync 同步学页面
    const val PLAY_SYNC_STUDY = "学习播放"
    const val EXERCISE_SYNC_STUDY_LINK = "学习链接式练习"

    // single 独立页面
    const val PLAY_SINGLE = "独立播放"
    const val EXERCISE_SINGLE = "独立练习"
}
