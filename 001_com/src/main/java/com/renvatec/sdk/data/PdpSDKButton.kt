/*
 * Enumerates the SDK's function buttons, each constant carrying a Chinese label in value. Most
 * come in enter/exit pairs for a mode or panel, such as REPEAT and EXIT_REPEAT or CATALOG and
 * EXIT_CATALOG, alongside single buttons for feedback, sharing and extension slots.
 */
package com.renvatec.sdk.data

/**
 * 功能按钮
 */
enum class PdpSDKButton(val value: String) {
    /**
     * 复读
     */
    REPEAT("复读"),

    /**
     * 退出复读
     */
    EXIT_REPEAT("退出复读"),

    /**
     * 退出复读准备阶段
     */
    EXIT_REPEAT_PREPARE("退出复读准备阶段"),

    /**
     * 连读
     */
    CONTINUE("连读"),

    /**
     * 退出连读
     */
    EXIT_CONTINUE("退出连读"),

    /**
     * 跟读
     */
    FOLLOW("跟读"),

    /**
     * 退出跟读
     */
    EXIT_FOLLOW("退出跟读"),

    /**
     * 背诵
     */
    RECITE("背诵"),

    /**
     * 退出背诵
     */
    EXIT_RECITE("退出背诵"),

    /**
     * 听音辨句
     */
    LISTENING_CHALLENGE("听音辨句"),

    /**
     * 退出听音辨句
     */
    EXIT_LISTENING_CHALLENGE("退出听音辨句"),

    /**
     * 目录
     */
    CATALOG("目录"),

    /**
     * 关闭目录
     */
    EXIT_CATALOG("关闭目录"),

    /**
     * 设置
     */
    SETTING("设置"),

    /**
     * 关闭设置
     */
    EXIT_SETTING("关闭设置"),

    /**
     * 反馈内容问题
     */
    FEEDBACK("反馈内容问题"),

    /**
     * 书本分享
     */
    BOOK_SHARE("书本分享"),

    /**
     * 评测分享
     */
    EVAL_SHARE("评测分享"),

    /**
     * 扩展按钮
     */
    EXTENSION_BUTTON("扩展按钮"),

    /**
     * AI扩展按钮
     */
    EXTENSION_AI_BUTTON("扩展按钮_AI"),

    /**
     * AI扩展按钮（常规尺寸）
     */
    EXTENSION_AI_BUTTON_NORMAL_SIZE("扩展按钮_AI_Normal"),

    /**
     * 中间扩展按钮
     */
    EXTENSION_BUTTON_CENTER("扩展按钮_中间"),
    /**
     * The semicolon ends the constant list and nothing follows it, so the enum holds only
     * constants and their value strings.
     */
    ;
}
