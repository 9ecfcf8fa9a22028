/*
 * Holds a camp task as read from JSON, with helpers that test its status code and count finished
 * pages. By the field comments, status 0 means no tasks done, 1 means all done and 2 means partly
 * done. The vertical and horizontal page lists are excluded from JSON, so other code must fill
 * verticalPageList before getTaskDoneCount can return more than 0.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class CampTaskInfo(
    // 任务状态：1全部完成，2部分未完成，0全部未完成
    @JvmField var status: Int? = 0,
    // 开启任务时外露第几页
    @JvmField var open_page_id: Int?,

    @JvmField var schedule_id: Int?,
    // 老师头像
    @JvmField var teacher_headimage: String?,
    // 上一个界面行为参数
    @JsonJSONObject @JvmField var previous_action: JSONObject? = null,
    // 下一个界面行为参数
    @JsonJSONObject @JvmField var next_action: JSONObject? = null,
    // 透传参数
    @JsonJSONObject @JvmField var trans_param: JSONObject? = null,
    // 任务提示
    @JvmField var tips: TaskTips? = null,
    // 任务规则
    @JvmField var task_rule: TaskRule? = null,
    // 任务完成情况
    @JvmField var page_list: List<DakaListBean>?,

    @JvmField var task_id: Int = 0,
    // 纵向的任务页
    @Json(ignore = true) var verticalPageList: List<DakaListBean>? = null,
    // 横向的任务页
    @Json(ignore = true) var horizontalPageList: List<DakaListBean>? = null,
) {

    /**
     * Counts only the verticalPageList entries whose isPageTaskDone returns true for the given
     * flag. horizontalPageList is never consulted, and a null list gives 0.
     */
    fun getTaskDoneCount(ignoreLand: Boolean = false): Int {
        var count = 0
        this@CampTaskInfo.verticalPageList?.forEach {
            if (it.isPageTaskDone(ignoreLand)) count++
        }
        return count
    }

    /**
     * A null status makes this check and the two below all return false.
     */
    fun isAllTaskUnDone(): Boolean {
        return status != null && status == 0
    }

    fun isAllTaskDone(): Boolean {
        return status != null && status == 1
    }

    // 当前页是否不达标
    fun isPageTaskDue(): Boolean {
        return status != null && status == 2
    }
}
