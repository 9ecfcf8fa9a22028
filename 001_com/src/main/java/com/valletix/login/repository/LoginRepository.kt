/*
 * Wraps the login endpoints of LoginApiService as suspend functions for callers. The Retrofit
 * service is built once, on first use, from NetworkModule.retrofit. Most methods forward their map
 * unchanged. A few add the device id or pick between endpoints before the call.
 */
package com.valletix.login.repository

import com.valletix.app.AppUtil
import com.valletix.data.UserInfoBean
import com.valletix.login.apiservice.LoginApiService
import com.valletix.login.data.CheckUserAjaxBean
import com.valletix.login.data.LoginInfoBean
import com.valletix.login.data.PasswordInfoBean
import com.valletix.login.data.SmsVerifyCodeBean
import com.valletix.network.di.NetworkModule
import com.valletix.network.model.RetApiResponse
import retrofit2.create

class LoginRepository {

    /**
     * `by lazy` creates the service on first access, with synchronized initialization by default.
     * NetworkModule.retrofit must therefore be usable before the first request.
     */
    private val loginApi by lazy { NetworkModule.retrofit.create<LoginApiService>() }

    /**
     * The return type is inferred from LoginApiService.phoneValid.
     */
    suspend fun phoneValid(body: Map<String, String>) = loginApi.phoneValid(body)

    suspend fun syLogin(body: Map<String, String>): LoginInfoBean = loginApi.syLogin(body)

    suspend fun requestPwdInfo(): PasswordInfoBean = loginApi.requestPwdInfo()

    suspend fun quickLogin(body: Map<String, String>): UserInfoBean = loginApi.quickLogin(body)

    suspend fun getCapUk(): RetApiResponse<Any> = loginApi.getCapUk()

    suspend fun weChatLogin(map: Map<String, String>): LoginInfoBean = loginApi.weChatLogin(map)

    /**
     * The request body has two keys: the token under "id_token" and AppUtil.getDeviceID() under
     * "dev_id".
     */
    suspend fun googleLogin(token:String):UserInfoBean= loginApi.googleLogin(mutableMapOf<String, String>().apply {
        this["id_token"] = token
        this["dev_id"] = AppUtil.getDeviceID()
    })

    /**
     * Same shape as googleLogin, but the token goes under "access_token".
     */
    suspend fun facebookLogin(token:String):UserInfoBean = loginApi.facebookLogin(mutableMapOf<String, String>().apply {
        this["access_token"] = token
        this["dev_id"] = AppUtil.getDeviceID()
    })

    suspend fun bindPhoneOrEmail(
        map: Map<String, String?>,
        isFirst: String?,
        isBindEmail: Boolean,
    ): LoginInfoBean {
        // isBindEmail selects the endpoint: true calls bindEmail(map, isFirst), false calls
        // bindPhone with the same arguments.
        return if (isBindEmail) {
            loginApi.bindEmail(map, isFirst)
        } else {
            loginApi.bindPhone(map, isFirst)
        }
    }

    suspend fun checkUser(map: Map<String, String>) = loginApi.checkUser(map)

    suspend fun checkUserAjax(map: Map<String, String>): CheckUserAjaxBean = loginApi.checkUserAjax(map)

    /**
     * The device id is passed to changePhone as its own argument, not inside the map.
     */
    suspend fun changePhone(map: Map<String, String?>): LoginInfoBean = loginApi.changePhone(map, AppUtil.getDeviceID())

    suspend fun captchaLogin(map: Map<String, String?>):UserInfoBean = loginApi.captchaLogin(map)

    suspend fun passwordLogin(map:Map<String, String>):UserInfoBean = loginApi.passwordLogin(map)

    /**
     * path is forwarded to sendcaptcha as given, so the caller chooses which captcha endpoint is
     * hit.
     */
    suspend fun sendCaptcha(
        path: String,
        body: Map<String, String>,
        source: String?,
        is_first: String?,
    ): SmsVerifyCodeBean = loginApi.sendcaptcha(path, body, source, is_first)

}
