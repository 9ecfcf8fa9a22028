/*
 * Holds one check-in page's task state as read by Moshi, with an optional nested right-hand page.
 * Every method taking isLandScape merges both pages only when it is true and right_page_bean is
 * non-null; otherwise it reads this page alone. Only one level of nesting is consulted.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass (generateAdapter = true )
data class CheckInBean(
    var page_id:Long = 0,
    var status:Int = -1,    // 0:今日任务待完成  1:已完成  -1未获取到task info
    var desc_title:String? = null,
    var desc_subtitle:String? = null,
    var countdown:Int = 0,
    var page_type : Int=0,       //默认情况下值是0  1: 倒计时任务
    var finish_count:Int=0,      //进度值
    var total_count:Int=0,       //目标值
    var detail_data:DetailData?,
    var right_page_bean:CheckInBean? = null ) {

    /**
     * 倒计时总和
     */
    fun getCheckInCountdown(isLandScape: Boolean):Int{
        return if (isLandScape && right_page_bean != null){
            // Left countdown 30 and right 20 give 50 in landscape.
            countdown.plus(right_page_bean?.countdown?:0)

        }else{
            countdown
        }
    }

    /**
     * 任务未完成状态，左右任一未完成即为true
     */
    fun isPageTaskNotDone(isLandScape: Boolean):Boolean{
        return if (isLandScape && right_page_bean != null){
            // Either side at 0 makes this true; status -1 on both sides gives false here and in
            // isPageTaskDone.
            status == 0 || right_page_bean?.status == 0
        }else{
            status == 0
        }
    }

    /**
     * 用于判断完成
     */
    fun isPageTaskDone(isLandScape: Boolean):Boolean{
        return if (isLandScape && right_page_bean != null){
            // Both must be 1, so left 1 with right 0 is false.
            status == 1 && right_page_bean?.status == 1
        }else{
            status == 1
        }
    }
    /**
     * 倒计时任务
     */
    fun isCountDownTask(isLandScape: Boolean):Boolean{
        return if (isLandScape && right_page_bean != null){
            page_type == 1 && right_page_bean?.page_type == 1
        }else{
            page_type == 1
        }
    }
    // Unlike isCountDownTask, ignores orientation and the right page.
    fun pageIsCountDownTask():Boolean{
        return page_type == 1
    }
    /**
     * 进度值
     */
    fun getFinishCount(isLandScape: Boolean):Int{
        return if (isLandScape && right_page_bean != null){
            finish_count.plus(right_page_bean?.finish_count?:0)
        }else{
            finish_count
        }
    }
    /**
     * 目标值
     */
    fun getTotalCount(isLandScape: Boolean):Int{
        return if (isLandScape && right_page_bean != null){
            // Finish counts 3 and 2 against totals 5 and 5 give 5 of 10.
            total_count.plus(right_page_bean?.total_count?:0)
        }else{
            total_count
        }
    }
}
