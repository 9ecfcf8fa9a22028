/*
 * Groups four optional Resource values for unit recording, unit video, unit test and show; each
 * one defaults to null.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceInfo(
    @JvmField val track: Resource? = null, //单元录音
    @JvmField val video: Resource? = null, //单元视频
    @JvmField val unit: Resource? = null, //单元测试
    @JvmField val show: Resource? = null
)
