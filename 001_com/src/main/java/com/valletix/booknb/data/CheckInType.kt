package com.valletix.booknb.data

/**
 * Declaration order sets ordinal values, so reordering changes ordinal() and comparison results.
 */
enum class CheckInType {
    CHECK_IN_READ,//阅读
    CHECK_IN_RECITE,//课件
    CHECK_IN_VIDEO,//视频
    CHECK_IN_EXERCISE,//练习
    CHECK_IN_MASK_AREA,//遮罩
    CHECK_IN_COUNTDOWN//倒计时
}
