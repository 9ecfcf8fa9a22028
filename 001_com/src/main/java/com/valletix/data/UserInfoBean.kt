package com.valletix.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.valletix.extension.retCodeIsSuccess
import com.valletix.json.JsonString
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserInfoBean(
    var retcode: String?,
    val tips: String?,
    var msg: String?,
    val description: String?,
    val certificationUrl: String?,
    val status: String?,
    val code_desc: String?,
    val userid: String?,
    val im_user: String?,
    val role: String?,
    val phonenum: String?,
    val email: String?,
    val login_time: String?,
    val changetime: String?,
    val sessionid: String?,
    val user_auth: String?,
    val head_image: String?,
    val nick_name: String?,
    val regtime: String?,
    val hw_unionid: String?,
    val is_member: Boolean = false,
    val is_vip: Boolean = false,
    val is_first_login: Boolean = false,
    val is_from_set_pwd: Boolean = false,
    val has_nickname: Boolean = false,
    val member_sales_page: String?,
    val member_remaining_days: Int = 0,
    val clickbook_remainings: Int = 0,
    val bind_phone: Boolean = false,
    val member_icon: String?,
    @JsonString
    val action: String?
) : Parcelable {
    var ex_idstr: String? = null
    var ex_emailstr: String? = null

    val isSuccess: Boolean
        get() = retcode.retCodeIsSuccess()
}
