/*
 * Holds one camp task as read from JSON: a status code, page and schedule ids, three raw JSON
 * action or extension objects, tips, a rule and a page list. The status checks compare status with
 * 0, 1 and 2. The done count walks verticalPageList, which Moshi skips, so that list stays null
 * unless it is assigned after construction.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class CampTaskInfo(
    var status: Int? = 0,

    var open_page_id: Int?,//点击目标页默认展示的页面id
    var schedule_id: Int?,//上课安排id
    var teacher_headimage: String?,//老师头像
    @JsonJSONObject
    var previous_action: JSONObject? = null,//上一任务操作
    @JsonJSONObject
    var next_action: JSONObject? = null,//下一个任务操作
    @JsonJSONObject
    var trans_param: JSONObject? = null,//定制化扩展字段
    var tips: TaskTips? = null,
    var task_rule: TaskRule? = null,

    var page_list: MutableList<CheckInBean>?,
    var task_id: Int = 0,

    @Json(ignore = true)
    var verticalPageList: List<CheckInBean>? = null,
    @Json(ignore = true)
    var horizontalPageList: List<CheckInBean>? = null
){
    /**
     * Counts only vertical pages whose isPageTaskDone(isLandScape) is true, so a null vertical
     * list gives 0.
     */
    fun getTaskDoneCount(isLandScape: Boolean): Int {
        var count = 0
        verticalPageList?.forEach {
            if (it.isPageTaskDone(isLandScape)) {
                count++
            }
        }
        return count
    }

    fun isAllTaskUnDone(): Boolean {
        // When status is null, the elvis branch returns false, so this check and the two below all
        // report false.
        return status?.equals(0) ?: return false
    }

    //关联页面任务是否完成
    fun isAllTaskDone(): Boolean {
        return status?.equals(1) ?: return false
    }

    //关联页面是否过期
    fun isPageTaskExpire(): Boolean {
        return status?.equals(2) ?: return false
    }
}
