package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

/**
 * 帮助视频实体类
 * */
@JsonClass(generateAdapter = true) //添加 @JsonClass 注解来启用代码生成功能
data class HelpVideo(
    var repeat_video: String? = null,
    var recite_video: String? = null,
    var book_video: String? = null,
)
