package com.valletix.common.data

import org.json.JSONObject

/**
 * 大数据埋点
 */
data class ExerciseLogTrackData (

    var business:String? = null, //业务类型
    var engineType:String? = null, //业务类型名称
    var eid:String? = null,  // 主题ID
    var bookId:String? = null, // 多元文本ID
    var pageId:String? = null, // 多元文本页码
    var taskId:String? = null, // 拓展任务记录ID
    var milessId:String? = null, // 实施方案ID
    var transParam:JSONObject? = null, // 透传参数

    val total:Int , // 题目总数
    val right:Int , // 正确数
    val finish:Int , // 完成数

    var trackCallback: ((isServerTrack:Boolean, exerciseTrackInfo: ExerciseTrackInfo?) -> Unit)? = null

)
