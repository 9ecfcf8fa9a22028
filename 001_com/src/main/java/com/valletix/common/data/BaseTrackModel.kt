package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

// scene    场景描述 比如是什么课程,什么体系等
// business 常量, 不需要修改
// eid      eid相关的事件
// task_id  任务id
// milesson_item_id 模块id
// book_id  表示章节
// page_id      页面id
// trans_param  用于传参标识某项配置时使用
@JsonClass(generateAdapter = true)
open class BaseTrackModel(
    open val scene: String,
    open val business: String,
    open val eid: String,
    open var task_id: String? = null, // 任务id
    open var milesson_item_id: String? = null,

    open var book_id: String? = null,
    open var page_id: String? = null,
    @JsonJSONObject open var trans_param: JSONObject? = null,
)
