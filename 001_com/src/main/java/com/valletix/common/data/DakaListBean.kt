/*
 * Holds one task page's status and counters. Each accessor uses either this page alone or this
 * page combined with right_page_bean, which JSON mapping ignores. Passing ignoreLand as true, or
 * having no right page, always gives this page's own value.
 */
package com.valletix.common.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DakaListBean(@JvmField var page_id: Int = 0,//页面唯一id
                        @JvmField var status: Int = -1,//0：做任务，1：已完成，-1：不做任务
                        @JvmField var desc_title:String? = null,//任务描述
                        @JvmField var desc_subtitle: String ?= null,
                        @JvmField var countdown: Int = 0,//倒计时任务需要时长
                        @JvmField var page_type: Int = 0, //0:普通页面  1:倒计时页面
                        @JvmField var finish_count: Int = 0,//当前完成任务数
                        @JvmField var total_count: Int = 0,//总的任务数
                        @JvmField var detail_data: DetailData?,//详情页
                        @Json(ignore = true) @JvmField var right_page_bean: DakaListBean? = null,//右侧页面数据
) {
    /**
     * Durations add across pages: 30 here and 20 on the right page give 50.
     */
    fun getCountdown(ignoreLand: Boolean = false): Int =
            right_page_bean?.let {
                if (ignoreLand) countdown else countdown + it.countdown
            } ?: countdown

    /**
     * The pair is pending if either page has status 0, so a right page that is still pending keeps
     * the whole pair pending.
     */
    fun isPageTaskNotDone(ignoreLand: Boolean = false): Boolean =
            right_page_bean?.let {
                if (ignoreLand) status == 0 else (status == 0 || it.status == 0)
            } ?: (status == 0)

    /**
     * Done needs both statuses to be 1; a page with status -1 is never counted as done.
     */
    fun isPageTaskDone(ignoreLand: Boolean = false): Boolean =
            right_page_bean?.let {
                if (ignoreLand) status == 1 else status == 1 && it.status == 1
            } ?: (status == 1)

    /**
     * Both pages must have page_type 1 for the pair to count as a countdown task.
     */
    fun isCountDownTask(ignoreLand: Boolean = false): Boolean =
            right_page_bean?.let {
                if (ignoreLand) page_type == 1 else page_type == 1 && it.page_type == 1
            } ?: (page_type == 1)

    /**
     * Counts add across pages the same way: 2 here plus 1 on the right gives 3, out of totals of 3
     * and 4, which give 7.
     */
    fun getFinishCount(ignoreLand: Boolean = false): Int =
            right_page_bean?.let {
                if (ignoreLand) finish_count else finish_count + it.finish_count
            } ?: finish_count

    fun getTotalCount(ignoreLand: Boolean = false): Int =
            right_page_bean?.let {
                if (ignoreLand) total_count else total_count + it.total_count
            } ?: total_count
}
