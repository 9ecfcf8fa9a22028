package com.valletix.login.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 登录 param
 * type：类型
 * token: 安全密码 token
 */
@Parcelize
data class LoginSetPwdParams(
    val type: LoginSetPwdType,
    val token: String?,
    val captcha: String,
    override val phone: String,
    override val from_stage: String?
) : BaseLoginParams(phone, from_stage), Parcelable
