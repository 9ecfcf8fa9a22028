/*
 * Moshi-serialized result of an operator phone-number lookup: error code and descriptions, the
 * number, its carrier, and privacy protocol name and URL, each mutable with a default.
 */
package com.valletix.shanyan.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyPhoneInfo(
    // 错误码
    var innerCode: Int = 0,
    // 错误描述
    var innerDesc: String? = null,
    // 错误描述
    var message: String? = null,
    // 运营商获取的手机号码
    var number: String? = null,
    // 所属运营商(ShanYanConstants.OtherConstant)
    var telecom: String? = null,
    // 用户隐私协议名称
    var protocolName: String? = null,
    // 用户隐私协议url
    var protocolUrl: String? = null
)
