/*
 * Carries a target view name, a message name and a JSON payload, and tells login-related
 * broadcasts apart by matching messageName against the companion's name constants. Both checks
 * compare strings by value, so a null messageName matches nothing.
 */
package com.valletix.common.event

import org.json.JSONObject

/**
 *     @desc   : 消息事件
 */
class MessageEvent(var destViewName: String?, var messageName: String?, var message: JSONObject?) {

    /**
     * True for either login or logout, so one check covers both directions of a login state
     * change.
     */
    fun isLoginStateChangeCommand(): Boolean {
        return messageName == BROADCAST_LOGIN || messageName == BROADCAST_LOGOUT
    }

    /**
     * Narrower than isLoginStateChangeCommand: a logout name gives false here.
     */
    fun isLoginSuccessCommand(): Boolean {
        return messageName == BROADCAST_LOGIN
    }

    /**
     * Only IGNORED_BROADCAST_LIST is a runtime array rather than a compile-time constant; its
     * entries are not matched by either predicate above.
     */
    companion object {
        // 登录
        const val BROADCAST_LOGIN = "broadcast_login"

        // 登出
        const val BROADCAST_LOGOUT = "broadcast_logout"

        // 需要忽略的广播
        val IGNORED_BROADCAST_LIST = arrayOf("broadcast_area_change", "broadcast_area_data")

        // 刷新首页某本书
        const val BROADCAST_HOME_CHANGE_BOOK = "home_change_book"

        // 刷新页面
        const val BROADCAST_REFRESH_PAGE = "refresh_page"

        // 广播修改年级
        const val BROADCAST_GRADE_CHANGE = "broadcast_gradechange"

        // 广播设置背景
        const val BROADCAST_REFRESH_BACKGROUND = "broadcast_refresh_background"

        // 刷新待办
        const val BROADCAST_REFRESH_TODOLIST = "refresh_todolist"
    }
}
