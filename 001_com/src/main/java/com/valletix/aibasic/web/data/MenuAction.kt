/*
 * Holds one menu item read from JSON through a Moshi-generated adapter, with layout and colour
 * fields, and builds the JSON sent when it is clicked. An id of "10011" gets default image names
 * when none are set, and sends "wxshare" instead of "menuclicked".
 */
package com.valletix.aibasic.web.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class MenuAction(
    val action: String?,
    val id: String?,
    val name: String?,
    val layer_corner_radius: Int = 3,
    val frame_size_height: Int = -1,
    val frame_size_width: Int = -1,
    //前景色
    val foregroundcolor: String?,
    //背景色
    val backgroundcolor: String?,
    val strokeStyle: Boolean = false,
    val msgcount: Int = 0,
    val msgtype: Int = 0
) {

    // 默认处理分享图标的路径
    var image: String? = null
        get() {
            // Falls back only when the stored value is null or empty; other ids return it
            // unchanged, even when empty.
            return if (isShareId() && field.isNullOrEmpty()) {
                "分享"
            } else {
                field
            }
        }

    var selectimage: String? = null
        get() {
            return if (isShareId() && field.isNullOrEmpty()) {
                "分享选中"
            } else {
                field
            }
        }


    fun isShareId(): Boolean {
        return this.id == "10011"
    }

    fun isRefreshId(): Boolean {
        return this.id == "10010"
    }


    fun getClickAction(): JSONObject {
        return JSONObject().apply {
            put("command", "menuclicked")
            put("id", this@MenuAction.id)
            // 分享
            if (isShareId()) {
                // Replaces the command put above, because put overwrites an existing key.
                put("command", "wxshare")
            }
        }
    }
}
