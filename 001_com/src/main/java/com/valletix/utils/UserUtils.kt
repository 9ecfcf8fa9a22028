/*
 * Keeps the logged-in user in memory and in UserPreferences, and reads fields from it.
 * loginSuccess writes both stores and logout clears both. getUserInfo reloads from preferences
 * when the memory copy is null, so every getter works after a process restart. The status string
 * maps to 0 (none), 1 ("login") or 2 ("tourist"), and the login checks, text and tag all derive
 * from that value.
 */
package com.valletix.utils

import com.valletix.data.UserInfoBean
import com.valletix.extension.remove
import com.valletix.preferences.UserPreferences

/**
 * 用户信息工具类
 */
object UserUtils {
    /**
     * In-memory copy of the user. Null means either not loaded yet or logged out.
     */
    private var userInfo: UserInfoBean? = null
    var userAction: String? = null

    @JvmStatic
    fun loginSuccess(userInfoBean: UserInfoBean) {
        this.userInfo = userInfoBean
        // The phone number is stored separately, and only when it is non-empty, so an empty one
        // does not overwrite an earlier value.
        if (userInfoBean.phonenum.isNullOrEmpty().not()) {
            UserPreferences.loginPhoneNumber = userInfoBean.phonenum
        }
        UserPreferences.userInfo = userInfoBean
        userAction = userInfoBean.action
    }
    @JvmStatic
    fun logout() {
        userInfo = null
        UserPreferences.userInfo = null
        // Also removes the stored entry by property name, beyond setting it to null.
        UserPreferences.remove(UserPreferences::userInfo.name)
    }

    @JvmStatic
    fun getUserInfo() : UserInfoBean? {
        if (userInfo == null) {
            userInfo = UserPreferences.userInfo
        }
        return userInfo
    }

    @JvmStatic
    fun isLogin() : Boolean = getLoginStateToInt() > 0
    @JvmStatic
    fun isRealLogin() : Boolean = getLoginStateToInt() == 1
    @JvmStatic
    fun isTouristLogin() : Boolean = getLoginStateToInt() == 2

    @JvmStatic
    fun getUserPhone() : String = getUserInfo()?.phonenum ?: ""
    @JvmStatic
    fun getUserEmail() : String = getUserInfo()?.email ?: ""
    @JvmStatic
    fun getUserEncryptPhone() : String {
        // 手机号第 4 到第 7 位显示为 *
        val phone = getUserPhone()
        return StringUtil.getPhoneWithSymbol(phone)
    }
    @JvmStatic
    fun getUserNickName() : String = getUserInfo()?.nick_name ?: ""
    @JvmStatic
    fun getUserAvatar() : String = getUserInfo()?.head_image ?: ""
    @JvmStatic
    fun getSessionId() : String = getUserInfo()?.sessionid ?: ""
    @JvmStatic
    fun getUserId() : String = getUserInfo()?.userid ?: ""
    /**
     * With no user, or with a null status, the state is "logout", which statusLogin maps to 0.
     */
    fun getLoginState() : String = getUserInfo()?.status ?: "logout"
    @JvmStatic
    fun getExpireTime() : String = DateUtil.parseTimeString(getUserInfo()?.changetime).toString()
    @JvmStatic
    fun getUserIdToLong() : Long {
        return try {
            // A userid that is not numeric throws inside toLong and gives -1, the same value as no
            // user.
            getUserInfo()?.userid?.toLong() ?: -1
        } catch (e : Exception) {
            e.printStackTrace()
            -1
        }
    }
    @JvmStatic
    fun getUserRegTime() = getUserInfo()?.regtime ?: ""
    private fun getLoginStateToInt() : Int = statusLogin(getLoginState())

    /**
     * 登录状态 0：未登录 1：真实登录 2：游客登录
     */
    fun statusLogin(status: String?): Int {
        return if (status == "login") 1
        else if (status == "tourist") 2
        else 0
    }
    @JvmStatic
    fun getLoginStatusText() : String {
        return when(getLoginState()) {
            "login"   -> "已登录"
            "tourist" -> "游客登录"
            else      -> "未登录"
        }
    }
    @JvmStatic
    fun getLoginStatusTag() : String {
        return when(getLoginState()) {
            "login"   -> "login_true"
            "tourist" -> "login_yk"
            else      -> "login_false"
        }
    }
    @JvmStatic
    fun isMember() : Boolean = getUserInfo()?.is_member ?: false
    @JvmStatic
    fun isVip() : Boolean = getUserInfo()?.is_vip ?: false
}
