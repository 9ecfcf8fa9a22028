package com.valletix.app.data

import com.squareup.moshi.JsonClass

/**
 * leftContent is non-null and has no default, so Moshi rejects JSON that is missing it.
 */
@JsonClass(generateAdapter = true)
data class InfoCollectData(
    val leftContent: String,
    val rightContent: String? = null,
    val clickType: String? = null,
    val url: String? = null,
    val itemType: Int = -1,
    val list: List<InfoCollectClassifyData>? = null
) {
    // rightContent 为空时显示 leftContent
    val clickTypeContent: String
        get() = if (rightContent.isNullOrEmpty()) leftContent else rightContent
}
