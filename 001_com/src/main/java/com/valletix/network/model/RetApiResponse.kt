/*
 * Generic API response envelope: a return code, several message fields and a typed data payload,
 * read by RetApiResponseJsonAdapter.
 */
package com.valletix.network.model

import com.valletix.extension.retCodeIsSuccess
import com.squareup.moshi.JsonClass

/**
 * 描述： 默认Api 检查返回数据
 */
@JsonClass(generateAdapter = true)
open class RetApiResponse<T>(
    var retcode:String? = null,
    var msg: String? = null,
    var message:String? = null,
    val data: T? = null,
    val description: String? = null,
    val desc:String?=null,
    val tips: String? = null) {
    /**
     * Derived only from retcode through retCodeIsSuccess.
     */
    val isSuccess: Boolean
        get() {
            return retcode.retCodeIsSuccess()
        }
}
