package com.valletix.network.model

/**
 * 用于将错误和成功情况下的正常结果。
 *
 * @param T 成功数据模型类型
 */
sealed class ApiResponse<T> {

    /**
     * 请求成功的数据。
     *
     * @param data 成功数据
     */
    data class Success<T>(val data: T) : ApiResponse<T>() {
        override fun toString(): String = "[ApiResponse.Success](data=$data)"
    }

    /**
     * Throwable 异常来自调用 API 端点。
     */
    data class Error<T>(val exception: Throwable) : ApiResponse<T>() {
        /**
         * Read once, when the Error is created, and may be null.
         */
        private val message = exception.localizedMessage
        /**
         * Shows only the message, not the exception type or stack trace.
         */
        override fun toString(): String = "[ApiResponse.Exception](message=$message)"
    }

}
