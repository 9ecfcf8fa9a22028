/*
 * Models a bottom-bar button read by Moshi. It keeps its raw action as a JSONObject and can turn
 * itself back into a JSONObject through the shared Moshi instance.
 */
package com.valletix.core_book.data

import com.valletix.extension.debugToast
import com.valletix.utilkit.json.JsonJSONObject
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BottomButton(
        @JsonJSONObject val action: JSONObject? = null,
        val book_id: String? = null,
        val icon: String? = null,
        val command: String? = null,
        val url: String? = null,
        val icon_hl: String? = null,
        val icon_grey: String? = null,
        val title: String? = null,
        val update_time: String? = null,
        val vip_icon: String? = null,
        val show_tips: Boolean = false
) {
    companion object {
        const val continue_menu = "native_continue_menu"
        const val sync_study_menu = "native_sync_study_menu"
    }

    /**
     * Serializes through the shared Moshi instance on each access. When serialization throws, the
     * exception is printed and its message is passed to debugToast before the fallback text is
     * handed to JSONObject.
     */
    val jsonObject: JSONObject
        get() = JSONObject(try {
            MoshiUtil.moshi.adapter<BottomButton>(object :
                TypeReference<BottomButton>() {}.type).toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            ("moshi-toJson:" + e.message).debugToast()
            ""
        }
        )
}
