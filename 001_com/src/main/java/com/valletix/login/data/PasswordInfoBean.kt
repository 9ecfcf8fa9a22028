/*
 * Holds the pwd_control value of an API response, parsed by a generated Moshi adapter.
 */
package com.valletix.login.data

import com.valletix.network.model.RetApiResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordInfoBean(
    // 密码防护
    val pwd_control: PwdControlBean?,
) : RetApiResponse<Any>()
