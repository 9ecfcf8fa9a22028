package com.valletix.common.data

import android.os.Build
import com.valletix.app.AppUtil
import com.valletix.utils.UserUtils
import com.squareup.moshi.JsonClass

/**
 *反馈请求参数
 */
@JsonClass(generateAdapter = true)
data class FeedbackRequestParam @JvmOverloads constructor(
    val user_id: String = UserUtils.getUserId(),
    val dev_id: String = AppUtil.getDeviceID(),
    val feedback_type: String,
    val content_info: ContentInfo,
    var img_url: String? = null,
    var extends: String? = null,
    val system_version: String = "Android_" + Build.VERSION.RELEASE + "_" + (if (AppUtil.isTablet()) "pad" else "phone"),
    var business: String?
)
