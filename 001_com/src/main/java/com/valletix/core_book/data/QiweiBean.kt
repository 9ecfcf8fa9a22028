/*
 * Holds popup data read by a Moshi-generated adapter, with trigger parsed through the
 * JsonJSONObject-qualified adapter.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * message  消息内容
 * trigger  销毁弹窗的事件类型
 * sub_source  弹窗来源
 * rightbtn  右侧按钮内容
 */
@JsonClass(generateAdapter = true)
data class QiweiBean(
    var message: String? = null,
    @JsonJSONObject
    var trigger: JSONObject? = null,
    var sub_source: String? = null,
    var rightbtn: String? = null,
    var show_close: Boolean = false,
    val interval: Int? = 0,
    val list: List<QiweiDetail>? = null,
) {
    /**
     * Only the first list entry's message is tested, so later entries with messages do not count.
     */
    fun hasQiwei(): Boolean {
        return !list.isNullOrEmpty()
                && !list[0].message.isNullOrEmpty()
    }
}
