package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 * 集训营课程
 */
@JsonClass(generateAdapter = true)
data class IntensiveCourseData(
    val message: String? = null,
    val code: Int? = null,
    val exercise_eid: String? = null,
    val video_url: String? = null,
    val stage: List<Stage>? = null,
    val t1: Long? = null,
    val t2: Long? = null,
    val group_info: List<Group>? = null,
    val exercise_result_url: String? = null,
    var milesson_item_id: String? = null,

    var reportSuccess: Boolean = false,
    val interrupt_exercise_url: String? = null,
    //视频id
    val video_id: Int? = null,
    //课程
    val milesson_id: Int? = null
)
