package com.valletix.login.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 登录 param
 * @property needAlert Boolean 对话框弹出显示 true:需要 false:不需要
 * @property tips String? 对话框内容
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LoginParams(
    var needAlert: Boolean = true,
    var tips: String? = null,
    override var phone: String? = null,
    override val from_stage: String? = null,
    val password: String? = null,
    var accountType: AccountType = AccountType.PHONE
) : BaseLoginParams(phone, from_stage), Parcelable
