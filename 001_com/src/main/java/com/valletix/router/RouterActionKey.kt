/*
 * Collects the router action keys as compile-time string constants. Each key is the private scheme
 * prefix joined to a path with a slash.
 */
package com.valletix.router

/**
 * 监听RouterAction的Key
 */
object RouterActionKey {

    /**
     * Callers see only the full keys. Changing this prefix changes every key below, and anything
     * registered under an old key string would no longer share it.
     */
    private const val ACTION_SCHEME = "jalrorix://action"

    /**
     * 通过Router调用的Action
     */
    const val ACTION_WX_QWR_LOGIN_CALLBACK = "$ACTION_SCHEME/wx/qr_login_callback" // 微信登录回调
    const val ACTION_JUMP_SCHEMA_DIRECTORY = "$ACTION_SCHEME/jumpSchemaDirectory" // 跳转到自定义的Schema
    const val ACTION_START_PLAY_VIDEO = "$ACTION_SCHEME/startPlayVideo" //  开始播放视频
    const val ACTION_REFRESH_PAPERINFO = "$ACTION_SCHEME/refresh_pagerinfo" // 图书卷发生变化
    const val ACTION_REFRESH_SUBJECT = "$ACTION_SCHEME/refreshSubjectData" // 刷新学科数据
    /**
     * Some paths carry extra segments such as user/, magic/book/ or main/, while others are flat.
     * These segments are only part of the string.
     */
    const val ACTION_AUTO_SIGN_SUCCESS = "$ACTION_SCHEME/user/auto_sign_success" // 自动登录成功
    const val ACTION_MAGIC_BOOK_NEW_INTENT = "$ACTION_SCHEME/magic/book/new_intent" // 魔法旅行刷新
    const val ACTION_HOME_CHANGE_BOOK = "$ACTION_SCHEME/main/home_change_book" // 主页切换课本
    const val ACTION_REFRESH_ISLANDS_INFO = "$ACTION_SCHEME/refreshLandsInfo" // 新幼岛
    const val ACTION_REFRESH_MAINLAND = "$ACTION_SCHEME/refreshMainlandInfo" // 新天岛
    const val ACTION_CLEAR_BOOK_STACK_LIST = "$ACTION_SCHEME/clear_book_stack_list" // 清除课本树列表
    const val ACTION_CHANGE_HOME_TAB_INFO = "$ACTION_SCHEME/change_home_tab" // 改变首页的内容
    const val ACTION_REFRESH_READING_BOTTOM = "$ACTION_SCHEME/refreshReadingBottom" // 幼岛屿背景音乐
    const val ACTION_HOME_CHANGE_SUBJECT = "$ACTION_SCHEME/home_change_subject" //切换科目
    const val ACTION_EXIT_APP = "$ACTION_SCHEME/exit_app"//监听APP退出
}
