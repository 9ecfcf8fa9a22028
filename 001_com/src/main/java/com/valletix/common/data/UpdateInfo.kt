package com.valletix.common.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * description : 升级响应数据实体类
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UpdateInfo(
        val force_update: Boolean = false,
        val has_update: Boolean = false,
        val os_mini_version: String?,
        val update_item_list: List<UpdateItem>?,
        val url: String?,
        val version: String?
) : Parcelable
