package com.valletix.booknb.bean

/**
 * Every field has a default, so a no-argument instance starts with zero counts and coins and empty
 * lists; coins and success counts are kept per activity.
 */
data class StudyErrorInfo(
    var todayClick: Int = 0,//当前时间  点击数
    var todayDuration: Long = 0,//当前时间  时长
    var read_duration_coin: Int = 0,//阅读时长  得到的金币
    var click_coin: Int = 0,//点击阅读  得到的金币
    var recite_coin: Int = 0,//背诵  得到的金币
    var repeat_coin: Int = 0,//跟读  得到的金币
    var video_coin: Int = 0,//视屏动画  得到的金币
    var exercise_coin: Int = 0,//练习  得到的金币
    var exercise_success_count: Int = 0,
    var video_success_count: Int = 0,
    var repeat_success_count: Int = 0,
    var recite_success_count: Int = 0,
    var videoScores: MutableList<VideoBean> = arrayListOf(),
    var gameScores: MutableList<GameBean> = arrayListOf(),
    var pkScores: MutableList<GameBean> = arrayListOf(),
    var page_id_list: MutableList<String> = arrayListOf()
)
