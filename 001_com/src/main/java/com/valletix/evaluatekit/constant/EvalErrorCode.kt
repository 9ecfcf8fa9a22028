package com.valletix.evaluatekit.constant

/**
 * 大部分直接用 SS 的错误码即可（error: 小于 0 或者某个区间内的值），
 * 但是 CUSTOM_CODE_OVER_SIZE 用自己的。
 *
 * 这里和评测引擎初始化无关，和评测过程中的 error 直接相关。这个类中定义的错误码都应该是直接使用或者做映射（和 SS 的错误码）
 */
object EvalErrorCode {
    /**
     * 音频录制文件超过大小限制。
     */
    const val CUSTOM_CODE_OVER_SIZE = 30000

    /**
     * 参数解析失败，请检查参数为json格式（null or ""）。
     */
    const val SS_PARAM_NOT_JSON = 20000

    /**
     * 参数中未包含请求信息。
     */
    const val SS_PARAM_NO_REQUEST = 20001

    /**
     * 音频为空。
     */
    const val SS_NO_AUDIO = 20002

    /**
     * core type格式错误（SDK）。
     */
    const val SS_CORE_TYPE_INVALID = 20006

    /**
     * 资源初始化失败。
     */
    const val SS_NATIVE_RESOURCE_FAIL = 20007

    /**
     * 网络连接不成功，并且本地没有授权文件。
     */
    const val SS_NETWORK_BROKEN = 20009

    /**
     * 接口不对。
     */
    const val SS_INTERFACE_WRONG = 20010

    /**
     * 服务端没有返回任何有效的结果。
     */
    const val SS_SERVER_TIMEOUT = 20013

    /**
     * mobileProvision配置文件有问题（客户端）。
     */
    const val SS_PROVISION_PROFILE = 20014

    /**
     * 发音内容超过字数限制。
     */
    const val SS_WORD_LIMIT = 20015

    /**
     * AppKey文件验证失败，一般是appKey或bundle Id不对。
     */
    const val SS_AUTH_FAILED = 20016

    /**
     * 版本号不正确。
     */
    const val SS_VERSION_INVALID = 20017

    /**
     * 平台不正确。
     */
    const val SS_PLATFORM_INVALID = 20018

    /**
     * 参数中未包含AppKey。
     */
    const val SS_NO_APP_KEY = 20019

    /**
     * AppKey在json解析中丢失，需要将AppKey放到请求参数中。
     */
    const val SS_NO_KEY = 20020

    /**
     * AppKey填写的不正确。
     */
    const val SS_INVALID_KEY = 20021

    /**
     * 计费Key填写的不正确。
     */
    const val SS_NO_SECRET_KEY = 20022

    /**
     * 认证过期。
     */
    const val SS_AUTH_EXPIRED = 20023

    /**
     * 未知异常，可向技术服务提交并排查。
     */
    const val SS_CATFISH_FAIL = 20024

    /**
     * 自研引擎使用超过平台限制。
     */
    const val SS_ENGINE_LIMIT = 20025

    /**
     * 使用了未购买的接口。
     */
    const val SS_NO_PERMISSION_TYPE = 20026

    /**
     * 内存不足。
     */
    const val SS_NO_ENOUGH_MEMORY = 20027

    /**
     * Held apart from the 20000-range SS codes and from CUSTOM_CODE_OVER_SIZE. Only one code is
     * listed.
     */
    val SERVER_ERROR_CODES = intArrayOf(41030)
}
