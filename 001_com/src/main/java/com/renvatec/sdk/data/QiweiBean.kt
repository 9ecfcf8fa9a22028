/*
 * Data class whose fields are all defaulted, with a generated JSON adapter; trigger is read
 * through the JsonJSONObject-qualified adapter.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class QiweiBean(
    var message: String? = null, @JsonJSONObject var trigger: JSONObject? = null,
    var sub_source: String? = null,
    var rightbtn: String? = null,
    var show_close: Boolean = false,
    val interval: Int? = 0,
    val list: List<QiweiDetail>? = null
) {
    /**
     * True only when list has a first element whose message is non-null and non-empty.
     */
    fun hasQiwei(): Boolean {
        return !list.isNullOrEmpty() && !list[0].message.isNullOrEmpty()
    }
}
