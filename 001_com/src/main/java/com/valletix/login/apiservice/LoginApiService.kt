/*
 * Declares the Retrofit suspend endpoints for account work: fetching user info, sending
 * verification codes, logging in by code, password, guest, quick or third-party token, binding or
 * changing phone and email, and logging out. Each method sends its map as the JSON body or as
 * query parameters and parses the reply into UserInfoBean, LoginInfoBean, CheckUserAjaxBean,
 * SmsVerifyCodeBean, PasswordInfoBean, a raw JSONObject or the shared RetApiResponse. Many paths
 * already carry api_source=app in their query string, and Retrofit appends any @Query or @QueryMap
 * values after it. Every path starts with a slash, so Retrofit resolves it from the host root and
 * drops any path in the base URL.
 */
package com.valletix.login.apiservice

import com.valletix.data.UserInfoBean
import com.valletix.login.data.CheckUserAjaxBean
import com.valletix.login.data.LoginInfoBean
import com.valletix.login.data.PasswordInfoBean
import com.valletix.login.data.SmsVerifyCodeBean
import com.valletix.network.model.RetApiResponse

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

//登录相关接口
interface LoginApiService {

    //获取用户信息
    @GET("/auth/getuserinfo")
    suspend fun getUserInfo(@Query("refresh") refresh: Boolean?): UserInfoBean

    //短信验证码
    @POST("/auth/sendcaptcha/{path}/?api_source=app")
    suspend fun sendcaptcha(
        @Path("path") path: String,
        @Body body: Map<String, String>,
        @Query("source") source: String?,
        @Query("is_first") is_first: String?
    ): SmsVerifyCodeBean

    /**
     * Sends no body and reads only the common response fields; the generic type is Any, so no
     * payload is parsed.
     */
    @POST("/auth/logout")
    suspend fun logout(): RetApiResponse<Any>

    //游客登录
    @POST("/auth/tourist_login")
    suspend fun touristLogin(@Body param: Map<String, String>) : JSONObject?

    //验证码登录
    @POST("/auth/captcha_login?api_source=app")
    suspend fun captchaLogin(@Body body: Map<String, String?>): UserInfoBean

    //获取验证码所需的uk
    @GET("/auth/get_cap_uk/?api_source=app")
    suspend fun getCapUk(): RetApiResponse<Any>

    //facebook快捷登录
    @POST("/auth/login/facebook?api_source=app")
    suspend fun facebookLogin(@Body map: Map<String, String?>): UserInfoBean

    //检测手机号是否注册过
    @POST("/auth/checkuser/?api_source=app")
    suspend fun checkUser(@Body body: Map<String, String>): RetApiResponse<Any>

    //检测手机号是否注册过
    @POST("/auth/checkuser_ajax/?api_source=app")
    suspend fun checkUserAjax(@Body body: Map<String, String>): CheckUserAjaxBean

    //密码登录
    @POST("/auth/login?api_source=app")
    suspend fun passwordLogin(@Body body: Map<String, String>): UserInfoBean

    //绑定手机号/邮箱
    @POST("/auth/binding/email?api_source=app")
    suspend fun bindEmail(@Body body: Map<String, String?>,@Query("is_first") is_first:String?): LoginInfoBean

    /**
     * Works like bindEmail: the same body map and optional is_first query. The bound user comes
     * back inside login_info of LoginInfoBean.
     */
    @POST("/auth/binding/phone?api_source=app")
    suspend fun bindPhone(@Body body: Map<String, String?>,@Query("is_first") is_first:String?): LoginInfoBean

    // 变更手机号
    @POST("/auth/chmobile/?api_source=app")
    suspend fun changePhone(@Body body: Map<String, String?>, @Query("dev_id") dev_id: String?): LoginInfoBean

    //一键登录用户手机号码校验
    @POST("/auth/jalrorix_quick_login/valid_phone")
    suspend fun phoneValid(@Body body: Map<String, String>): RetApiResponse<Any>

    //闪验登录
    @POST("/auth/shanyan/login2/")
    suspend fun syLogin(@Body body: Map<String, String>): LoginInfoBean

    /**
     * Takes no parameters and, unlike most calls here, adds no api_source=app query.
     */
    @GET("/auth/jalrorix_pwd_info")
    suspend fun requestPwdInfo(): PasswordInfoBean

    //谷歌快捷登录
    @POST("/auth/login/google?api_source=app")
    suspend fun googleLogin(@Body map: Map<String, String?>): UserInfoBean

    //快速登录
    @POST("/auth/jalrorix_quick_login/login")
    suspend fun quickLogin(@Body body: Map<String, String>): UserInfoBean

    //微信登录
    @GET("/auth/wechat_ajax?api_source=app")
    suspend fun weChatLogin(@QueryMap map: Map<String,String>): LoginInfoBean
}
