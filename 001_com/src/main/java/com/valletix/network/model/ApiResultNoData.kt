package com.valletix.network.model

import com.squareup.moshi.JsonClass

/**
 * 请求返回的实体类父类
 *
 * @see ApiBaseResult
 * @property code 错误码：0表示成功，其它都是错误
 * @property message 错误信息
 */
@Suppress("PropertyName")
@JsonClass(generateAdapter = true)
data class ApiResultNoData(
    val message: String? = "",
    val code: Int = -1
) {

    /**
     * 是否请求成功标识, 0会返回true
     */
    val isSuccess get() = (code == 0)

}
