/*
 * Collects a six-digit code sent to the phone number or email held in verifyParams, then routes it
 * by LoginFunctionType to one of four paths: binding, checking the old account, changing to a new
 * account, or captcha login. initData checks the params, wires paste handling and buttons, sets
 * the hint and starts the resend countdown. For password-login device checks, it instead shows a
 * plain send button. The resend and voice buttons set currentPath and call getVerifyCode, and the
 * base class answers through getVerifyCodeResult, which restarts the countdown. The submitted code
 * is kept in captcha so that handleSetPwd can pass it on to the set-password page.
 */
package com.valletix.login.ui.activity

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.extension.Clipboard
import com.valletix.extension.isNumber
import com.valletix.extension.showToast
import com.valletix.extension.tabletSp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.language.R
import com.valletix.login.data.AccountType
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginInfoBean
import com.valletix.login.data.LoginSetPwdParams
import com.valletix.login.data.LoginSetPwdType
import com.valletix.login.data.LoginVerifyParams
import com.valletix.login.databinding.ActivityLoginVerifyBinding
import com.valletix.login.widget.PasteMonitorEditText
import com.valletix.login.widget.VerificationCodeView
import com.valletix.router.NavigationUtils
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.logkit.LOG
import com.valletix.utils.RegexpUtils
import com.valletix.utils.UserUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

/**
 * Screen for entering a verification code. CancelAdapt is the marker interface from the autosize
 * library, so that library's screen adaptation is not applied to this activity.
 */
class LoginVerifyActivity : BaseLoginActivity<ActivityLoginVerifyBinding>(),
    CancelAdapt {
    
    companion object {

        /**
         * The map key "verifyParams" matches the name of the public field below, which is where
         * this screen reads its parameters.
         */
        fun startActivity(params: LoginVerifyParams) {
            NavigationUtils.navigate("page/login/verify", mapOf("verifyParams" to params))
        }
    }
    
    /**
     * Stays null unless the parameters were delivered; initData shows a toast and finishes in that
     * case, so later code can rely on it being set.
     */
    @JvmField
    var verifyParams: LoginVerifyParams? = null
    /**
     * Route passed to getVerifyCode. It stays empty until a resend or voice button is tapped, and
     * the value "captcha_voice_login" also makes getVerifyCodeResult show the phone-call dialog.
     */
    private var currentPath = ""
    /**
     * Last code handed to requestVerify; handleSetPwd forwards it to the set-password page.
     */
    private var captcha = ""
    /**
     * True only for TYPE_PWD_LOGIN. It is computed once on first read, which happens in initData
     * after verifyParams has been checked. In this mode no code has been sent yet, so the hint and
     * the countdown start in their not-sent form.
     */
    private val isDeviceException by lazy {
        verifyParams?.type == LoginFunctionType.TYPE_PWD_LOGIN
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tga_page = "输入验证码页面"
        // Source-page label for analytics; any type not listed, including TYPE_PWD_LOGIN, gives an
        // empty string.
        tga_from_page = when (verifyParams?.type) {
            LoginFunctionType.TYPE_BIND_PHONE -> "绑定手机号"
            LoginFunctionType.TYPE_BIND_EMAIL -> "绑定邮箱"
            LoginFunctionType.TYPE_MODIFY_PWD -> "修改密码页面"
            LoginFunctionType.TYPE_VERIFY_LOGIN -> "注册登录页面"
            else -> ""
        }
        // Reports the page with no action label, whereas the button handlers pass a label such as
        // the resend text.
        tgaEvent(null)
    }
    
    override fun immersionBarView(): View? {
        return binding.flStatusBar
    }
    
    override fun initData(savedInstanceState: Bundle?) {
        if (verifyParams == null) {
            showToast("无效的页面参数")
            finish()
            return
        }

        // 监听粘贴事件
        for (i in 0 until binding.verifyCode.childCount) {
            // Every child of verifyCode is cast to PasteMonitorEditText, so adding a child of
            // another type here would throw ClassCastException.
            val childAt = binding.verifyCode.getChildAt(i)
            (childAt as PasteMonitorEditText).pasteListener = {
                val pasteContent = Clipboard.getTextFormClip().toString()
                if (pasteContent.isNumber() && pasteContent.length == 6) {
                    // Clipboard text is applied only when it is numeric and exactly six characters
                    // long; for example, a five-character "12345" fails the length check and is
                    // ignored.
                    binding.verifyCode.setText(pasteContent)
                }
            }
        }
        
        val phone = verifyParams?.phone.orEmpty()
        // The wording follows whether the stored account string is a valid email, and a non-empty
        // verifyTitle from the caller overrides either choice.
        val title = when {
            RegexpUtils.isValidEmail(phone) -> getString(R.string.input_email_code)
            else -> getString(R.string.input_sms_code)
        }
        binding.tvTitle.text = if (verifyParams?.verifyTitle.isNullOrEmpty()) title else verifyParams?.verifyTitle
        
        initViewListener()
        if (isDeviceException) {
            AbsTgaEvent.eventPageEnter(mapOf("page" to "账号异常验证页面"))
        }
        // In device-exception mode no code has been sent yet, so the hint uses the "your
        // <account>" wording and startCountDown(true) only enables the send button instead of
        // counting down.
        setPhoneHintText(send = !isDeviceException)
        startCountDown(isDeviceException)
        // Posting defers the read until the title has been laid out, so lineCount reflects the
        // wrapped text rather than an unmeasured view.
        binding.tvTitle.post {
            // 字体出现两行，字体缩小
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabletSp2px(if (binding.tvTitle.lineCount == 1) 28f else 24f))
        }
    }

    private fun setPhoneHintText(send: Boolean) {
        val phone = verifyParams?.phone.orEmpty()
        // Passes true when the account is not an email, so getAccountTypeName picks the phone
        // wording.
        val accountTypeName = getAccountTypeName(!RegexpUtils.isValidEmail(verifyParams?.phone))
        val tips =
            if (send) getString(R.string.code_sent_to) else getString(
                R.string.your_x,
                accountTypeName
            )
        val countryCode = RegexpUtils.extractCountryCode(phone)
        // Under isGangXue the extracted code gets a "+" with no space (an extracted 852 gives
        // "+852") or is left out entirely, while the other branch always shows "+86 " with a
        // trailing space.
        val countryCodeForShow =
            if (UAUtils.isGangXue()) {
                if (countryCode.isNotEmpty()) "+$countryCode" else ""
            } else "+86 "
        val phoneNumber = RegexpUtils.stripCountryCode(phone)
        binding.tvHint.text = "$tips$countryCodeForShow${loginVm.getFormatPhone(phoneNumber)}"
    }

    private fun initViewListener() {
        showSoftKeyBoard()
        // onComplete fires once every box is filled and submits the code at once; onTextChange
        // deliberately does nothing.
        binding.verifyCode.setOnCodeFinishListener(object :
            VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View, content: String) {
                requestVerify(content)
            }
            
            override fun onTextChange(view: View, content: String) {}
        })
        
        binding.ivBack.throttleFirst { finish() }
        
        binding.tvRestartSend.throttleFirst {
            showBlockLoading(getString(R.string.loading))
            // Modify-password flows request codes on "captcha_pwd"; every other type uses
            // "captcha_login".
            currentPath =
                if (verifyParams?.type == LoginFunctionType.TYPE_MODIFY_PWD) "captcha_pwd" else "captcha_login"
            // Both send buttons are disabled while the request is pending. The countdown in
            // startCountDown re-enables the resend button, and it re-enables the voice button only
            // outside isGangXue.
            binding.tvRestartSend.isEnabled = false
            binding.tvVoiceVerify.isEnabled = false
            // No image captcha is sent on the first try; inputImageVerifyCodeDone repeats the
            // request with one.
            requestSendVerifyCode(null)
            tgaEvent("重新获取验证码")
        }
        
        binding.tvVoiceVerify.throttleFirst {
            showBlockLoading(getString(R.string.loading))
            currentPath = "captcha_voice_login"
            binding.tvRestartSend.isEnabled = false
            binding.tvVoiceVerify.isEnabled = false
            requestSendVerifyCode(null)
            tgaEvent("语音验证码")
        }
    }

    /**
     * With notSend set, only the send button is restored. Otherwise resend stays disabled while
     * loginVm counts down: a tick of 59 shows the resend-after-59 text and, if the voice option
     * was visible when the count started, appends "（59s）" to it. When the count finishes, the
     * voice option is shown outside isGangXue and the resend button is re-enabled with email or
     * SMS wording.
     */
    private fun startCountDown(notSend: Boolean) {
        if (notSend) {
            resetButtons(getString(R.string.send_code))
        } else {
            binding.tvRestartSend.isEnabled = false
            // Read once when the countdown starts, so the voice option becoming visible later does
            // not make the ticks update its text.
            val isVoiceLogin = binding.tvVoiceVerify.isVisible
            loginVm.startCountDown(
                {
                    val remainingSeconds = it.toInt()
                    binding.tvRestartSend.text =
                        getString(R.string.resend_after_seconds, remainingSeconds)
                    if (isVoiceLogin) {
                        setVoiceVerifyText(remainingSeconds)
                    }
                },
                {
                    if (!UAUtils.isGangXue()) {
                        binding.tvVoiceVerify.isEnabled = true
                        binding.tvVoiceVerify.visible()
                    }
                    val phone = verifyParams?.phone.orEmpty()
                    val buttonText = when {
                        RegexpUtils.isValidEmail(phone) -> getString(R.string.resend_email_code)
                        else -> getString(R.string.resend_sms_code)
                    }
                    resetButtons(buttonText)
                }
            )
        }
    }

    /**
     * Tells the user the code will come by phone call; it cannot be dismissed by tapping outside,
     * only by its single button.
     */
    private fun showCallHintDialog() {
        CommonDialog.Builder(this)
            .setTitle("语音验证码")
            .setContent("我们将以电话通知您验证码，请注意接听~")
            .setFirstButton("好的", null)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    /**
     * The countdown restarts for every result type. Type 1 also switches the hint to the "code
     * sent to" wording, replacing the device-exception wording, and then either shows the call
     * dialog for the voice route or reopens the keyboard. Any other type hides the keyboard.
     */
    override fun getVerifyCodeResult(type: Int) {
        startCountDown(false)
        if (type == 1) {
            setPhoneHintText(true)
            if (currentPath == "captcha_voice_login") {
                showCallHintDialog() 
            } else {
                showSoftKeyBoard()
            }
        } else {
            KeyboardUtil.hideSoftKeyBoard(binding.verifyCode)
        }
    }

    /**
     * The 200 ms delay comes before focusing the first box. Because it runs in lifecycleScope, it
     * is cancelled if the activity is destroyed first.
     */
    private fun showSoftKeyBoard() {
        lifecycleScope.launch{
            delay(200)
            KeyboardUtil.showSoftKeyBoard(this@LoginVerifyActivity,binding.verifyCode.firstEditText)
        }
    }

    /**
     * The code is stored before dispatching so that a later handleSetPwd can forward it.
     */
    private fun requestVerify(captcha: String) {
        this.captcha = captcha
        KeyboardUtil.hideSoftKeyBoard(binding.verifyCode)
        when (verifyParams?.type) {
            LoginFunctionType.TYPE_BIND_PHONE, LoginFunctionType.TYPE_BIND_EMAIL -> {
                requestBindPhone(captcha, verifyParams?.type == LoginFunctionType.TYPE_BIND_EMAIL)
            }
            LoginFunctionType.TYPE_CHANGE_NEW_PHONE, LoginFunctionType.TYPE_CHANGE_NEW_EMAIL -> {
                requestChangeNewPhone(captcha)
            }
            LoginFunctionType.TYPE_CHANGE_OLD_EMAIL ,LoginFunctionType.TYPE_CHANGE_OLD_PHONE->{
                // Verifying the old phone or email leads to the matching NEW type, so the next
                // screen collects the replacement account.
                val type = if(verifyParams?.type == LoginFunctionType.TYPE_CHANGE_OLD_PHONE) LoginFunctionType.TYPE_CHANGE_NEW_PHONE else LoginFunctionType.TYPE_CHANGE_NEW_EMAIL
                requestCheckUser(captcha,type)
            }
            else -> {
                // Every remaining type, including TYPE_VERIFY_LOGIN and TYPE_PWD_LOGIN, logs in
                // with the code; only TYPE_MODIFY_PWD marks the request as a password change.
                verifyCodeLogin(
                    captcha,
                    verifyParams?.type == LoginFunctionType.TYPE_MODIFY_PWD
                )
            }
        }
    }
    
    private fun requestBindPhone(captcha: String, isBindEmail:Boolean) {
        showBlockLoading(getString(R.string.loading))
        lifecycleScope.launch {
            try {
                var phoneFlag: String? = null
                val params = HashMap<String, String?>().apply {
                    put("username", verifyParams?.phone)
                    put("captcha", captcha)
                    // Without a real login the request is flagged as a first bind, both through
                    // is_first in the map and through phoneFlag passed to the view model.
                    if (!UserUtils.isRealLogin()) {
                        phoneFlag = "1"
                        put("is_first", "1")
                    }
                    put("dev_id", AppUtil.getDeviceID())
                }
                val loginInfoBean = loginVm.bindPhoneOrEmail(params, phoneFlag, isBindEmail)
                handleBindPhoneResult(loginInfoBean,isBindEmail)
            } catch (e: Exception) {
                e.printStackTrace()
                showSnack(getString(R.string.bind_phone_failed))
            }
        }
    }

    private fun requestCheckUser(captcha: String, functionType: LoginFunctionType) {
        showBlockLoading(getString(R.string.loading))
        // Converts the target type into the account_type value sent to the server and the
        // AccountType passed on.
        val isChnagePhone =  functionType == LoginFunctionType.TYPE_CHANGE_NEW_PHONE
        lifecycleScope.launch {
            val  check = try {
                val params = HashMap<String, String>().apply {
                    put("captcha", captcha)
                    put("dev_id", AppUtil.getDeviceID())
                    put("account_type", if(isChnagePhone) "phone" else "email")
                }
                loginVm.checkUser(params)
            } catch (e: Throwable) {
                e.printStackTrace()
                showSnack(getString(R.string.network_error))
                // A failed request stops here, so the code below only sees a returned result.
                return@launch
            }

            LOG.d(TAG, "handleCheckUserResult: $check")
            // A response not marked successful gives the system-error message whatever its msg; a
            // successful one is routed by msg, with unknown values giving the retry message.
            if (check.isSuccess) {
                when (check.msg) {
                    "SUCCESS" -> {
                        // This params is a property reached from outside the coroutine, not the
                        // request map, which exists only inside the try block.
                        params.accountType =
                            if (isChnagePhone) AccountType.PHONE else AccountType.MAIL
                        LoginActivity.startActivity(
                            functionType,
                            params
                        )
                        finish()
                    }
                    "NO_REGISTER" -> {
                        showSnack(getString(R.string.not_registered))
                    }
                    "CAPTCHA_ERROR" -> {
                        showSnack(getString(R.string.code_wrong_or_expired))
                    }
                    else -> showSnack(getString(R.string.error_retry))
                }
            } else {
                showSnack(getString(R.string.system_error))
            }
        }
    }
    
    private fun requestChangeNewPhone(captcha: String) {
        showBlockLoading(getString(R.string.loading))
        lifecycleScope.launch {
            val loginInfoBean = try {
                val params = HashMap<String, String?>().apply {
                    put("username", verifyParams?.phone)
                    put("captcha", captcha)
                }
                loginVm.changePhone(params)
            } catch (e: Throwable) {
                e.printStackTrace()
                showSnack(getString(R.string.network_error))
                return@launch
            }
            handleChangeNewPhoneResult(loginInfoBean)
        }
    }

    /**
     * Success needs all three: isSuccess, msg "SUCCESS" and a non-null login_info. The outer
     * retcode and msg are copied onto the nested login info before it goes through
     * handleLoginResult, and the Me fragment is refreshed afterwards.
     */
    private fun handleChangeNewPhoneResult(loginInfoBean: LoginInfoBean) {
        LOG.d(TAG, "handleBindPhoneResult: $loginInfoBean")
        val message = loginInfoBean.msg
        if (loginInfoBean.isSuccess && "SUCCESS" == message && loginInfoBean.login_info != null) {
            showToast(getString(R.string.modify_success))
            loginInfoBean.login_info?.let {
                it.retcode = loginInfoBean.retcode
                it.msg = loginInfoBean.msg
                handleLoginResult("", it)
            }
            refreshMeFragment()
        } else {
            // Known server msg codes map to specific snackbars, and anything else falls back to
            // the system-error text.
            when(message){
                "NO_LOGIN" -> showSnack(getString(R.string.not_logged_in))
                "FORBIDDEN" -> showSnack(getString(R.string.change_phone_blocked))
                "ALREADY_REGISTER" -> showSnack(getString(R.string.phone_already_registered))
                "CAPTCHA_ERROR" -> showSnack(getString(R.string.code_incorrect))
                "MOBILE_ISNULL" -> showSnack(getString(R.string.invalid_phone))
                else -> showSnack(getString(R.string.system_error))
            }
        }
    }

    /**
     * The request map holds phone, captcha and dev_id, plus source=change_password for password
     * changes. The callback reports the verification outcome to analytics only in device-exception
     * mode.
     */
    private fun verifyCodeLogin(captcha: String, isChangePwd:Boolean) {
        val params = hashMapOf(
            "phone" to (verifyParams?.phone ?: ""),
            "captcha" to captcha.orEmpty()
        ).apply {
            if (isChangePwd) {
                put("source","change_password")
            }
            put("dev_id", AppUtil.getDeviceID())
        }
        captchaLogin(params){ isSuccess ->
            if (isDeviceException) {
                JSONObject().apply {
                    put("page","账号异常验证页面")
                    put("status_name",if (isSuccess) "验证成功" else "验证失败")
                }.let { AbsTgaEvent.eventStatus(it) }
            }
        }
    }
    
    private fun resetButtons(buttonText: String) {
        // Passing 0 restores the voice text without the seconds suffix.
        setVoiceVerifyText(0)
        binding.tvRestartSend.text = buttonText
        binding.tvRestartSend.isEnabled = true
    }

    /**
     * The text is rebuilt from the HTML on every call before any append, so the seconds suffix
     * never piles up across ticks.
     */
    private fun setVoiceVerifyText(remainingSeconds: Int) {
        val html = "短信验证码接收不到？<font color='#00b9ff'>试试语音验证码！</font>"
        binding.tvVoiceVerify.text = Html.fromHtml(html)
        if (remainingSeconds > 0) {
            binding.tvVoiceVerify.append("（${remainingSeconds}s）")
        }
    }

    /**
     * Retries the send with the image captcha, using whichever currentPath the last button tap
     * set.
     */
    override fun inputImageVerifyCodeDone(imgCaptcha: String) {
        requestSendVerifyCode(imgCaptcha)
    }

    /**
     * Chooses the modify or set password mode from the function type, passes the stored code,
     * account and from_stage to the set-password page, and then closes this screen.
     */
    override fun handleSetPwd(description: String?) {
        super.handleSetPwd(description)
        val setPwdParam = LoginSetPwdParams(
            if (verifyParams?.type == LoginFunctionType.TYPE_MODIFY_PWD)
                LoginSetPwdType.TYPE_MODIFY_PWD
            else
                LoginSetPwdType.TYPE_SET_PWD
            ,description, captcha, verifyParams?.phone ?: "", verifyParams?.from_stage
        )
        NavigationUtils.navigate("page/login/set_pwd", mapOf("setPwdParams" to setPwdParam))
        finish()
    }

    private fun requestSendVerifyCode(imgCaptcha: String? = null) {
        val type = verifyParams?.type
        val phone = verifyParams?.phone
        // Bind flows are flagged so that getVerifyCode can treat code requests for binding
        // differently from login requests.
        val isBind = type == LoginFunctionType.TYPE_BIND_PHONE || type == LoginFunctionType.TYPE_BIND_EMAIL
        getVerifyCode(currentPath,phone.orEmpty(),imgCaptcha,isBind)
    }

    // 开发测试用，自动填充验证码
    fun debugAutoFillCode(code: String) {
        // Fills the boxes through the same setText call that the paste handler uses.
        binding.verifyCode.setText(code)
    }
}
