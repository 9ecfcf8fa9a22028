/*
 * Holds one menu button read from JSON, with its display fields and some derived helpers. One
 * fixed id makes the item a share item. A share item gets placeholder image names when none are
 * set and sends a different command on click.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class MenuAction(
    val action: String?,
    val id: String?,
    val name: String?, // 标题
    val layer_corner_radius: Int = 3,
    val frame_size_height: Int = -1,
    val frame_size_width: Int = -1,
    val foregroundcolor: String?, // 文字颜色
    val backgroundcolor: String?, // 背景颜色
    val strokeStyle: Boolean = false,
    val msgcount: Int = 0, // 消息数量
    val msgtype: Int = 0 // 消息类型
) {
  val isShareId: Boolean
    get() = id == "10011"

  val isRefreshId: Boolean
    get() = id == "10010"
  /**
   * Returns a fixed placeholder name for a share item whose image is null or empty; otherwise it
   * returns the stored value.
   */
  var image: String? = null
    get() = if (isShareId && field.isNullOrEmpty()) "分享" else field

  var selectimage: String? = null
    get() = if (isShareId && field.isNullOrEmpty()) "分享选中" else field

  /**
   * Built fresh on every read. For the share id, "command" is put twice, and the second put
   * replaces "menuclicked" with "wxshare".
   */
  val clickAction: JSONObject
    get() {
      return JSONObject().apply {
        put("command", "menuclicked")
        put("id", id)
        if (isShareId) {
          put("command", "wxshare")
        }
      }
    }
}
