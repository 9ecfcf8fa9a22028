/*
 * Models one bottom button as nullable strings, an optional JSONObject action and a show_tips
 * flag, read and written by BottomButtonJsonAdapter. getJsonObject turns an instance into an
 * org.json JSONObject by serializing it with the shared NBMoshi instance and parsing the resulting
 * text.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.squareup.moshi.JsonClass
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BottomButton(
    @JsonJSONObject
    val action: JSONObject? = null,
    val book_id: String? = null,
    val icon: String? = null,
    val command: String? = null,
    val url: String? = null,
    val icon_hl: String? = null,
    val icon_grey: String? = null,
    val title: String? = null,
    // 更新时间
    val update_time: String? = null,
    // v 码 图片
    val vip_icon :String? = null,
    val show_tips: Boolean = false
) {
    companion object {
        const val continue_menu = "native_continue_menu"
        const val sync_study_menu = "native_sync_study_menu"
    }

    /**
     * If Moshi throws, the stack trace is printed and the empty string is passed on, so the
     * failure reaches the caller as a JSONException from the JSONObject constructor.
     */
    @Throws(JSONException::class)
    fun getJsonObject() = JSONObject(
        try {
            NBMoshi.moshi.adapter<BottomButton>(object :
                TypeReference<BottomButton>() {}.type).toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    )
}
