/*
 * Defines the closed set of SDK error results, each pairing a numeric code with a description;
 * fixed singletons cover known initialization, auth and book-opening failures.
 */
package com.renvatec.sdk.nb_tools.data

sealed class SDKErrorCode private constructor(val code: Int, val desc: String) {
    object SDKNotInit : SDKErrorCode(999, "SDK未进行初始化")

    object AuthErrorNoService : SDKErrorCode(1000, "SDK内部错误：没有找到鉴权服务")
    object AuthErrorNoResult : SDKErrorCode(1001, "鉴权报错，无法获取引擎初始化信息和具体报错信息")

    object OpenErrorNoService : SDKErrorCode(2001, "SDK内部错误：没有找到打开书本服务")
    object OpenErrorNoResult : SDKErrorCode(2002, "打开书本报错，无法获取具体报错信息")

    /**
     * Carries any error outside the fixed set, and uses code -1 when the caller passes only a
     * message.
     */
    class CustomError(code: Int = -1, message: String) : SDKErrorCode(code, message)

    override fun toString(): String {
        return "SDKErrorCode(code=$code, desc=$desc)"
    }
}
