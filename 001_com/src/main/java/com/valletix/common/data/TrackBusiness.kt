/*
 * Three fixed string labels are grouped here so that callers share identical values.
 */
package com.valletix.common.data

/**
 * Desc: 埋点使用的常量
 **/
object TrackBusiness {
    const val SYNC_STUDY = "同步学"
    const val TASK_CAMP = "打卡营"
    const val OTHER = "其他"
}
