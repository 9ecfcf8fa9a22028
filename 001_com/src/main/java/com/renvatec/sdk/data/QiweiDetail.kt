package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 企微浮窗单条数据
 *
 */
@JsonClass(generateAdapter = true)
data class QiweiDetail (
  /**
   * 聊天列表显示文案
   */
  var message: String? = null,
  /**
   * 企业ID
   */
  var content_id: String? = null,

  /**
   * 直接回复到聊天界面的逻辑
   */
  @JsonJSONObject
  var trigger: JSONObject? = null,

  /**
   * 右按钮文字
   */
  var rightbtn: String? = null,
  @JsonJSONObject
  var tga_event: JSONObject? = null
)
