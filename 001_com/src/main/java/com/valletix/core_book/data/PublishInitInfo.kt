/*
 * Holds one decoded response of configuration for the book screens. Most parts are typed beans,
 * while fields marked with the JsonJSONObject qualifier stay as raw JSONObject trees. Most fields
 * are mutable @JvmField properties that Java reads directly; computeruser and empty_track_filter
 * are read-only vals reached through getters.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Moshi codegen builds this class's adapter at compile time. Because every parameter has a
 * default, any key missing from the JSON leaves its field null, or false for show_word_list.
 */
@JsonClass(generateAdapter = true)
data class PublishInitInfo(
    @JvmField
    var qiwei: QiweiBean? = null,
    // 微信客服
    @JsonJSONObject
    @JvmField
    var wxcustomservice: JSONObject? = null,
    //领鲸币信息
    @JvmField
    var study_info: StudyCoinInfo? = null,
    @JvmField
    var rule_info: RuleInfo? = null,
    //领鲸币规则页
    @JsonJSONObject
    @JvmField
    var coin_tips_button: JSONObject? = null,
    //领鲸币额外入口
    @JvmField
    var extra_coin_button: ExtraCoinButton? = null,
    //底部tab
    @JvmField
    var bottom_list: List<BottomButton>?  = null,
    //班级信息
    @JvmField
    var classzone: ClassZone? = null,
    //推荐
    @JvmField
    var recommend_button: RecommendButton? = null,
    //微信分享
    @JsonJSONObject
    @JvmField
    var wxshare: JSONObject? = null,
    //点读笔引导
    @JvmField
    var print_note: PrintNote? = null,
    //书籍课程下载/播放
    @JvmField
    var download: BookDownload? = null,
    @JvmField
    var clean: PrintNote? = null,
    //电脑端是否可用
    val computeruser: ComputerUser? = null,
    //生词本开关 true : 开启
    @JvmField
    var show_word_list: Boolean = false,
    //用户额外按钮
    @JsonJSONObject
    @JvmField
    var extraButton: JSONObject? = null,
    @JsonJSONObject
    @JvmField
    var middle_button: JSONObject? = null,
    //需过滤不上报的埋点事件id
    @JvmField
    val empty_track_filter: List<String>? = null
)
