package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 *选项
 */
@JsonClass(generateAdapter = true)
data class OptionsBean(

    var content : String?=null,

    /**
     * 是否是正确答案
     */
    var is_correct:Boolean = false,

    /**
     * 答案选项类型
     */
    var content_type : String?=null,
)
