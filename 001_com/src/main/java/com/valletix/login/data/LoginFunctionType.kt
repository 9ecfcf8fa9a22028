package com.valletix.login.data

//登录功能类型
enum class LoginFunctionType {
    // 验证码登录
    TYPE_VERIFY_LOGIN,

    // 密码登录，验证码设置密码
    TYPE_PWD_LOGIN,

    // 修改密码（找回密码）
    TYPE_MODIFY_PWD,

    // 手机号绑定
    TYPE_BIND_PHONE,

    // 修改手机，原手机号验证
    TYPE_CHANGE_OLD_PHONE,

    // 修改手机，更换新手机
    TYPE_CHANGE_NEW_PHONE,

    // 邮箱绑定
    TYPE_BIND_EMAIL,

    // 修改邮箱，原邮箱验证
    TYPE_CHANGE_OLD_EMAIL,

    //修改邮箱，更换新邮箱
    TYPE_CHANGE_NEW_EMAIL
}
