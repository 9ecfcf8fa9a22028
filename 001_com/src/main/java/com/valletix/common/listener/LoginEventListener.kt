/*
 * Login and logout callbacks; implementers must supply only loginSuccess.
 */
package com.valletix.common.listener

/**
 * 登录成功，回调
 * 登出成功，回调
 **/
interface LoginEventListener {

    fun loginSuccess()

    fun logoutSuccess(){}
}
