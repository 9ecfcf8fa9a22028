package com.valletix.login.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 登录 param
 * type：类型
 */
@Parcelize
data class LoginVerifyParams(
    val type: LoginFunctionType,
    override val phone: String,
    override val from_stage: String? = null,
    // 验证验证码描述，不是必传
    val verifyTitle: String? = null
) : BaseLoginParams(phone, from_stage), Parcelable
