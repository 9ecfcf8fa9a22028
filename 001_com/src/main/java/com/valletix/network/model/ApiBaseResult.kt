package com.valletix.network.model

import com.valletix.network.model.exception.ApiException
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * API返回实体类父类
 *
 * @property isSuccess 是否请求成功标识, 0会返回true
 * @property responseData 如果请求结果是0则直接返回data, 否则直接抛出异常
 * @property flowData 直接返回一个Flow
 * @property response 如果是0则返回Response.Success(data)，否则返回Response.Error
 * @param message 错误消息
 * @param code 错误码
 * @param data 具体数据泛型
 */
@Suppress("PropertyName")
@JsonClass(generateAdapter = true)
data class ApiBaseResult<T>(
    val message: String? = "",
    val code: Int = -1,
    val data: T? = null,
) {

    /**
     * Only code 0 counts as success; a response without a code gets the default -1 and reads as
     * failure.
     */
    val isSuccess: Boolean get() = code == 0

    /**
     * Reading this throws ApiException on failure, so callers must check isSuccess first or catch.
     */
    val responseData: T?
        get() =
            if (isSuccess) {
                data
            } else {
                throw ApiException(code, message)
            }

    /**
     * Throws as soon as the getter is read, before the flow is collected.
     */
    val flowData: Flow<T?>
        @Throws(ApiException::class)
        get() =
            if (isSuccess) {
                flowOf(data)
            } else {
                throw ApiException(code, message)
            }

    /**
     * Unlike responseData and flowData, this never throws; a failure becomes an Error value.
     */
    val response: ApiResponse<T?>
        get() =
            if (isSuccess)
                ApiResponse.Success(data)
            else
                ApiResponse.Error(ApiException(code, message))

}
