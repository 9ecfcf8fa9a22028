/*
 * Shows a login dialog that offers either a one-tap login layout or a phone and verify-code
 * layout, and hands off to other login screens or to the base class's login handling. On setup,
 * getSyPhoneInfo either checks the stored login phone with the server (requestPhoneValid) or asks
 * ShanYanOneKeyManager for the device number (useShanYan). Both paths end in changeLoginLayout,
 * which toggles llOneKeyLogin and clVerifyCodeLogin. syPhoneInfo and loginPhone are the shared
 * state that decide labels, protocol text and which path the buttons take, and every one-tap
 * failure drops back to the verify-code layout. The card's width and corner shape follow screen
 * orientation through changeOrientationSetContentLayoutParams.
 */
package com.valletix.login.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.common.base.dialog.DialogLimitOrientation
import com.valletix.common.base.dialog.OrientationDelegate
import com.valletix.common.delegate.BookRelevanceDelegate
import com.valletix.common.delegate.IBookRelevance
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.language.getStringResource
import com.valletix.login.R
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginVerifyParams
import com.valletix.login.databinding.ActivityDialogLoginBinding
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.login.manager.LoginState
import com.valletix.login.utils.LoginUtil
import com.valletix.manager.ActivityManager
import com.valletix.preferences.UserPreferences
import com.valletix.shanyan.callback.SyResultCallBack
import com.valletix.shanyan.data.SyLoginResultBean
import com.valletix.shanyan.data.SyPhoneInfo
import com.valletix.shanyan.manager.ShanYanOneKeyManager
import com.valletix.shanyan.utils.ShanYanUtils
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.logkit.LOG
import com.valletix.utils.RegexpUtils
import com.valletix.utils.ScreenOrientationDialogListener
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

/**
 * Screen orientation, book relevance and dialog orientation limits come from the delegates;
 * CancelAdapt opts this screen out of the autosize library's density adaptation.
 */
class LoginDialogActivity : BaseLoginActivity<ActivityDialogLoginBinding>(),
    IScreenOrientation by ScreenOrientationDelegate(), ScreenOrientationDialogListener,
    IBookRelevance by BookRelevanceDelegate(), DialogLimitOrientation by OrientationDelegate(), CancelAdapt {
    /**
     * Non-null only after useShanYan parses a successful result; syOneKeyLoginFail resets it to
     * null, so later one-tap presses go through oneKeyLogin with loginPhone instead.
     */
    private var syPhoneInfo: SyPhoneInfo? = null
    /**
     * Read once on first access, so later changes to the stored number are not seen here; an empty
     * string means no saved phone, both in getSyPhoneInfo and in initOneLoginLayout.
     */
    private val loginPhone: String by lazy {
        UserPreferences.loginPhoneNumber ?: ""
    }

    /**
     * Written only by changeOrientationSetContentLayoutParams: true for the fixed-width card with
     * all corners rounded, false for the full-width bottom sheet.
     */
    var isLandscapeDialog = false
        private set

    /**
     * The transition and analytics page fields are set before super.onCreate, so they are already
     * in place when the base class builds the screen; tga_from_page names the top activity known
     * to ActivityManager at this moment, or a fixed label when there is none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setDefaultOverridePendingTransition()
        this.tga_from_page = ActivityManager.topActivity?.get()?.localClassName ?: "未知Page"
        this.tga_page = "登录注册弹框"
        tgaEvent(null)
        onDialogCreate(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Left empty so no orientation is forced at creation; phones are locked to portrait in
     * changeOrientationSetContentLayoutParams instead.
     */
    override fun setScreenOrientation() {
        // 不强制横竖屏
    }

    /*
    1.判断是否为注册的手机号，如果是直接使用该手机号一键登录。不是未注册手机号弹框输入并一键登录。
    2.新手机号发验证码登录。
    */
    override fun initData(savedInstanceState: Bundle?) {
        // params.tips may be null, in which case a fixed default title key is passed through
        // getStringResource.
        binding.tvTitle.text = getStringResource(params.tips ?: "请先登录")
        // The protocol text is set here without phone info and set again in changeLoginLayout once
        // syPhoneInfo is known.
        LoginUtil.setProtocol(binding.tvProtocol)
        initScreenOrientationHelper()
        initViewListener()
        initLiveDataObserve()
        // Runs after the observers and listeners are attached, because its callbacks update views
        // and clear the loading overlay.
        getSyPhoneInfo()
    }


    /**
     * The check runs after super.onDestroy, so any close without a completed login (ivClose, back,
     * or finish from elsewhere) reports CANCEL to LoginInterceptManager.
     */
    override fun onDestroy() {
        onDialogDestroy(this)
        super.onDestroy()
        if (!UserUtils.isRealLogin()) {
            LoginInterceptManager.get().loginFinished(LoginState.CANCEL)
        }
    }

    /**
     * Used both on open and in finish, so the dialog enters and leaves with the same pair of
     * animations.
     */
    private fun setDefaultOverridePendingTransition() {
        //底部弹出动画。
        overridePendingTransition(R.anim.login_bottom_in, R.anim.login_bottom_out)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // keyboardEnable makes ImmersionBar react to the soft keyboard while the phone field is
        // being typed in.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.keyboardEnable(true) //监听软盘改变
        immersionBar.init()
    }

    private fun initLiveDataObserve() {
        with(loginVm) {
            isAgreeTrigger.observe(this@LoginDialogActivity) {
                binding.ivCbAgree.isActivated = it
            }
            // The text is reset only when enabled, so the countdown text written in
            // getVerifyCodeResult stays visible while the button is disabled. A running countdown
            // gets a gray style that is distinct from the style used for an invalid phone.
            sendVerifyCodeEnabledTrigger.observe(this@LoginDialogActivity) {
                binding.btGetVerifyCode.isEnabled = it
                if (it) {
                    binding.btGetVerifyCode.setBackgroundResource(R.drawable.shape_login_enable)
                    binding.btGetVerifyCode.text = getString(com.valletix.language.R.string.get_verify_code)
                } else {
                    if (countDowning) {
                        binding.btGetVerifyCode.setBackgroundResource(R.drawable.shape_web_onkey_login_gray)
                    } else {
                        binding.btGetVerifyCode.setBackgroundResource(R.drawable.shape_login_unable)
                    }
                }
            }
        }
    }

    private fun initScreenOrientationHelper() {
        initScreenOrientationDelegate(this)
        changeOrientationSetContentLayoutParams()
        // The orientation helper is enabled only when this dialog is tied to a book or PDF screen.
        if (isRelevanceBookOrPdf(this)) {
            enableScreenOrientationHelper(this, this)
        }
    }

    override fun changeOrientationSetContentLayoutParams() {
        var isVertical = screenIsVertical()
        // On phones, except on API 26, the dialog is locked to portrait and laid out as vertical
        // whatever the real orientation is; tablets and API 26 keep the measured orientation.
        if (!AppUtil.isTablet() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isVertical = true
        }
        val clParams = binding.clContent.layoutParams as ConstraintLayout.LayoutParams
        val radius = dp2px(18f)
        // The returned width applies to tvOneKeyLogin. Vertical: the card spans the screen, the
        // top constraint is unset and only the top corners are rounded, and the button gets the
        // shorter screen side minus dp_100 (e.g. 1080 x 2340 px with dp_100 = 300 px gives 780
        // px). Landscape: a 420dp card constrained to the parent top, with all corners rounded and
        // a button filling it.
        val width = if (isVertical) {
            isLandscapeDialog = false
            clParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            clParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            binding.clContent.shapeDrawableBuilder
                .setTopLeftRadius(radius)
                .setTopRightRadius(radius)
                .setBottomLeftRadius(0f)
                .setBottomRightRadius(0f)
                .intoBackground()
            minOf(getScreenWidth(), getScreenHeight()) - getPxWithDp(com.valletix.widget.R.dimen.dp_100)
        } else {
            isLandscapeDialog = true
            clParams.width = dp2px(420f).toInt()
            clParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            binding.clContent.shapeDrawableBuilder
                .setRadius(radius)
                .intoBackground()
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.clContent.layoutParams = clParams
        // The cast requires tvOneKeyLogin to sit directly in a LinearLayout.
        val lpOneKey = binding.tvOneKeyLogin.layoutParams as LinearLayout.LayoutParams
        lpOneKey.width = width
        binding.tvOneKeyLogin.layoutParams = lpOneKey
    }

    private fun initViewListener() = binding.run {
        ivClose.setOnClickListener {
            finish()
        }
        ivWxLogin.throttleFirst {
            tgaEvent("微信登录")
            weChatAuthAndLogin()
        }
        viewAgreeArea.setOnClickListener {
            loginVm.changeAgreeState()
        }
        // A valid number enables the code button only when no countdown is running; an invalid one
        // always disables it.
        etPhone.addAfterTextChanged {
            if (RegexpUtils.isPhoneNumber(inputPhone)) {
                if (!loginVm.countDowning) {
                    loginVm.setVerifyCodeButtonEnabled(true)
                }
            } else {
                loginVm.setVerifyCodeButtonEnabled(false)
            }
        }
        // When terms are not yet agreed, the privacy dialog's callback clicks this button again,
        // so the whole check, including phone validation, runs once more after agreement.
        btGetVerifyCode.throttleFirst {
            KeyboardUtil.hideSoftKeyBoard(binding.etPhone)
            if (loginVm.isAgreeToLogin()) {
                val phone = inputPhone
                if (RegexpUtils.isPhoneNumber(phone)) {
                    tgaEvent("获取验证码")
                    this@LoginDialogActivity.oneKeyLogin(phone, true)
                } else {
                    // 提示请输入正确的手机号
                    getString(com.valletix.language.R.string.input_valid_phone).showToast()
                }
            } else {
                //隐私政策未同意
                showAgreePrivacyDialog {
                    binding.btGetVerifyCode.callOnClick()
                }
            }
        }
        // With a device number the ShanYan token flow runs; otherwise the stored phone goes to the
        // base class's oneKeyLogin. If both are missing, initOneLoginLayout has already switched
        // to the verify-code layout, so this button is hidden.
        tvOneKeyLogin.throttleFirst {
            if (loginVm.isAgreeToLogin()) {
                tgaEvent("一键登录")
                if (syPhoneInfo != null) {
                    syLoginAuth()
                } else {
                    this@LoginDialogActivity.oneKeyLogin(loginPhone, false)
                }
            } else {
                //隐私政策未同意
                showAgreePrivacyDialog {
                    binding.tvOneKeyLogin.callOnClick()
                }
            }
        }
        // The action depends on which layout is showing. From one-tap, it opens verify-code login
        // with the stored phone. From the verify-code layout, it opens password login with the
        // typed phone, or the stored phone if the field is empty. params is changed in place
        // before being passed on.
        ivOtherLogin.throttleFirst {
            if (llOneKeyLogin.visibility == View.VISIBLE) {
                tgaEvent("切换账号")
                params.phone = loginPhone
                LoginActivity.startActivity(LoginFunctionType.TYPE_VERIFY_LOGIN, params)
            } else {
                tgaEvent("密码")
                params.phone = inputPhone.ifEmpty { loginPhone }
                LoginActivity.startActivity(LoginFunctionType.TYPE_PWD_LOGIN, params)
            }
        }
        ivGoogleLogin.throttleFirst {
            tgaEvent("Google登录")
            googleAuthLogin()
        }
        ivFacebookLogin.throttleFirst {
            "TODO dev facebook login".showToast()
        }
    }

    /**
     * Once an image captcha is entered, the code request is repeated for the phone currently typed
     * in the field.
     */
    override fun inputImageVerifyCodeDone(imgCaptcha: String) {
        getVerifyCode("captcha_login", inputPhone, imgCaptcha, false)
    }

    /**
     * The blocking loader shown here is cleared by changeLoginLayout on the failure path.
     */
    private fun syLoginAuth() {
        showBlockLoading(getString(com.valletix.language.R.string.logging_in))
        ShanYanOneKeyManager.oneKeyLogin(object : SyResultCallBack {
            override fun onResult(code: Int, result: String?) {
                LOG.d(TAG, "闪验登陆结果，code:$code,result:$result")
                var resultBean: SyLoginResultBean? = null
                if (!result.isNullOrEmpty()) {
                    try {
                        resultBean = MoshiUtil.moshi
                            .adapter<SyLoginResultBean>(object : TypeReference<SyLoginResultBean>() {}.type)
                            .fromJson(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$result")
                        "moshi-fromJson:${e.message}".debugToast()
                    }
                }
                // Only code 1000 with a non-empty token continues. Any other code, a blank result
                // or a parse failure (resultBean stays null) falls back to the verify-code layout.
                if (code == 1000 && resultBean != null && !resultBean.token.isNullOrEmpty()) {
                    // The non-null assertion holds because the condition just checked that the
                    // token is non-empty.
                    syOneKeyLogin(resultBean.token!!)
                } else {
                    // A failure records a manual analytics status with the code and raw result,
                    // then shows the verify-code layout.
                    LOG.e(TAG, "闪验登陆报错，code != 1000 || 解析token 有问题, 走原生 ")
                    val jsonObject = JSONObject()
                    jsonObject.put("login_type", "闪验登录")
                    jsonObject.put("status_name", "登陆失败")
                    jsonObject.put("description", "code:$code,result:$result")
                    AbsTgaEvent.eventStatus(jsonObject) //执行手动埋点
                    changeLoginLayout(false)
                }
            }
        })
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the activity. Any exception, including from
     * building the request body, ends in syOneKeyLoginFail.
     */
    private fun syOneKeyLogin(token: String) {
        lifecycleScope.launch {
            try {
                val syLoginBody = LoginUtil.getSyOneKeyRequestBody(token)
                val syLoginInfoBean = loginVm.syLogin(syLoginBody)
                if (syLoginInfoBean.isSuccess && syLoginInfoBean.login_info != null) {
                    getString(com.valletix.language.R.string.login_success).showToast()
                    // retcode and msg are copied from the outer response into login_info, since
                    // handleLoginResult receives only login_info.
                    syLoginInfoBean.login_info?.retcode = syLoginInfoBean.retcode
                    syLoginInfoBean.login_info?.msg = syLoginInfoBean.msg
                    handleLoginResult("一键登录", syLoginInfoBean.login_info!!)
                } else {
                    syOneKeyLoginFail()
                    LOG.d(TAG, "闪验登录失败， syLoginInfoBean =$syLoginInfoBean")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                syOneKeyLoginFail()
                LOG.d(TAG, "闪验登录失败， exception =${e.message}")
            }

        }
    }

    /**
     * Clearing syPhoneInfo means the protocol text and the one-tap button no longer use the device
     * number after a failed attempt.
     */
    fun syOneKeyLoginFail() {
        showSnack(getString(com.valletix.language.R.string.login_failed))
        tgaLoginResult("一键登录", "登录失败")
        syPhoneInfo = null
        changeLoginLayout(false)
    }

    private fun getSyPhoneInfo() {
        showBlockLoading(getString(com.valletix.language.R.string.loading))
        // With a saved phone, the server is asked first and ShanYan is used only as a fallback;
        // without one, ShanYan is asked directly.
        if (loginPhone.isEmpty()) {
            useShanYan()
        } else {
            requestPhoneValid()
        }
    }

    private fun useShanYan() {
        // A success code with an empty or unparsable result still requests the one-tap layout with
        // syPhoneInfo null. initOneLoginLayout then uses loginPhone, or falls back to the
        // verify-code layout when that is empty too.
        ShanYanOneKeyManager.get(this, 1) { code, result ->
            var isResultSuccess = false
            if (ShanYanOneKeyManager.isSuccess(code)) {
                var phoneInfo: SyPhoneInfo? = null
                if (result.isNotEmpty()) {
                    try {
                        phoneInfo = MoshiUtil.moshi
                            .adapter<SyPhoneInfo>(object : TypeReference<SyPhoneInfo>() {}.type)
                            .fromJson(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$result")
                        "moshi-fromJson:${e.message}".debugToast()
                    }
                }
                syPhoneInfo = phoneInfo
                isResultSuccess = true
            }
            changeLoginLayout(isResultSuccess)
        }
    }

    /**
     * 查询是否为注册手机号
     */
    private fun requestPhoneValid() {
        // On success the one-tap layout uses the stored phone while syPhoneInfo stays null. A
        // failed check or an exception falls through to useShanYan, which runs with the loader
        // already hidden.
        lifecycleScope.launch {
            try {
                val phoneValidBody = LoginUtil.getDeviceOneKeyLoginRequestBody(loginPhone)
                val phoneValidData = loginVm.phoneValid(phoneValidBody)
                hideBlockLoading()
                if (phoneValidData.isSuccess) {
                    changeLoginLayout(true)
                } else {
                    useShanYan()
                }
                LOG.d(TAG, "requestPhoneValid， phoneValidData =$phoneValidData")
            } catch (e: Exception) {
                e.printStackTrace()
                useShanYan()
                LOG.d(TAG, "requestPhoneValid， Exception =${e.message}")
            }

        }
    }

    /**
     * This is the single switch between the two layouts. It always hides the loader and
     * ivFacebookLogin, and shows ivGoogleLogin only when UAUtils.isGangXue() is true.
     */
    private fun changeLoginLayout(isOneKeyLogin: Boolean) {
        hideBlockLoading()
        binding.llOneKeyLogin.show(isOneKeyLogin)
        binding.clVerifyCodeLogin.show(!isOneKeyLogin)
        binding.ivFacebookLogin.show(false)
        binding.ivGoogleLogin.show(UAUtils.isGangXue())
        loadWeChatRecommendAnim(binding.groupWxLogin, binding.btWechatRecommend)
        LoginUtil.setProtocol(binding.tvProtocol, syPhoneInfo)
        if (isOneKeyLogin) {
            // initOneLoginLayout may call back here with false; that nested call skips this
            // branch, so the calls end there.
            initOneLoginLayout()
            binding.ivOtherLogin.setImageRes(R.drawable.img_other_login)
            binding.ivOtherLogin.setText(getString(com.valletix.language.R.string.other_login))
        } else {
            binding.ivOtherLogin.setImageRes(R.drawable.ic_sy_pwd)
            binding.ivOtherLogin.setText(getString(com.valletix.language.R.string.password))
        }
    }

    /**
     * The device number takes priority, then the formatted stored phone; with neither, the
     * verify-code layout is shown instead.
     */
    private fun initOneLoginLayout() {
        binding.tvNotice.text = ShanYanUtils.getTelecomExplain(this, syPhoneInfo?.telecom)
        LoginUtil.setProtocol(binding.tvProtocol, syPhoneInfo)
        if (syPhoneInfo != null) {
            binding.tvOneKeyLogin.text = getString(com.valletix.language.R.string.one_tap_login_this_device)
            binding.tvPhone.text = syPhoneInfo?.number
        } else if (loginPhone.isNotEmpty()) {
            binding.tvOneKeyLogin.text = getString(com.valletix.language.R.string.one_tap_login_account)
            binding.tvPhone.text = loginVm.getFormatPhone(loginPhone)
        } else {
            changeLoginLayout(false)
        }
    }

    /**
     * Only type 1 is handled. The countdown updates the button text on each tick and re-enables
     * the button when it ends. Disabling right after starting the countdown lets the observer pick
     * the gray style, if startCountDown has set countDowning by then.
     */
    override fun getVerifyCodeResult(type: Int) {
        if (type == 1) {
            loginVm.startCountDown({ seconds ->
                binding.btGetVerifyCode.text =
                    getString(com.valletix.language.R.string.resend_after_seconds, seconds)
            }, {
                //倒计时结束
                loginVm.setVerifyCodeButtonEnabled(true)
            })
            // 倒计时过程中按钮disable
            loginVm.setVerifyCodeButtonEnabled(false)
            LoginVerifyActivity.startActivity(
                LoginVerifyParams(
                    LoginFunctionType.TYPE_VERIFY_LOGIN,
                    inputPhone,
                    params.from_stage
                )
            )
        }
    }

    /**
     * Read from the field on each access, so callers always get the current text.
     */
    val inputPhone: String
        get() = binding.etPhone.getInputContent()

    /**
     * Forwards the new configuration to the orientation delegate so it can re-layout the dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onDelegateConfigurationChanged(newConfig)
    }

    /**
     * Always accepts the change, after asking ActivityManager to reorient the most recent book or
     * PDF screen.
     */
    override fun confirmChangeScreenOrientation(isVertical: Boolean): Boolean {
        ActivityManager.findRecentlyBookOrPdfChangeOrientation()
        return true
    }

    /**
     * The transition is applied after super.finish so that the exit animation takes effect.
     */
    override fun finish() {
        super.finish()
        setDefaultOverridePendingTransition()
    }

}
