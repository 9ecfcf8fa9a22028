/*
 * Builds readable error messages for the recognizer.
 */
package com.valletix.asrkit.onesentence.ali

object Utils {
    /** 错误码转为提示文案 */
    fun getMsgWithErrorCode(code: Int, status: String): String {
        // Four codes get a Chinese reason. For example, 240066 with status start gives "start
        // error, code:240066, 网络异常".
        val reason = when (code) {
            240002 -> "参数错误"
            240007 -> "对话已开启"
            240011 -> "未初始化"
            240066 -> "网络异常"
            else -> "未知错误"
        }
        return "$status error, code:$code, $reason"
    }
}
