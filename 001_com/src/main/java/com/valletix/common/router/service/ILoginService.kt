/*
 * Declares the account contract that callers reach through TheRouter. It covers starting the
 * bind-phone, bind-email and password-change flows with an optional source stage, general and
 * password login, the write-off agreement dialog, tourist login or user-info refresh, and the
 * stored login history. Results arrive either through a per-call LoginResultAction callback or
 * through registered LoginEventListener instances, with removeLoginEventListener as the paired
 * removal. passwordLogin is declared to throw JSONException.
 */
package com.valletix.common.router.service

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.event.LoginResultAction
import com.valletix.common.listener.LoginEventListener
import com.therouter.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * login takes a receiver-style LoginResultAction lambda, while passwordLogin takes a plain
 * one-argument lambda; both callbacks default to null.
 */
@Singleton
interface ILoginService {

    /**
     * 修改手机号
     * @param[fromStage] 来源入口
     */
    fun modifyBindPhoneNumber(fromStage: String?=null)
    /**
     * 修改邮箱
     */
    fun modifyBindEmail(fromStage: String?=null)
    /**
     * 修改密码
     */
    fun modifyPassword(fromStage: String?=null)
    /**
     * 登陆
     * @param[jsonObject] 登录原始数据，可空
     */
    fun login(jsonObject:JSONObject?=null, listener : (LoginResultAction.() -> Unit)?=null)
    /**
     * 显示注销协议弹窗
     */
    fun showWriteOffHintDialog(context: Context)

    /**
     * 密码登录
     * @param[phone] 手机号
     * @param[password] 密码
     */
    @Throws(JSONException::class)
    fun passwordLogin(phone : String,password : String?,listener : ((LoginResultAction) -> Unit)?=null)

    /**
     * 添加登录、退出事件监听
     * @param[listener] 监听
     */
    fun addLoginEventListener(listener: LoginEventListener)

    /**
     * 添加登录事件监听
     * @param[owner] 生命周期持有者
     * @param[listener] 监听
     */
    fun addLoginEventListener(owner: LifecycleOwner, listener: LoginEventListener)

    /**
     * 移除登录态监听
     * - 见[addLoginEventListener]
     */
    fun removeLoginEventListener(listener: LoginEventListener)

    /**
     * 请求游客登录或获取用户信息
     */
    fun requestTouristLoginOrGetUserInfo()

    /**
     * 登录历史记录
     */
    fun loginHistoricalRecord(): String?

}
