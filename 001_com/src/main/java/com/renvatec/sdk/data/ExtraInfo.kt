package com.renvatec.sdk.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * desc   :拓张字段
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ExtraInfo(
    /**
     * 题目 JSON 扩展参数
     */
    var taskExtra:String?=null,
    /**
     * 详情参数
     */
    var detailParams:String?=null,
):Parcelable
