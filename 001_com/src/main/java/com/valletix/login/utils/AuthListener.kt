/*
 * Callback for an auth attempt, reporting loading, the user on success, or a failure message.
 */
package com.valletix.login.utils

import com.valletix.data.UserInfoBean

interface AuthListener {
    fun onLoading()
    fun onSuccess(userInfoBean: UserInfoBean)
    fun onFail(message: String)
}
