/*
 * Holds configuration sections that Moshi reads from JSON: nested beans, lists, a flag and raw
 * JSONObject blocks. The JSONObject properties carry @JsonJSONObject so they are read through the
 * adapter registered under that qualifier.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Every parameter has a default, so an object missing any key still builds, and absent properties
 * stay null or false.
 */
@JsonClass(generateAdapter = true)
data class PublishInitInfo(
    var qiwei: QiweiBean? = null,
    @JsonJSONObject
    var wxcustomservice: JSONObject? = null,
    var study_info: StudyCoinInfo? = null, //帮助页的金币信息
    var rule_info: RuleInfo? = null, //活动规则
    @JsonJSONObject
    var coin_tips_button: JSONObject? = null, //帮助页获取金币按钮配置
    var bottom_list: List<BottomButton>? = null, //资源页底部按钮配置
    var classzone: ClassZone? = null, //记忆学科专区
    var recommend_button: RecommendButton? = null, //资源页推荐按钮配置
    @JsonJSONObject
    var wxshare: JSONObject? = null, //分享按钮配置
    var print_note: PrintNote? = null, //笔记打印配置
    var download: BookDownload? = null, //图书下载配置
    var clean: PrintNote? = null, //清理缓存配置
    val computeruser: ComputerUser? = null,
    var show_word_list: Boolean = false,
    val empty_track_filter: List<String>? = null,
) {
}
