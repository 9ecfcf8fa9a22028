/*
 * Names the reader's menu, title, catalogue and practice and evaluation components, and passes
 * each constant a Chinese label.
 */
package com.renvatec.sdk.bookreader.data

/**
 * type is a plain constructor parameter and not a property, so the label is not stored and cannot
 * be read back from a constant.
 */
enum class ComponentType(
    type: String
){
    /**
     * 跟读
     */
    FOLLOW(type = "跟读"),

    /**
     * 背诵
     */
    RECITE(type = "背诵"),

    /**
     * 听音辨句
     */
    LISTENING_CHALLENGE(type = "听音辨句"),

    /**
     * 跟读的评测
     */
    EVALUATION_FOLLOW(type = "跟读的评测"),

    /**
     * 背诵的评测
     */
    EVALUATION_RECITE(type = "背诵的评测"),

    /**
     * 评测的结果
     */
    EVALUATION_RESULT(type = "评测的结果"),

    /**
     * 复读
     */
    REPEAT(type = "复读"),

    /**
     * 目录
     */
    CATALOGUE(type = "目录"),

    /**
     * 设置
     */
    SETTING(type = "设置"),

    /**
     * 底部按钮
     */
    BOTTOM_MENU(type = "底部按钮"),

    /**
     * 横屏左侧按钮
     */
    LANDSCAPE_LEFT_MENU(type = "横屏左侧按钮"),

    /**
     * 顶部标题
     */
    TITLE(type = "顶部标题"),

    /**
     * 跟读、背诵评测的分数
     */
    EVALUATION_SCORES(type = "跟读、背诵评测的分数")
}
