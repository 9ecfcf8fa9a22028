package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 *description :  口令
 */
@JsonClass(generateAdapter = true)
data class TaskTips(
    var recite: String?, //背诵
    var read: String?,//课本金句
    var answer_mask: String?,//讲解遮挡
    var read_time: String?,//读后感
    var video: String?,//视频语音
    var exercise: String?,//练习 题解
    var answer_analyse: String?//题解展现
)
