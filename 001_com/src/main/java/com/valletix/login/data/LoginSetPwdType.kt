package com.valletix.login.data

/**
 * 登录 设置或修改 密码 type
 */
enum class LoginSetPwdType {
    /**
     * Whether a password is being set or an existing one is being changed.
     */
    TYPE_SET_PWD, TYPE_MODIFY_PWD
}
