/*
 * Drives one login-and-account screen whose layout and behaviour switch on functionType: code or
 * password login, password change, binding a phone or email, and replacing an old account with a
 * new one. onCreate records analytics page names, then the base class calls initData, which wires
 * listeners, LiveData observers and finally the per-flow view state. The shared params object
 * holds the account type and phone, is changed by the tab buttons and tvFunction, and is passed on
 * when opening the next screen. Input checks on the phone field feed loginVm, whose triggers
 * enable or disable btLogin. Pressing btLogin either posts a password login or requests a
 * verification code, and a code result opens LoginVerifyActivity.
 */
package com.valletix.login.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.content.res.Configuration
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.valletix.AESCBCUtil
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils.isGangXue
import com.valletix.common.extension.openKefu
import com.valletix.extension.getPxWithDp
import com.valletix.extension.getValue
import com.valletix.utilkit.extension.gone
import com.valletix.extension.isTablet
import com.valletix.extension.setDrawableAndSize
import com.valletix.extension.setValue
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.language.getStringResource
import com.valletix.login.R
import com.valletix.login.data.AccountType
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginFunctionType.*
import com.valletix.login.data.LoginParams
import com.valletix.login.data.LoginVerifyParams
import com.valletix.login.databinding.ActivityLoginBinding
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.login.manager.LoginState
import com.valletix.login.utils.LoginUtil
import com.valletix.manager.ActivityManager
import com.valletix.preferences.UserPreferences
import com.valletix.router.NavigationUtils
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.logkit.LOG
import com.valletix.utils.RegexpUtils.isPhoneNumber
import com.valletix.utils.RegexpUtils.isValidEmail
import com.valletix.utils.UserUtils
import com.valletix.utils.screenIsVertical
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt
import com.valletix.language.R as LanguageR
import com.valletix.widget.R as WidgetR

class LoginActivity : BaseLoginActivity<ActivityLoginBinding>(), CustomAdapt {

    /**
     * A public field with no getter or setter; it defaults to TYPE_VERIFY_LOGIN. Every branch
     * below (title, buttons, code path, input source) reads it.
     */
    @JvmField
    var functionType: LoginFunctionType = TYPE_VERIFY_LOGIN


    companion object {

        private const val KEY_PHONE = "key_phone"
        private const val KEY_PWD = "key_pwd"

        /**
         * Swaps a null params for a new LoginParams, so the opened page always receives a non-null
         * "params" entry beside "functionType".
         */
        fun startActivity(functionType: LoginFunctionType, params: LoginParams?) {
            NavigationUtils.navigate(
                "page/login",
                mapOf(
                    "params" to (params ?: LoginParams()),
                    "functionType" to functionType
                )
            )
        }
    }


    override fun immersionBarView(): View? {
        return binding.ivBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Captured before super.onCreate, so it shows what was on top of ActivityManager's stack
        // before this activity's base setup runs. Falls back to a fixed placeholder when the stack
        // is empty or the weak reference is cleared.
        val top = ActivityManager.getTopActivity()
        val activity = top?.get()
        val pageName = activity?.localClassName ?: "未知Page"
        tga_from_page = pageName

        super.onCreate(savedInstanceState)
        // Chosen after super.onCreate, so it uses functionType as it stands after base setup.
        // Every flow not listed, including the change-phone and change-email ones, shares the
        // default label.
        tga_page = when (functionType) {
            TYPE_PWD_LOGIN -> {
                "账号密码登录页面"
            }

            TYPE_MODIFY_PWD -> {
                "修改密码页面"
            }

            TYPE_BIND_PHONE -> {
                "绑定手机号页面"
            }

            TYPE_BIND_EMAIL -> {
                "绑定邮箱页面"
            }

            else -> {
                "登录注册页面"
            }
        }
        tgaEvent(null)
        // Applied at creation and again from onConfigurationChanged, so the margin follows the
        // current orientation.
        updateMargin(resources.configuration.orientation)
    }


    /**
     * Listeners and observers are attached before initViewState, so the first
     * setVerifyCodeButtonEnabled call made there already reaches the btLogin observer.
     */
    override fun initData(savedInstanceState: Bundle?) {
        LoginUtil.setProtocol(binding.tvProtocol)
        initViewListener()
        initLiveDataObserve()
        initViewState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMargin(newConfig.orientation)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHONE, binding.etPhone.getInputContent())
        outState.putString(KEY_PWD, binding.etPwd.getInputContent())
    }

    /**
     * Only non-empty values are written back, so a blank saved field never overwrites text the
     * layout already holds.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val phone = savedInstanceState.getString(KEY_PHONE)
        if (!phone.isNullOrEmpty()) {
            binding.etPhone.setText(phone)
        }
        val pwd = savedInstanceState.getString(KEY_PWD)
        if (!pwd.isNullOrEmpty()) {
            binding.etPwd.setText(pwd)
        }
    }

    /**
     * Portrait gives btWxLogin a 40dp bottom margin. Landscape and ORIENTATION_UNDEFINED get 10dp.
     * Reassigning layoutParams is what makes the changed margin take effect.
     */
    private fun updateMargin(orientation: Int) {
        val view = binding.btWxLogin
        (view.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.bottomMargin = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    getPxWithDp(WidgetR.dimen.dp_40)
                }

                else -> {
                    getPxWithDp(WidgetR.dimen.dp_10)
                }
            }
            view.layoutParams = it
        }
    }

    private fun initViewState() {
        val isLogin = functionType == TYPE_VERIFY_LOGIN || functionType == TYPE_PWD_LOGIN
        if (isLogin) {
            loadWeChatRecommendAnim(binding.btWxLogin, binding.btWechatRecommend)
        }
        // show() both toggles visibility and returns the flag, so the tip text is set only in
        // login flows. A null or empty params.tips falls back to the default key given to
        // getStringResource.
        if (binding.tvTips.show(isLogin)) {
            val tips = params.tips ?: ""
            binding.tvTips.text = getStringResource(if (tips.isEmpty()) "请先登录" else tips)
        }
        binding.ivBack.setImageResource(
            if (isLogin) {
                R.drawable.ic_login_back
            } else {
                R.drawable.ic_login_close
            }
        )
        // Runs before the per-flow setup because changeLoginWay clears etPhone. setPhone inside
        // the branches must come after it to refill the field.
        changeLoginWay(params.accountType)
        when (functionType) {
            TYPE_VERIFY_LOGIN -> {
                // With isGangXue the icon is replaced by a text title, and the llLoginWay
                // phone/email tabs become visible.
                if (!isGangXue()) {
                    binding.ivLoginIcon.visible()
                } else {
                    binding.tvTitle.visible()
                    binding.tvTitle.text = getString(LanguageR.string.login_with_verification_code)
                }
                binding.etPhone.visible()
                binding.btLogin.visible()
                binding.tvFunction.visible()
                binding.viewProtocolGroup.visible()
                binding.llLoginWay.show(isGangXue())
                setPhone()
                binding.btLogin.text = getString(LanguageR.string.get_verify_code)
                binding.tvFunction.text = getString(LanguageR.string.login_with_password)
            }

            TYPE_PWD_LOGIN -> {

                binding.apply {
                    tvTitle.visible()
                    etPhone.visible()
                    etPwd.visible()
                    btLogin.visible()
                    tvFunction.visible()
                    viewProtocolGroup.visible()
                    llLoginWay.show(isGangXue())
                    setPhone()
                    // An explicit params.password wins. Otherwise the value stored under the phone
                    // that setPhone just put in etPhone is used, so setPhone must run first.
                    if (params.password.isNullOrEmpty()) {
                        val pwd = UserPreferences.getValue(getInputPhone(), "")
                        etPwd.setText(pwd)
                    } else {
                        etPwd.setText(params.password)
                    }
                    val loginWithAccount = getString(LanguageR.string.login_with_account)
                    tvTitle.text = loginWithAccount
                    btLogin.text = getString(LanguageR.string.login)
                    tvFunction.text = getString(LanguageR.string.forgot_password)
                }
            }

            TYPE_MODIFY_PWD -> {
                // A logged-in user needs no typed account: the profile phone or email is shown
                // read-only, and btLogin is enabled directly because refreshLoginButtonState has
                // no input to check.
                if (UserUtils.isRealLogin()) {
                    binding.tvPhoneInfo.visible()
                    val phoneOrEmail = if (params.accountType == AccountType.PHONE) {
                        UserUtils.getUserPhone()
                    } else {
                        UserUtils.getUserEmail()
                    }
                    binding.tvPhoneInfo.text = loginVm.getFormatPhone(phoneOrEmail)
                    loginVm.setVerifyCodeButtonEnabled(true)
                } else {
                    binding.etPhone.visible()
                    setPhone()
                }
                binding.tvTitle.visible()
                binding.btLogin.visible()
                binding.tvHint.visible()
                binding.llLoginWay.show(isGangXue())
                binding.tvHint.text = getString(LanguageR.string.verify_identity_tip)
                binding.tvTitle.text = getString(LanguageR.string.change_password)
                binding.btLogin.text = getString(LanguageR.string.get_verify_code)
            }

            // Both bind flows share one layout, and getAccountTypeName picks the phone or email
            // wording. The skip link is hidden here.
            TYPE_BIND_PHONE, TYPE_BIND_EMAIL -> {
                val typeName = getAccountTypeName(functionType == TYPE_BIND_PHONE)
                binding.tvTitle.visible()
                binding.tvHint.visible()
                binding.etPhone.visible()
                binding.btLogin.visible()
                binding.tvSkipBindPhone.gone()
                binding.tvTitle.text = getString(LanguageR.string.bind_x, typeName)
                binding.tvHint.text = getString(LanguageR.string.bind_for_security, typeName)
                binding.btLogin.text = getString(LanguageR.string.get_verify_code)
            }

            TYPE_CHANGE_OLD_PHONE, TYPE_CHANGE_OLD_EMAIL -> {
                val typeName = getAccountTypeName(functionType == TYPE_CHANGE_OLD_PHONE)
                binding.tvTitle.visible()
                binding.tvHint.visible()
                binding.tvPhoneInfo.visible()
                binding.btLogin.visible()
                binding.tvTitle.text = getString(LanguageR.string.verify_old_x, typeName)
                binding.tvHint.text = getString(LanguageR.string.verify_identity_tip)
                //直接显示当前手机号或邮箱
                binding.tvPhoneInfo.text = loginVm.getFormatPhone(params.phone)
                binding.btLogin.text = getString(LanguageR.string.get_verify_code)
                // The account comes from params.phone, and getInputPhone returns that same value,
                // so the button is enabled without any typing.
                loginVm.setVerifyCodeButtonEnabled(true)

            }

            TYPE_CHANGE_NEW_PHONE, TYPE_CHANGE_NEW_EMAIL -> {
                val typeName = getAccountTypeName(functionType == TYPE_CHANGE_NEW_PHONE)
                binding.tvTitle.visible()
                binding.etPhone.visible()
                binding.btLogin.visible()
                binding.tvTitle.text = getString(LanguageR.string.bind_new_x, typeName)
                binding.etPhone.setHint(getString(LanguageR.string.input_new_x, typeName))

                binding.btLogin.text = getString(LanguageR.string.get_verify_code)

            }

        }
        binding.etPhone.showSoftKeyBoard()
        showOtherLoginWay()
    }


    /**
     * Facebook is always hidden. Google appears only for isGangXue in either login flow. The SMS
     * shortcut appears only for isGangXue in password login, where it leads back to code login.
     */
    private fun showOtherLoginWay() {
        val show = when (functionType) {
            TYPE_PWD_LOGIN, TYPE_VERIFY_LOGIN -> true
            else -> false
        }
        binding.btFacebookLogin.show(false)
        binding.btGoogleLogin.show(isGangXue() && show)
        binding.btSmsLogin.show(isGangXue() && functionType == TYPE_PWD_LOGIN)
    }

    private fun initLiveDataObserve() {

        // The agreement checkbox only mirrors loginVm state. Taps go through changeAgreeState, and
        // this observer redraws the result.
        loginVm.isAgreeTrigger.observe(this) {
            binding.ivCbAgree.isActivated = it
        }

        // The single source of btLogin's enabled state. refreshLoginButtonState, initViewState and
        // the MODIFY_PWD/CHANGE_OLD branches all write it through setVerifyCodeButtonEnabled.
        loginVm.sendVerifyCodeEnabledTrigger.observe(this) {
            binding.btLogin.isEnabled = it
        }

    }

    private fun initViewListener() {
        binding.root.throttleFirst {
            KeyboardUtil.hideSoftKeyBoard(this@LoginActivity)
        }
        //同意协议
        binding.viewAgreeArea.setOnClickListener {
            loginVm.changeAgreeState()
        }
        //关闭返回
        binding.ivBack.throttleFirst {
            loginBack()
        }
        //客服
        binding.ivKefu.throttleFirst {
            tgaEvent("遇到问题")
            openKefu()
        }
        //微信登录
        binding.btWxLogin.throttleFirst {
            tgaEvent("微信登录")
            weChatAuthAndLogin()

        }
        //登录 验证码/密码
        binding.btLogin.throttleFirst {
            if (functionType == TYPE_PWD_LOGIN) {
                tgaEvent("登录")
                requestPasswordLogin()
            } else {
                tgaEvent("获取验证码")
                requestSendVerifyCode()
            }
        }
        //跳过
        binding.tvSkipBindPhone.throttleFirst {
            tgaEvent("跳过")
            finish()
        }
        //底部文本
        binding.tvFunction.throttleFirst {
            // Copies the current input into params before navigating, so setPhone on the next
            // screen can prefill it. This screen is not finished, so back returns here.
            params.phone = getInputPhone()
            when (functionType) {
                TYPE_VERIFY_LOGIN -> {
                    tgaEvent("密码登录")
                    startActivity(TYPE_PWD_LOGIN, params)
                }

                TYPE_PWD_LOGIN -> {
                    tgaEvent("忘记密码")
                    startActivity(TYPE_MODIFY_PWD, params)
                }
                else -> {}
            }
        }
        //账号/密码变化时刷新登录按钮状态
        binding.etPhone.addAfterTextChanged {
            refreshLoginButtonState()
        }
        binding.etPwd.addAfterTextChanged {
            refreshLoginButtonState()
        }
        //手机号登录方式
        binding.tvWayPhone.throttleFirst {
            // The early return matters because changeLoginWay clears the input. Tapping the tab
            // that is already selected would otherwise wipe what the user typed.
            if (params.accountType == AccountType.PHONE) return@throttleFirst
            changeLoginWay(AccountType.PHONE)
        }
        //邮箱登录方式
        binding.tvWayMail.throttleFirst {
            if (params.accountType == AccountType.MAIL) return@throttleFirst
            changeLoginWay(AccountType.MAIL)
        }
        //谷歌登录
        binding.btGoogleLogin.throttleFirst {
            tgaEvent("Google登录")
            googleAuthLogin()
        }
        //facebook 登录
        binding.btFacebookLogin.throttleFirst {
            showToast("TODO qrs facebook login")
        }
        //短信登录
        binding.btSmsLogin.throttleFirst {
            params.phone = getInputPhone()
            startActivity(TYPE_VERIFY_LOGIN, params)
        }
    }

    /**
     * Switches the input between phone (input type 0) and email (input type 2). These are the same
     * codes refreshLoginButtonState compares against etPhone.inputType. It also restyles the two
     * tabs and, in MODIFY_PWD only, fills the field and tvPhoneInfo from the user's profile.
     */
    private fun changeLoginWay(accountType: AccountType) {
        params.accountType = accountType
        binding.etPhone.clearInputContent()
        val select: TextView
        val unSelect: TextView
        val phoneOrEmail: String
        // 输入类型 0: 手机号, 2: 邮箱
        val isPhone = if (accountType == AccountType.PHONE) {
            select = binding.tvWayPhone
            unSelect = binding.tvWayMail
            phoneOrEmail = UserUtils.getUserPhone()
            binding.etPhone.updateInputType(0)
            true
        } else {
            select = binding.tvWayMail
            unSelect = binding.tvWayPhone
            phoneOrEmail = UserUtils.getUserEmail()
            binding.etPhone.updateInputType(2)
            false
        }
        val accountTypeName = getAccountTypeName(isPhone)
        binding.etPhone.setHint(getString(LanguageR.string.input_x, accountTypeName))
        if (functionType == TYPE_MODIFY_PWD) {
            binding.etPhone.setText(phoneOrEmail)
            // An empty profile value shows the "not bound" message in place of a formatted
            // account.
            if (phoneOrEmail.isEmpty()) {
                binding.tvPhoneInfo.text = getString(LanguageR.string.not_bound_x, accountTypeName)
            } else {
                binding.tvPhoneInfo.text = loginVm.getFormatPhone(phoneOrEmail)
            }
        }
        // Selected tab: 18 size, bold, with a 16x3 indicator drawable underneath. Unselected tab:
        // 16 size, normal, indicator removed.
        select.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabletDp2px(18f))
        unSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabletDp2px(16f))
        select.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        unSelect.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        select.setDrawableAndSize(
            width = tabletDp2px(16f).toInt(),
            height = tabletDp2px(3f).toInt(),
            bottomDrawable = ContextCompat.getDrawable(this, R.drawable.shape_login_way_indicator)
        )
        unSelect.setDrawableAndSize(
            bottomDrawable = null
        )
    }

    private fun setPhone() {
        // Prefills only when params.phone passes either the phone or the email check, whatever the
        // current accountType is.
        if (isPhoneNumber(params.phone) || isValidEmail(params.phone)) {
            binding.etPhone.setText(params.phone)
        }
    }


    /**
     * Looks through the activity stack for a LoginDialogActivity. The CANCEL result goes to
     * LoginInterceptManager only when none exists, after this screen has been finished.
     */
    private fun loginBack() {
        val hasDialog = ActivityManager.activityStackList.any {
            it.get() is LoginDialogActivity
        }
        finish()
        if (!hasDialog) {
            LoginInterceptManager.get().loginFinished(LoginState.CANCEL)
        }
    }


    private fun refreshLoginButtonState() {
        val content = binding.etPhone.getInputContent()
        // && binds tighter than ||, so this reads (type 0 and a valid phone) or (type 2 and a
        // valid email). Any other input type counts as invalid.
        val validInput = binding.etPhone.inputType == 0 && isPhoneNumber(content) ||
                binding.etPhone.inputType == 2 && isValidEmail(content)
        // A password of at least six characters is needed only in password login. For example,
        // five characters keep btLogin disabled even with a valid phone.
        val validPassword =
            if (functionType != TYPE_PWD_LOGIN) true else binding.etPwd.getInputContent(false).length >= 6
        loginVm.setVerifyCodeButtonEnabled(validInput && validPassword)
    }

    private fun requestSendVerifyCode() {
        KeyboardUtil.hideSoftKeyBoard(this@LoginActivity)
        val isLoginFunction = functionType == TYPE_VERIFY_LOGIN
        // Only code login asks for agreement. The dialog callback re-enters this method, so every
        // check below runs again after the user agrees.
        if (isLoginFunction && !loginVm.isAgreeToLogin()) {
            showAgreePrivacyDialog {
                requestSendVerifyCode()
            }
            return
        }

        val inputPhone = getInputPhone()
        if (params.accountType == AccountType.PHONE && !isPhoneNumber(inputPhone)) {
            showToast(getString(LanguageR.string.input_valid_phone))
            return
        }
        if (params.accountType == AccountType.MAIL && !isValidEmail(inputPhone)) {
            showToast(getString(LanguageR.string.invalid_email))
            return
        }
        // Code login hands off to oneKeyLogin with the validated account instead of requesting a
        // code here. The loading overlay and getVerifyCode are used only by the other flows.
        if (isLoginFunction) {
            oneKeyLogin(inputPhone, true)
            return
        }
        showBlockLoading(getString(LanguageR.string.loading))
        // The image captcha is null on the first request. inputImageVerifyCodeDone repeats the
        // same call with the captcha string filled in.
        getVerifyCode(
            getSendVerifyCodePath(), inputPhone, null, isBindPhoneFunctionType()
        )
    }

    /**
     * The account source depends on the flow. CHANGE_OLD flows use params.phone, or "" when it is
     * null. MODIFY_PWD with a real login uses the profile phone or email, whatever is typed. All
     * other flows use the text field.
     */
    private fun getInputPhone() = when (functionType) {
        TYPE_CHANGE_OLD_PHONE, TYPE_CHANGE_OLD_EMAIL -> {
            params.phone ?: ""
        }

        TYPE_MODIFY_PWD -> {
            if (UserUtils.isRealLogin()) {
                if (params.accountType == AccountType.PHONE) {
                    UserUtils.getUserPhone()
                } else {
                    UserUtils.getUserEmail()
                }
            } else {
                binding.etPhone.getInputContent()
            }
        }

        else -> {
            binding.etPhone.getInputContent()
        }
    }

    private fun requestPasswordLogin() {
        KeyboardUtil.hideSoftKeyBoard(this@LoginActivity)
        // Unlike the code path, agreement is always required here, and the callback re-enters this
        // method after consent.
        if (!loginVm.isAgreeToLogin()) {
            showAgreePrivacyDialog {
                requestPasswordLogin()
            }
            return
        }
        val inputPhone = getInputPhone()
        if (params.accountType == AccountType.PHONE && !isPhoneNumber(inputPhone)) {
            showToast(getString(LanguageR.string.input_valid_phone))
            return
        }
        if (params.accountType == AccountType.MAIL && !isValidEmail(inputPhone)) {
            showToast(getString(LanguageR.string.invalid_email))
            return
        }
        showBlockLoading(getString(LanguageR.string.logging_in))
        lifecycleScope.launch {
            val pwd = binding.etPwd.getInputContent(false)
            // runCatching turns exceptions from encryption or the passwordLogin call into the
            // onFailure branch. That branch and a returned result with isSuccess false report the
            // same failure analytics and snackbar.
            runCatching {
                val map = hashMapOf<String, String>().apply {
                    put("username", inputPhone)
                    put("pwd", AESCBCUtil.encrypt(pwd))
                    put("dev_id", AppUtil.getDeviceID())
                }
                loginVm.passwordLogin(map)
            }.onSuccess {
                // Only a result with isSuccess true reaches handleLoginResult.
                if (it.isSuccess) {
                    UserPreferences.setValue(inputPhone, pwd)
                    handleLoginResult("密码登录", it)
                } else {
                    tgaLoginResult("密码登录", "登录失败")
                    showSnack(getString(LanguageR.string.login_failed_retry))

                }
                LOG.d(TAG, "requestPasswordLogin  , UserInfoBean = $it")
            }.onFailure {
                it.printStackTrace()
                tgaLoginResult("密码登录", "登录失败")
                showSnack(getString(LanguageR.string.login_failed_retry))
                LOG.d(TAG, "requestPasswordLogin  , Exception = ${it.message}")
            }
        }
    }


    /**
     * MODIFY_PWD uses its own path. Every other flow, including bind and change, requests codes
     * from "captcha_login".
     */
    private fun getSendVerifyCodePath(): String {
        return if (functionType == TYPE_MODIFY_PWD) {
            "captcha_pwd"
        } else {
            "captcha_login"
        }
    }

    private fun isBindPhoneFunctionType(): Boolean {
        return functionType == TYPE_BIND_PHONE || functionType == TYPE_BIND_EMAIL
    }


    /**
     * Rebuilds the account with getInputPhone at callback time rather than reusing the earlier
     * value, so it follows the current flow's source.
     */
    override fun inputImageVerifyCodeDone(imgCaptcha: String) {
        getVerifyCode(
            getSendVerifyCodePath(), getInputPhone(), imgCaptcha, isBindPhoneFunctionType()
        )
    }

    override fun getVerifyCodeResult(type: Int) {
        // Only result type 1 opens the code entry screen, carrying functionType, the account and
        // params.from_stage. Other values are ignored here.
        if (type == 1) { //code
            LoginVerifyActivity.startActivity(
                LoginVerifyParams(functionType, getInputPhone(), params.from_stage)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        loginBack()
    }

    /**
     * For AutoSize's CustomAdapt: a tablet uses a 1024 design size when vertical and 768
     * otherwise, and a phone uses 812.
     */
    override fun getSizeInDp(): Float = if (isTablet()) {
        if (screenIsVertical()) 1024f else 768f
    } else 812f

    /**
     * False makes AutoSize scale from screen height, so getSizeInDp's values are design heights.
     */
    override fun isBaseOnWidth(): Boolean = false
}
