/*
 * Reports a WeChat login outcome as a success flag and a code.
 */
package com.valletix.wx

interface WeChatAuthCallBack {
    fun onResult(success: Boolean, code: String?)
}
