/*
 * Runs the shared sign-in routes for login screens: one-key phone login, SMS code login, WX auth
 * or QR scan, Google auth, and phone/email binding. Each server reply is funnelled into
 * handleLoginResult. Requests go through the activity-scoped LoginViewModel inside lifecycleScope
 * coroutines. showBlockLoading is raised before a request, and showSnack or hideBlockLoading
 * clears it afterwards. SMS sending caches a captcha user key between calls and reports its
 * outcome to subclasses through getVerifyCodeResult, with image-captcha input handed back via
 * inputImageVerifyCodeDone. A completed login stores the session, refreshes user data, finishes
 * every open login activity, then notifies LoginInterceptManager.
 */
package com.valletix.login.ui.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.androidadvance.topsnackbar.TSnackbar
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AbsTgaEvent
import com.valletix.app.UAUtils
import com.valletix.common.base.AutoSizeBaseBindingActivity
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.event.MessageEvent
import com.valletix.data.UserInfoBean
import com.valletix.extension.launchForResult
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.language.R
import com.valletix.login.R as LoginR
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginInfoBean
import com.valletix.login.data.LoginParams
import com.valletix.login.data.LoginVerifyParams
import com.valletix.login.data.SmsVerifyCodeBean
import com.valletix.login.dialog.LoginVerifyDialog
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.login.manager.LoginState
import com.valletix.login.utils.AuthListener
import com.valletix.login.utils.GoogleAuthUtils
import com.valletix.login.utils.LoginUtil
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.preferences.UserPreferences
import com.valletix.router.NavigationUtils
import com.valletix.utils.AnimaUtil
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.wx.WXHelper
import com.valletix.wx.WeChatAuthCallBack
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Subclasses supply the view binding and must implement getVerifyCodeResult and
 * inputImageVerifyCodeDone. They may override handleSetPwd to react to the password-setup branch
 * of a login reply.
 */
abstract class BaseLoginActivity<VB : ViewBinding> : AutoSizeBaseBindingActivity<VB>() {

    /**
     * 标记微信登录
     */
    private var wxLoginFlag = false

    /**
     * 获取验证码所需的Key，为空时需重新获取
     */
    private var capUserKey: String? = null

    /**
     * Passed unchanged to the bind-phone page opened after a first WX login. Its from_stage is
     * also copied into LoginVerifyParams when the server answers MAX_DEVICE.
     */
    var params: LoginParams = LoginParams()

    /**
     * Obtained with viewModels(), so every request method below talks to the same instance, which
     * is scoped to this activity.
     */
    protected val loginVm: LoginViewModel by viewModels()

    /** 埋点页面信息 */
    lateinit var tga_page: String

    /**
     * Both tga fields are lateinit: a subclass must assign them before tgaEvent runs, or reading
     * them throws UninitializedPropertyAccessException.
     */
    lateinit var tga_from_page: String

    /**
     * Builds a JSON payload from the two page fields. A null button reports a page-enter event.
     * Any non-null button is added under the "button" key and reported as a click instead.
     */
    fun tgaEvent(button: String?) {
        JSONObject().apply {
            put("page", tga_page)
            put("from_page", tga_from_page)
        }.also {
            if (null != button) {
                it.put("button", button)
                AbsTgaEvent.eventClick(it)
            } else {
                AbsTgaEvent.eventPageEnter(it)
            }
        }
    }

    protected fun showSnack(text: String?) {
        // Loading is hidden before the empty check, so callers can pass a null or empty text just
        // to end the loading state without showing any bar.
        hideBlockLoading()
        if (text.isNullOrEmpty())
            return
        
        // The bar is attached to the content root and widened to full width by the layout changes
        // applied before show().
        TSnackbar.make(findViewById(android.R.id.content), text, TSnackbar.LENGTH_SHORT)
            .apply {
                view.apply {
                    if (layoutParams is FrameLayout.LayoutParams) {
                        val params = layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.CENTER_HORIZONTAL
                        layoutParams = params
                    }
                    // Top padding is set to the status bar height, which pushes the text below the
                    // status bar while the bar's background starts at the top edge.
                    setPadding(
                        paddingLeft,
                        ImmersionBar.getStatusBarHeight(this@BaseLoginActivity),
                        paddingRight,
                        paddingBottom
                    )
                    setBackgroundColor(Color.parseColor("#ff0000"))

                    findViewById<TextView>(com.androidadvance.topsnackbar.R.id.snackbar_text).setTextColor(
                        Color.WHITE
                    )
                }
                setMaxWidth(-1)
            }
            .show()
    }

    /**
     * 加载微信登录相关动画
     * */
    protected fun loadWeChatRecommendAnim(wxIconView: View, animView: ImageView) {
        animView.clearAnimation()
        val fromX = 0.9f
        val toX = 1.2f
        val fromY = 0.9f
        val toY = 1.2f

        // Both views are shown only when UAUtils.isApps() returns false. When show reports false,
        // no image is set and no animator is created.
        val wxLayoutVisibility = !UAUtils.isApps()

        wxIconView.show(wxLayoutVisibility)
        if (animView.show(wxLayoutVisibility)) {
            // The image reflects the last persisted login route: lastIsWxLogin is written in
            // loginSuccessAndFinish from wxLoginFlag.
            animView.setImageResource(
                if (UserPreferences.lastIsWxLogin)
                    LoginR.drawable.ic_login_remember
                else LoginR.drawable.ic_login_recomend
            )

            // Scales the image from 0.9 to 1.2 on both axes. With REVERSE and INFINITE repeat,
            // each 800 ms pass runs out and the next runs back, giving a 1600 ms pulse that never
            // ends by itself.
            val anim = ObjectAnimator.ofPropertyValuesHolder(
                animView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromY, toY)
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = LinearInterpolator()
                duration = 800
            }
            // The animator is registered with AnimaUtil together with this activity before it
            // starts, since its infinite repeat gives it no natural end.
            AnimaUtil.animaAttachLifecycle(anim, this)
            anim.start()
        }
    }

    /**
     * Empty by default. handleLoginResult calls it with the server description for the SUCC_PWD
     * retcode, either directly or after the user picks register in the DEL_USER dialog.
     */
    protected open fun handleSetPwd(description: String?) {

    }

    /**
     * Posts a MessageEvent keyed "main_user" on the default EventBus, carrying command "message"
     * and message "refreshview". It is called after a successful phone or email binding.
     */
    protected fun refreshMeFragment() {
        JSONObject().apply {
            put("command", "message")
            put("message", "refreshview")
        }.also { EventBus.getDefault().post(MessageEvent("main_user", "", it)) }
    }

    /**
     * Returns the phone label for true and the email label for false. The result fills the binding
     * error messages in handleBindPhoneResult.
     */
    protected fun getAccountTypeName(isPhoneType: Boolean): String {
        val typeId = if (isPhoneType) R.string.phone else R.string.email
        return getString(typeId)
    }

    /**
     * 一键登录
     */
    protected fun oneKeyLogin(phone: String, getSms: Boolean) {
        val msg = getString(R.string.logging_in)
        showBlockLoading(msg)
        lifecycleScope.launch {
            try {
                val requestBody = LoginUtil.getDeviceOneKeyLoginRequestBody(phone)
                val response = loginVm.quickLogin(requestBody)
                if (response.isSuccess) {   //登录成功
                    // getSms true means the caller wants an SMS fallback: success adds the
                    // trusted-device toast, and failure requests a code instead of showing an
                    // error.
                    if (getSms) {
                        showToast(getString(R.string.trusted_device_auto_login))
                    }
                    handleLoginResult("验证码一键登录", response)
                } else {
                    // Server failures and the network exception below both go through
                    // onKeyLoginFail, which ignores msg when getSms is true.
                    onKeyLoginFail(phone, getSms, response.description)
                }
                LOG.d(TAG, "oneKeyLogin ， userInfoBean = $response")
            } catch (e: Exception) {
                e.printStackTrace()
                onKeyLoginFail(phone, getSms, getString(R.string.network_error))
                LOG.d(TAG, "oneKeyLogin ， Exception =${e.message}")
            }
        }
    }

    private fun onKeyLoginFail(phone: String, getSms: Boolean, msg: String?) {
        // With getSms true, no failure event or snack is produced. Instead a code is requested for
        // the "captcha_login" path, with no image captcha and bind false.
        if (getSms) {
            getVerifyCode("captcha_login", phone, null, false)
        } else {
            tgaLoginResult("验证码一键登录", "登录失败")
            showSnack(msg ?: getString(R.string.login_failed_retry))
        }
    }

    /**
     * 获取验证码
     */
    protected fun getVerifyCode(
        path: String,
        phone: String,
        imgCaptcha: String?,
        bind: Boolean
    ) {
        // No loading is shown here. Every outcome ends in handlerSendVerifyCodeResult or
        // showSnack, and both hide any loading a caller raised.
        lifecycleScope.launch {
            try {
                // capUserKey persists across calls: a non-empty key skips getCapUk. A "BREAK"
                // reply from sending or binding clears it, forcing a fresh key on the next
                // request.
                if (!capUserKey.isNullOrEmpty()) {
                    sendVerifyCode(path, phone, imgCaptcha, bind)
                } else {
                    val response = loginVm.getCapUk()
                    if (response.isSuccess) {
                        // The captcha user key arrives in the response's description field.
                        capUserKey = response.description
                        sendVerifyCode(path, phone, imgCaptcha, bind)
                    } else {
                        sendVerifyCodeFail()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sendVerifyCodeFail()
            }
        }
    }

    private suspend fun sendVerifyCode(
        path: String,
        phone: String,
        imgCaptcha: String?,
        bind: Boolean
    ) {
        try {
            // A null image captcha and a null key are both sent as empty strings.
            val verifyCodeBean = loginVm.sendCaptcha(path, phone, imgCaptcha.orEmpty(), capUserKey.orEmpty(), bind)
            handlerSendVerifyCodeResult(verifyCodeBean)
            LOG.d(TAG, "sendVerifyCode ， verifyCodeBean = $verifyCodeBean")
        } catch (e: Exception) {
            e.printStackTrace()
            sendVerifyCodeFail()
            LOG.d(TAG, "sendVerifyCode ， Exception = ${e.message}")
        }
    }

    /**
     * Every failure path reports 0, the same value as RESULT_ERROR, to the subclass.
     */
    private fun sendVerifyCodeFail() {
        showSnack(getString(R.string.network_error))
        getVerifyCodeResult(0)
    }

    private fun handlerSendVerifyCodeResult(result: SmsVerifyCodeBean) {
        hideBlockLoading()
        if (!result.isSuccess) {
            showSnack(result.message)
            getVerifyCodeResult(0)
            return
        }
        // Only these four msg values are treated as failures. Any other msg, including null, falls
        // through and reports RESULT_SUCCESS.
        when (result.msg) {
            "BREAK" -> {
                capUserKey = null
                showSnack(getString(R.string.code_wrong_or_expired))
                getVerifyCodeResult(0)
                return
            }
            "HAS_SEND" -> {
                showSnack(getString(R.string.code_send_too_frequent))
                getVerifyCodeResult(0)
                return
            }
            "IMGCAPTCHA_ERROR" -> {
                // No error snack is shown when img_code is "NEED". In both cases no result is
                // reported here; the dialog's buttons decide the next step.
                if (result.img_code != "NEED") {
                    showSnack(result.message ?: getString(R.string.captcha_error))
                }
                showImageCodeDialog()
                return
            }
            "SMS_IP_MAXTIMES" -> {
                showSnack(getString(R.string.operation_limit))
                getVerifyCodeResult(0)
                return
            }
        }
        getVerifyCodeResult(RESULT_SUCCESS)
    }

    private fun showImageCodeDialog() {
        LoginVerifyDialog.Builder(this)
            .confirmClick {
                // Confirm raises loading again and passes the typed text to the subclass. Cancel
                // reports 0.
                showBlockLoading(getString(R.string.loading))
                inputImageVerifyCodeDone(it)
            }
            .cancelClick {
                getVerifyCodeResult(0)
            }.show()
    }

    /**
     * 验证码登录
     */
    protected fun captchaLogin(body: Map<String, String?>, result: ((Boolean) -> Unit)? = null) {
        val msg = getString(R.string.loading)
        showBlockLoading(msg)
        lifecycleScope.launch {
            // runCatching sends anything thrown by the request into the onFailure branch, which
            // reports false and shows the network error.
            runCatching {
                loginVm.captchaLogin(body)
            }.onSuccess { userInfoBean ->
                if (userInfoBean.isSuccess) {
                    handleLoginResult("验证码登录", userInfoBean)
                } else {
                    tgaLoginResult("验证码登录", "登录失败")
                    showSnack(userInfoBean.description ?: getString(R.string.network_error))
                }
                // The callback runs only after the login result has been handled or the error
                // snack shown.
                result?.invoke(userInfoBean.isSuccess)
                LOG.d(TAG, "captchaLogin ， userInfoBean =$userInfoBean")
            }.onFailure { e ->
                e.printStackTrace()
                result?.invoke(false)
                tgaLoginResult("验证码登录", "登录失败")
                showSnack(getString(R.string.network_error))
                LOG.d(TAG, "captchaLogin ， Exception =${e.message}")
            }
        }
    }

    /**
     * 微信登录
     */
    protected fun weChatAuthAndLogin() {
        KeyboardUtil.hideSoftKeyBoard(this)
        // Login waits for agreement. The dialog's continue action calls this method again, and it
        // passes the check because changeAgreeState runs before the retry.
        if (!loginVm.isAgreeToLogin()) {
            showAgreePrivacyDialog {
                weChatAuthAndLogin()
            }
            return
        }

        // The installed-app route is used unless mockWxQrLoginSwitch forces the QR route.
        if (WXHelper.isWXInstalled() && !AppPreferences.mockWxQrLoginSwitch) {
            WXHelper.login("snsapi_userinfo", null, object : WeChatAuthCallBack {
                override fun onResult(success: Boolean, code: String?) {
                    // An unsuccessful auth returns silently. No loading has been shown at this
                    // point, so nothing needs clearing.
                    if (!success) {
                        return
                    }
                    requestWeChatLogin(code)
                }
            })
        } else {
            // The interceptor is registered before the QR page opens, so the callback URI carrying
            // the code reaches this activity. The code is then sent with the "wx_qrcode_scan"
            // scope.
            NavigationUtils.addActionInterceptor("jalrorix://action/wx/qr_login_callback", this) { _, navigator ->
                val code = navigator.extras.getString("code", null)
                LOG.d(TAG, "微信扫码登陆code：$code")
                requestWeChatLogin(code, "wx_qrcode_scan")
                true
            }
            WXHelper.openWXQrLoginUrl(this)
        }
    }

    /**
     * 执行微信登录
     */
    protected fun requestWeChatLogin(code: String?, scope: String? = null) {
        // code may be null: handleBindPhoneResult calls this without a code when no cached user
        // info exists.
        val msg = getString(R.string.logging_in)
        showBlockLoading(msg)
        lifecycleScope.launch {
            try {
                val infoBean = loginVm.weChatLogin(code, scope)
                handlerWxChatLoginSuccess(infoBean)
                LOG.d(TAG, "requestWeChatLogin ， infoBean =$infoBean")
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions show fixed failure text. No tgaLoginResult event is sent on this
                // path.
                showSnack("登录失败请重试")
                LOG.d(TAG, "captchaLogin ， Exception =${e.message}")
            }
        }
    }

    /**
     * 微信登录处理
     */
    private fun handlerWxChatLoginSuccess(infoBean: LoginInfoBean) {
        // Set only when the request succeeds; it is persisted only once loginSuccessAndFinish runs.
        wxLoginFlag = infoBean.isSuccess
        val loginInfo = infoBean.login_info
        // A success with msg "FIRST", or a login_info whose bind_phone is false, first opens the
        // login page in bind-phone mode. A null login_info only counts here through the "FIRST"
        // message.
        if (infoBean.isSuccess && (infoBean.msg == "FIRST" || loginInfo?.bind_phone == false)) {
            hideBlockLoading()
            NavigationUtils.createIntent(
                this,
                "page/login",
                mapOf(
                    "params" to params,
                    "functionType" to LoginFunctionType.TYPE_BIND_PHONE
                )
            )?.also { intent ->
                launchForResult(intent) {
                    // When the bind page returns, retcode and msg are copied from the outer
                    // response into login_info. handleLoginResult branches on those two fields,
                    // and login_info does not carry them by itself.
                    loginInfo?.let {
                        it.msg = infoBean.msg
                        it.retcode = infoBean.retcode
                        handleLoginResult("微信登录", it)
                    }
                }
            }
        } else {
            // Any success without login_info is treated as a failure and reported with the server
            // description.
            if (infoBean.isSuccess && loginInfo != null) {
                loginInfo.msg = infoBean.msg
                loginInfo.retcode = infoBean.retcode
                handleLoginResult("微信登录", loginInfo)
            } else {
                tgaLoginResult("微信登录", "登录失败")
                showSnack(infoBean.description ?: getString(R.string.login_failed_retry))
            }
        }
    }

    /**
     * Google认证登录
     */
    protected fun googleAuthLogin() {
        KeyboardUtil.hideSoftKeyBoard(this)
        if (!loginVm.isAgreeToLogin()) {
            showAgreePrivacyDialog {
                googleAuthLogin()
            }
            return
        }
        GoogleAuthUtils.authLogin(this, object : AuthListener {
            // Loading appears only when GoogleAuthUtils calls onLoading. onFail ignores its
            // message and shows a generic auth failure, and showSnack also clears loading.
            override fun onLoading() {
                showBlockLoading(getString(R.string.logging_in))
            }

            override fun onSuccess(userInfoBean: UserInfoBean) {
                handleLoginResult("Google登录", userInfoBean)
            }

            override fun onFail(message: String) {
                showSnack(getString(R.string.login_auth_fail))
            }
        })
    }

    /**
     * 处理绑定手机/邮箱的结果
     */
    protected fun handleBindPhoneResult(response: LoginInfoBean, isBindingEmail: Boolean) {
        LOG.d(TAG, "handleBindResult: $response")
        // Binding an email selects the email label; otherwise the phone label is used in the
        // messages below.
        val accountTypeName = getAccountTypeName(!isBindingEmail)
        if (response.isSuccess) {
            response.login_info?.let {
                it.retcode = response.retcode
                it.msg = response.msg
                // A session id different from the stored one means binding switched to another
                // account, so SUCCESS is dispatched to LoginInterceptManager before the normal
                // result handling.
                if (it.sessionid != UserUtils.getSessionId()) {
                    bindPhoneUserChange()
                }
                // The empty login type makes tgaLoginResult return early, so binding sends no
                // analytics status.
                handleLoginResult("", it)
                refreshMeFragment()
            } ?: when (response.msg) {
                "FAILURE" -> showSnack(getString(R.string.code_wrong_or_expired))
                "BREAK" -> {
                    // "BREAK" also drops the cached captcha key, so the next getVerifyCode fetches
                    // a new one.
                    capUserKey = null
                    showSnack(getString(R.string.code_wrong_or_expired))
                }
                "ALREADY_BINDING" -> showSnack(getString(R.string.already_bound, accountTypeName))
                "FORBIDED" -> showSnack(getString(R.string.login_bind_conflict, accountTypeName))
                "LOGIN" -> showSnack(getString(R.string.relogin))
                "ERROR" -> showSnack(response.description ?: getString(R.string.bind_failed, accountTypeName))
                else -> {
                    // For any other msg, cached user info completes the login directly. Without
                    // cached info, the WX login is retried with a null code.
                    UserUtils.getUserInfo()?.let {
                        loginSuccessAndFinish(it)
                    } ?: requestWeChatLogin(null)
                }
            }
        } else {
            // A failed bind shows the server description, falling back to the bind-failed text
            // with the account type, e.g. phone.
            showSnack(response.description ?: getString(R.string.bind_failed, accountTypeName))
        }
    }

    /**
     * 绑定后账户发生变化，分发登录成功状态
     */
    private fun bindPhoneUserChange() {
        LoginInterceptManager.get().dispatchState(LoginState.SUCCESS)
    }

    /**
     * 登录/注册结果数据
     */
    protected fun tgaLoginResult(loginType: String, status: String) {
        // Blank login types are skipped, which is how the binding flow suppresses its status
        // event.
        if (loginType.isBlank()) return
        JSONObject().apply {
            put("login_type", loginType)
            put("status_name", status)
        }.also {
            AbsTgaEvent.eventStatus(it)
        }
    }

    /**
     * 处理登录结果
     */
    protected fun handleLoginResult(loginType: String, data: UserInfoBean) {
        LOG.d(TAG, "handleLoginResult: $data")
        hideBlockLoading()
        // Dispatches on retcode, then msg. For example, retcode "SUCC" with msg "MAX_DEVICE" opens
        // LoginVerifyActivity in password-login mode, using "" when phonenum is null. "SUCC" with
        // any msg other than "ERROR" or "MAX_DEVICE" completes the login.
        when (data.retcode) {
            "SUCC" -> when (data.msg) {
                "ERROR" -> {
                    tgaLoginResult(loginType, "登录失败")
                    showSnack(data.description)
                }
                "MAX_DEVICE" -> LoginVerifyActivity.startActivity(
                    LoginVerifyParams(
                        LoginFunctionType.TYPE_PWD_LOGIN,
                        data.phonenum ?: "",
                        params.from_stage,
                        data.description
                    )
                )
                else -> {
                    // is_first_login selects the register-success label instead of the
                    // login-success label.
                    tgaLoginResult(loginType, if (data.is_first_login) "注册成功" else "登录成功")
                    loginSuccessAndFinish(data)
                }
            }
            "SUCC_PWD" -> {
                if (data.msg == "DEL_USER") {
                    // DEL_USER asks for confirmation, and outside taps cannot dismiss the dialog.
                    // The left button finishes only this activity; the right one continues to
                    // handleSetPwd.
                    CommonDialog.Builder(this)
                        .setTitle(getString(R.string.register_confirm))
                        .setContent(data.code_desc ?: "")
                        .setLeftButton(getString(R.string.no_register)) { _, _ ->
                            finish()
                        }
                        .setRightButton(getString(R.string.register)) { _, _ ->
                            handleSetPwd(data.description)
                        }
                        .setCanceledOnTouchOutside(false).create().show()
                } else {
                    handleSetPwd(data.description)
                }
            }
            else -> showSnack(data.description)
        }
    }

    /**
     * 处理登陆成功后 业务逻辑
     */
    private fun loginSuccessAndFinish(userInfoBean: UserInfoBean) {
        val msg = getString(R.string.loading)
        showBlockLoading(msg)
        // Persists wxLoginFlag, which holds the isSuccess of the last WX reply handled in this
        // activity and stays false if none arrived.
        UserPreferences.lastIsWxLogin = wxLoginFlag
        lifecycleScope.launch {
            // Runs in order in one coroutine: store the session, fetch user info, hide loading,
            // close every login page, and only then report SUCCESS to LoginInterceptManager.
            UserUtils.loginSuccess(userInfoBean)
            LoginUtil.getUserInfoData(null, false)
            hideBlockLoading()
            loginDestroy()
            LoginInterceptManager.get().loginFinished(LoginState.SUCCESS)
        }
    }

    /**
     * 关闭所有未结束的登录页面
     */
    fun loginDestroy() {
        ActivityManager.getActivityStackList().forEach {
            // Stack entries are read with get(). Cleared and already-finishing entries are
            // skipped, and every other BaseLoginActivity is finished, this one included.
            if (null != it.get() && !it.get()!!.isFinishing && it.get() is BaseLoginActivity<*>) {
                it.get()?.finish()
            }
        }
    }

    protected fun showAgreePrivacyDialog(f: () -> Unit) {
        CommonDialog.Builder(this)
            .setTitle(getString(R.string.reminder))
            .setDataConvertListener { _, binding ->
                binding.tvContent.visible()
                LoginUtil.setDialogProtocol(binding.tvContent)
            }
            .setLeftButton(getString(R.string.give_up_login))
            .setRightButton(getString(R.string.agree_and_continue)) { d, _ ->
                loginVm.changeAgreeState()
                d?.dismiss()
                // The agreement state is changed before f runs, because f re-enters a login method
                // that checks isAgreeToLogin and would otherwise open this dialog again.
                f.invoke()
            }
            .show()
    }

    /**
     * Receives RESULT_SUCCESS once a code was sent, and 0 on every failure and on image-captcha
     * cancel. Nothing is reported while the image-captcha dialog is open.
     */
    abstract fun getVerifyCodeResult(type: Int)

    /**
     * Called with the text typed in the image-captcha dialog, after loading has been raised.
     */
    abstract fun inputImageVerifyCodeDone(imgCaptcha: String)

    companion object {
        // RESULT_ERROR has the same value as the literal 0 that the failure paths pass to
        // getVerifyCodeResult.
        const val RESULT_SUCCESS = 1
        const val RESULT_ERROR = 0
    }
}
