/*
 * Reply to a login or binding call that carries the user's info in login_info, beside the common
 * response fields.
 */
package com.valletix.login.data

import com.valletix.data.UserInfoBean
import com.valletix.network.model.RetApiResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginInfoBean(val login_info: UserInfoBean?) : RetApiResponse<Any>()
