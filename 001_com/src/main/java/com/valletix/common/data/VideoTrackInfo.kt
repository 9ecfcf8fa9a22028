/*
 * Models one video tracking event; scene, business and eid are required, the five other shared
 * fields pass to BaseTrackModel, and duration, length and control_info stay here with defaults 0,
 * 0 and null.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

import org.json.JSONObject

/**
 * Moshi serializes this class through the generated VideoTrackInfoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class VideoTrackInfo @JvmOverloads constructor(
    // 场景
    override val scene: String,
    // 业务
    override val business: String,
    // 埋点ID
    override val eid: String,
    // 任务ID
    override var task_id: String? =  null,
    // 阅读课单元ID
    override var milesson_item_id: String? = null,
    // 书本ID
    override var book_id: String? = null,
    // 页面ID
    override var page_id: String? = null,
    // 透传参数
    override var trans_param: JSONObject? = null,
    var video_duration: Long = 0,
    var video_length: Long = 0,
    var control_info: JSONObject? = null
): BaseTrackModel(
    scene,
    business,
    eid,
    task_id,
    milesson_item_id,
    book_id,
    page_id,
    trans_param
)
