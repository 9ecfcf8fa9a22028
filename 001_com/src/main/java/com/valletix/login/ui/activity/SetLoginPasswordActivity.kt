/*
 * Screen for setting a first login password or setting a new one, chosen by the type in the routed
 * setPwdParams. initData closes the screen if the parameters are missing. Otherwise it wires the
 * listeners and swaps the title, hint, help text and skip/close buttons for the two types. Done
 * and skip both go through requestPwdLogin, which builds the form map from setPwdParams and hands
 * it to captchaLogin.
 */
package com.valletix.login.ui.activity

import android.os.Bundle
import android.view.View
import com.valletix.AESCBCUtil
import com.valletix.app.AppUtil
import com.valletix.common.extension.openKefu
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.language.R
import com.valletix.login.data.LoginSetPwdParams
import com.valletix.login.data.LoginSetPwdType
import com.valletix.login.databinding.ActivitySetLoginPasswordBinding
import com.valletix.preferences.UserPreferences
import com.therouter.router.Autowired
import java.util.HashMap
import java.util.regex.Pattern
import me.jessyan.autosize.internal.CancelAdapt

class SetLoginPasswordActivity :
    BaseLoginActivity<ActivitySetLoginPasswordBinding>(),
    CancelAdapt {
    /**
     * The getter reads UserPreferences on each access instead of caching, so each text change
     * compares against the currently stored length.
     */
    private val pwdLength get() = UserPreferences.passwordLength

    /**
     * Filled by router injection; initData treats null as invalid page parameters, shows a toast
     * and finishes.
     */
    @JvmField
    @Autowired
    var setPwdParams: LoginSetPwdParams? = null

    override fun initData(savedInstanceState: Bundle?) {
        if (null == setPwdParams) {
            showToast("无效的页面参数")
            finish()
            return
        }
        initViewListener()

        val isSet = setPwdParams?.type == LoginSetPwdType.TYPE_SET_PWD
        val titleName = getString(if (isSet) R.string.set_password else R.string.set_new_password)
        binding.tvTitle.text = titleName
        binding.tvPwdHint.text = titleName
        val loginPwdHint = getString(if (isSet) R.string.set_your_password else R.string.set_new_password_prompt)
        binding.loginEdit.setHint(loginPwdHint)
        binding.tvQuestion.text = getString(if (isSet) R.string.login_issue else R.string.issue_prompt)
        // Skip is offered only when setting a first password; close only when changing one
        binding.tvSkip.visible(isSet)
        binding.ivClose.visible(!isSet)
        // Replaces the title text put into tvPwdHint above with the stored hint message; the
        // requestPwdInfo callback refreshes it again later.
        binding.tvPwdHint.text = UserPreferences.passwordHintMessage
    }

    private fun initViewListener() {
        loginVm.requestPwdInfo {
            binding.tvPwdHint.text = UserPreferences.passwordHintMessage
        }
        binding.loginEdit.showSoftKeyBoard()
        binding.ivClose.throttleFirst {
            finish()
        }
        binding.tvDone.throttleFirst {
            requestPwdLogin(binding.loginEdit.getInputContent(false))
        }
        binding.tvQuestion.throttleFirst {
            openKefu()
        }
        binding.tvSkip.throttleFirst {
            // A null password makes requestPwdLogin send pass_pwd=1 instead of a password.
            requestPwdLogin(null)
        }
        binding.loginEdit.addAfterTextChanged {
            // With a stored length of 8, Done enables at the 8th character and disables again if
            // the text drops to 7.
            binding.tvDone.isEnabled = it.length >= pwdLength
        }
    }

    // 请求设置/修改密码
    private fun requestPwdLogin(pwd: String?) {
        val map = HashMap<String, String>()
        map["phone"] = setPwdParams?.phone ?: ""
        map["captcha"] = setPwdParams?.captcha ?: ""
        // Phone and captcha are always sent, as empty strings if absent; captcha_token is added
        // only for a non-empty token.
        if (!setPwdParams?.token.isNullOrEmpty()) {
            map["captcha_token"] = setPwdParams?.token ?: ""
        }
        if (null == pwd) {
            map["pass_pwd"] = "1"
        } else {
            // Any single character in the range U+4E00 to U+9FA5 rejects the input: a snackbar
            // shows, the field is cleared and no request is sent.
            if (Pattern.compile("[\u4E00-\u9FA5]").matcher(pwd).find()) {
                showSnack(getString(R.string.password_no_chinese))
                binding.loginEdit.clearInputContent()
                return
            }
            // Only the encrypted form of the password goes into the map.
            map["password"] = AESCBCUtil.encrypt(pwd)
        }
        // Only the modify type adds a source key; setting a first password sends none.
        if (setPwdParams?.type == LoginSetPwdType.TYPE_MODIFY_PWD) {
            map["source"] = "change_password"
        }
        map["dev_id"] = AppUtil.getDeviceID()
        captchaLogin(map)
    }

    /**
     * No-op: this screen does nothing with image captcha input.
     */
    override fun inputImageVerifyCodeDone(imgCaptcha: String) {}

    override fun immersionBarView(): View? {
        return binding.ivClose
    }

    override fun getVerifyCodeResult(type: Int) {

    }
}
