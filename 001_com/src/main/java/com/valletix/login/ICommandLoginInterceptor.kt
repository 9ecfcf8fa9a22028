/*
 * Handles login and account commands that arrive by name through CommandManager, with each
 * @CommandName method mapping one command string to an action. Most actions get ILoginService from
 * TheRouter and call it. When the router is not initialised, the lookup yields null, so the
 * command only logs and does nothing else. The WeChat and redirect flows answer back through the
 * receiving CommandManager, with sendCommand for a wxoauthRsp command or handleCommand for an
 * openview command. Login state is shared through the UserUtils, LoginInterceptManager and
 * AppPreferences singletons.
 */
package com.valletix.login

import androidx.lifecycle.lifecycleScope
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.router.service.ILoginService
import com.valletix.data.UserInfoBean
import com.valletix.extension.showToast
import com.valletix.language.R
import com.valletix.login.data.AccountType
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginParams
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.login.ui.activity.LoginActivity
import com.valletix.login.utils.AuthListener
import com.valletix.login.utils.GoogleAuthUtils
import com.valletix.login.utils.LoginUtil
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.wx.WXHelper
import com.valletix.wx.WeChatAuthCallBack
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 登录模块处理拦截响应
 */
@CommandScope
object ICommandLoginInterceptor : BaseModuleCommandInterceptor() {


    /**
     * 打开登录页面
     */
    @CommandName(commandName = "command_openloginview")
    fun CommandManager.commandOpenLoginView(jsonObject: JSONObject?) {
        //跳转(打开URL)
        val redirect = jsonObject?.optString("redirect");
        // With a redirect, login is offered only to a logged-out user, and the redirect is chained
        // as a follow-up. For example, {"redirect":"x"} while logged out hands the service a
        // nextAction that dispatches {"command":"openview","url":"x"} on this same CommandManager.
        if (!redirect.isNullOrEmpty()) {
            // An already logged-in user gets no login and no navigation, because the redirect is
            // not opened either.
            if (UserUtils.isRealLogin()) {
                LOG.d(TAG, "command_openloginview 本地是登录，中断命令执行")
            } else {
                // Returns null before TheRouter is initialised, so the safe call below skips
                // login.
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
                    null
                } else {
                    TheRouter.get(ILoginService::class.java)
                }
                // The nextAction captures redirect and this CommandManager, so the openview
                // command goes back through the manager that received this one.
                service?.login(listener = {
                    nextAction = {
                        //跳转到指定页面
                        val openViewCommand = JSONObject()
                        openViewCommand.put("command", "openview")
                        openViewCommand.put("url", redirect)
                        this@commandOpenLoginView.handleCommand(openViewCommand)
                    }
                }, jsonObject = jsonObject)
            }
        } else {
            // Without a redirect, login is requested whatever the current login state is, and the
            // original JSON is passed through unchanged.
            val service = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
                null
            } else {
                TheRouter.get(ILoginService::class.java)
            }
            service?.login(jsonObject = jsonObject)
        }
    }

    /**
     * 修改密码
     */
    @CommandName(commandName = "command_openchangepwdview")
    fun commandOpenChangePwdView() {
        // Same guarded lookup as above: with an uninitialised router, this command logs and has no
        // other effect.
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        service?.modifyPassword()
    }

    /**
     * 修改手机号
     */
    @CommandName(commandName = "command_openchangephoneview")
    fun commandOpenChangePhoneView() {
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        service?.modifyBindPhoneNumber()
    }

    /**
     * 修改邮箱
     */
    @CommandName(commandName = "command_openChangeEmailView")
    fun commandOpenChangeEmailView() {
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        service?.modifyBindEmail()
    }

    /**
     * 登录态
     */
    @CommandName(commandName = "command_loginstatus")
    fun CommandManager.commandLoginStatus(data: JSONObject) {
        // optString gives "" for a missing key, so an absent status reaches the error branch. The
        // value "login" is ignored, and any other non-empty value, such as "logout", logs the user
        // out.
        val status = data.optString("status")
        if (status.isNullOrEmpty()) {
            showErrorTips("command_loginstatus status isempty")
        } else if ("login" != status) {
            // 登出
            UserUtils.logout()

            // 通知登录状态改变
            LoginInterceptManager.get().logoutSuccessNotification()
            // The toast text comes from the application context, so it does not depend on an
            // activity being present.
            showToast(ActivityManager.getApplication().getString(R.string.logout_success))
        }
    }

    /**
     * 微信授权请求
     */
    @CommandName(commandName = "command_wxoauthReq")
    fun CommandManager.commandWxOauthReq(jsonObject: JSONObject) {
        // state stays null when there is no oauthreq object, and becomes "" when the object exists
        // but has no state key.
        val oauthReq = jsonObject.optJSONObject("oauthreq")
        var state: String? = null
        if (oauthReq != null) {
            state = oauthReq.optString("state")
        }
        //已安装微信（且未开启扫码模拟）或缺少页面上下文时拉起微信授权，否则走扫码登录
        if (WXHelper.isWXInstalled() && !AppPreferences.mockWxQrLoginSwitch
            || (activity == null || context == null)
        ) {
            // In this branch a missing oauthreq ends the command with no response sent.
            if (oauthReq != null) {
                val scope = oauthReq.optString("scope")
                if (scope != null) {
                    // On failure the returned code is shown as toast text. On success a wxoauthRsp
                    // command carrying the code is sent back through this CommandManager.
                    WXHelper.login(scope, state, object : WeChatAuthCallBack {
                        override fun onResult(success: Boolean, code: String?) {
                            if (!success) {
                                showToast(code)
                            } else {
                                // 微信接口获取code
                                LOG.d(TAG, "绑定微信 code：$code")
                                val resultObject = JSONObject()
                                resultObject.put("command", "wxoauthRsp")
                                resultObject.put("code", code)
                                this@commandWxOauthReq.sendCommand(resultObject)
                            }
                        }
                    })
                }
            }
        } else {
            //扫码后的回调
            NavigationUtils.addActionInterceptor(
                "jalrorix://action/wx/qr_login_callback",
                activity
            ) { _, navigator ->
                val code = navigator.extras.getString("code", null)
                // The interceptor is registered before the QR page opens, so that the later
                // qr_login_callback action is caught here and turned into a wxoauthRsp reply.
                LOG.d(TAG, "扫码绑定微信 code：$code")
                val resultObject = JSONObject()
                resultObject.put("command", "wxoauthRsp")
                resultObject.put("code", code)
                // The scope "wx_qrcode_scan" marks the reply as coming from a scan, which sets it
                // apart from the app-auth reply that carries no scope.
                resultObject.put("scope", "wx_qrcode_scan")
                sendCommand(resultObject)
                true
            }
            // This branch runs only when activity and context are both non-null, because either
            // being null selects the branch above.
            WXHelper.openWXQrLoginUrl(context!!)
        }
    }

    /**
     * 接受到微信的的code  -- 普通登录，？网页第三方登录
     */
    @CommandName(commandName = "command_wxoauthRsp")
    fun commandWxOauthRsp() {
    }

    /**
     * 刷新用户信息
     */
    @CommandName(commandName = "command_reflesh_user_info")
    fun CommandManager.commandRefreshUserInfo() {
        //刷新用户个人信息
        handlerActivity?.lifecycleScope?.launch {
            // Runs only when handlerActivity exists, and lifecycleScope cancels the refresh if
            // that activity is destroyed.
            LoginUtil.getUserInfoData(true)
        }
    }

    /**
     * 绑定手机
     */
    @CommandName(commandName = "command_openbindphoneview")
    fun commandOpenBindPhoneView(jsonObject: JSONObject) {
        // Opens the login screen in bind-phone mode, tagged with from_stage "command". The JSON
        // argument is not read.
        LoginActivity.startActivity(
            LoginFunctionType.TYPE_BIND_PHONE,
            LoginParams(from_stage = "command", accountType = AccountType.PHONE)
        )
    }

    /**
     * 绑定邮箱
     */
    @CommandName(commandName = "command_openBindEmailView")
    fun commandOpenBindEmailView(jsonObject: JSONObject) {
        // Same as the phone case, but in bind-email mode with the MAIL account type.
        LoginActivity.startActivity(
            LoginFunctionType.TYPE_BIND_EMAIL,
            LoginParams(from_stage = "command", accountType = AccountType.MAIL)
        )
    }

    /**
     * 绑定google
     */
    @CommandName(commandName = "command_authBindGoogle")
    fun CommandManager.commandAuthBindGoogle(jsonObject: JSONObject) {
        // Without an activity there is nothing to host the dialog or the Google flow, so the
        // command returns silently.
        val activity = this.activity ?: return
        val progressDialog = LoadingDialog.Builder(activity)
        GoogleAuthUtils.authLogin(activity, object : AuthListener {
            override fun onLoading() {
                progressDialog.showLoading("绑定中...")
            }

            // The user is stored before the refresh starts. Because launch does not wait,
            // sendLoginEvent fires before getUserInfoData finishes.
            override fun onSuccess(userInfoBean: UserInfoBean) {
                showToast("绑定成功")
                progressDialog.hideLoading()
                UserUtils.loginSuccess(userInfoBean)
                activity.lifecycleScope.launch {
                    LoginUtil.getUserInfoData(showLoading = false)
                }
                LoginInterceptManager.get().sendLoginEvent()
            }

            // The loading dialog is hidden before the failure message is shown, so the two do not
            // overlap.
            override fun onFail(message: String) {
                progressDialog.hideLoading()
                showToast(message)
            }

        })
    }

    /**
     * 绑定facebook
     */
    @CommandName(commandName = "command_authBindFacebook")
    fun CommandManager.commandAuthBindFacebook(jsonObject: JSONObject){
        showToast("TODO dev 绑定Facebook")
    }
}
