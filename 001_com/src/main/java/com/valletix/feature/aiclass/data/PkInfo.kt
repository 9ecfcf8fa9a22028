/*
 * Mutable holder for my accuracy, class and group rank, score and an optional PkResult list.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PkInfo {
    /*我的正确率*/
    var my_correct = 0f

    /*班级排名 */
    var my_rank_in_class = 0

    /* 小组排名 */
    var my_rank_in_group = 0

    /* 我的分数*/
    var my_score = 0

    /* 列表 */
    var groups_results: List<PkResult>? = null

}
