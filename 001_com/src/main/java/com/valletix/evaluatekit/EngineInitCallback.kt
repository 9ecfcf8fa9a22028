/*
 * Reports whether engine initialization succeeded, with a code and message.
 */
package com.valletix.evaluatekit

/**
 * 记录引擎初始化结果的回调
 */
interface EngineInitCallback {
    fun onInitResult(success: Boolean, code: Int, msg: String)
}
