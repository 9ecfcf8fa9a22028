package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 同步学习信息
 * @param unit_id_list 单元ID
 * @param exp_page_id_list 该读页ID集合
 * @param finish_page_id_list 该读之前的已学/正在学页
 * @param status 单元通过状态
 * @param trans_param 更新学习任务参数
 * @param title 提示信息
 */
@JsonClass(generateAdapter = true)
data class SyncStudyInfo(
    val unit_id_list:           List<Int>?,
    val exp_page_id_list:       List<Long>?,
    val finish_page_id_list:    List<Long>?,
    val status:                 Int?,
    @JsonJSONObject
    val trans_param:            JSONObject?,
    val title:                  String?
)
