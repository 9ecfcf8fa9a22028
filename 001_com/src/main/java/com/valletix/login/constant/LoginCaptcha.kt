/*
 * String keys that name which verification-code flow a request belongs to: login, password setting
 * or voice login.
 */
package com.valletix.login.constant

//登录要用到的验证码
object LoginCaptcha {
    //登录时的验证码
    const val CAPTCHA_LOGIN = "captcha_login"

    //设置密码时的验证码
    const val CAPTCHA_PWD = "captcha_pwd"

    const val CAPTCHA_VOICE_LOGIN = "captcha_voice_login" // 语音验证码
}
