/*
 * Holds a campaign report: activity id, extra parameters, text, a result object and an integer
 * state.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CampaignReportBean {
    var activityid: String? = null //活动id
    var trans_params: String? = null //横向参数
    var text: String? = null //文本
    var result: ResultBean? = null //结果
    var state = 0 //状态
}
