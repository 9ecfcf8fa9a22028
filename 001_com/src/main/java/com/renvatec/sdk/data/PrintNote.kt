package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass

import org.json.JSONObject

/**
 * 答题卡标注
 */
@JsonClass(generateAdapter = true)
data class PrintNote(
    /**
     * 老师批注弹窗标题
     */
    var title: String? = null,

    /**
     * 老师名称
     */
    var name: String? = null,

    /**
     * 老师批注弹窗老师批注
     */
    var tips: String? = null,

    /**
     * 老师批注图标
     */
    var icon: String? = null,

    /**
     * 老师批注图标高亮态
     */
    var highlighticon: String? = null,

    /**
     * 老师批注图标点击跳转协议
     */
    @JsonJSONObject
    var action: JSONObject? = null
)
