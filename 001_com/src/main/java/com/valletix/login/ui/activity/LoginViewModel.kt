/*
 * Backs the login screen: it holds the agreement checkbox and send-code button state as LiveData
 * and forwards login, verification and binding calls to a lazily created LoginRepository. WeChat
 * login and SMS captcha requests get their form maps built here, including the device ID. It also
 * loads password rules into UserPreferences, runs one 60-second countdown in viewModelScope, and
 * masks phone numbers for display. The suspend pass-through methods do not catch anything, so
 * repository exceptions reach their callers; only requestPwdInfo catches and logs them.
 */
package com.valletix.login.ui.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valletix.app.AppUtil
import com.valletix.data.UserInfoBean
import com.valletix.login.data.CheckUserAjaxBean
import com.valletix.login.data.LoginInfoBean
import com.valletix.login.data.SmsVerifyCodeBean
import com.valletix.login.repository.LoginRepository
import com.valletix.network.model.RetApiResponse
import com.valletix.preferences.UserPreferences
import com.valletix.logkit.LOG
import com.valletix.utils.RegexpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    private val TAG = "LoginViewModel"

    /**
     * Keeps the running countdown so that startCountDown can cancel it before it launches a new
     * one.
     */
    private var countDownJob: Job? = null
    private val loginRepository by lazy {
        LoginRepository()
    }

    /**
     * Set to true in the countdown's onStart and back to false in onCompletion, so it reads true
     * while the timer runs; it is public and callers may also write it.
     */
    var countDowning = false

    private val _isAgreeTrigger = MutableLiveData<Boolean>()
    val isAgreeTrigger: LiveData<Boolean> = _isAgreeTrigger

    private val _sendVerifyCodeEnabledTrigger = MutableLiveData<Boolean>()
    val sendVerifyCodeEnabledTrigger: LiveData<Boolean> = _sendVerifyCodeEnabledTrigger

    fun isAgreeToLogin(): Boolean {
        // An unset LiveData counts as not agreed, so the first changeAgreeState turns null into
        // true.
        return _isAgreeTrigger.value ?: false
    }

    fun changeAgreeState() {
        _isAgreeTrigger.value = !(isAgreeToLogin())
    }

    /**
     * 设置发送验证码按钮是否可点击
     */
    fun setVerifyCodeButtonEnabled(enabled: Boolean) {
        // LiveData.setValue, so this must be called on the main thread.
        _sendVerifyCodeEnabledTrigger.value = enabled
    }

    suspend fun syLogin(body: Map<String, String>): LoginInfoBean {
        return loginRepository.syLogin(body)
    }

    suspend fun phoneValid(body: Map<String, String>): RetApiResponse<Any> {
        return loginRepository.phoneValid(body)
    }

    suspend fun quickLogin(body: Map<String, String>): UserInfoBean {
        return loginRepository.quickLogin(body)
    }

    suspend fun getCapUk(): RetApiResponse<Any> {
        return loginRepository.getCapUk()
    }

    suspend fun checkUser(body: Map<String, String>): RetApiResponse<Any> {
        return loginRepository.checkUser(body)
    }

    suspend fun checkUserAjax(body: Map<String, String>): CheckUserAjaxBean {
        return loginRepository.checkUserAjax(body)
    }

    suspend fun changePhone(body: Map<String, String?>): LoginInfoBean {
        return loginRepository.changePhone(body)
    }

    suspend fun captchaLogin(body: Map<String, String?>): UserInfoBean {
        return loginRepository.captchaLogin(body)
    }

    suspend fun passwordLogin(body: Map<String, String>): UserInfoBean {
        return loginRepository.passwordLogin(body)
    }

    suspend fun bindPhoneOrEmail(map: HashMap<String, String?>, isFirst: String?, isBindEmail: Boolean): LoginInfoBean =
        loginRepository.bindPhoneOrEmail(map, isFirst, isBindEmail)

    suspend fun weChatLogin(code: String?, scope: String?): LoginInfoBean {
        val formMap = mutableMapOf<String, String>()
        // Sends either code or get_loginfo=1, never both; scope is added only when it is non-null.
        if (!code.isNullOrEmpty()) {
            formMap.put("code", code)
        } else {
            formMap.put("get_loginfo", "1")
        }
        formMap.put("dev_id", AppUtil.getDeviceID())
        if (scope != null) {
            formMap.put("scope", scope)
        }
        return loginRepository.weChatLogin(formMap)
    }

    /**
     * 发送验证码
     * @param path String
     * @param phone String
     * @param imgcaptcha String
     * @param user_key String
     * @param bind Boolean  为 true 时附带 bind_phone 标记
     * @return SmsVerifyCodeBean
     */
    suspend fun sendCaptcha(path: String, phone: String, imgcaptcha: String, user_key: String, bind: Boolean): SmsVerifyCodeBean {
        val param: MutableMap<String, String> = HashMap()
        param["username"] = phone
        param["user_key"] = user_key
        param["dev_id"] = AppUtil.getDeviceID()
        param["imgcaptcha"] = imgcaptcha
        // With bind false, key and value stay null when passed to the repository; with bind true
        // the request carries bind_phone=1.
        var key: String? = null
        var value: String? = null
        if (bind) {
            key = "bind_phone"
            value = "1"
        }
        return loginRepository.sendCaptcha(path, param, key, value)
    }

    fun requestPwdInfo(callBack: () -> Unit) {
        viewModelScope.launch {
            try {
                val bean = loginRepository.requestPwdInfo()
                // On a non-success response nothing is saved and callBack is not called.
                if (bean.isSuccess) {
                    //保存密码长度上限
                    UserPreferences.passwordLength = bean.pwd_control?.length ?: 8
                    val pwdHintMessage = bean.pwd_control?.message
                    //保存密码创建要求提示信息
                    if (!pwdHintMessage.isNullOrEmpty()) {
                        UserPreferences.passwordHintMessage = pwdHintMessage
                    }
                    LOG.d("保存密码提示信息")
                    callBack()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.e(TAG, "requestPwdInfo报错", e)
            }
        }
    }

    /**
     * Emits 60 down to 0, one value per second, so onFinish comes about 61 seconds after start.
     * onStart already ticks 60 and the first emission ticks 60 again. onCompletion also runs on
     * cancellation, including when a later startCountDown cancels this job, so onFinish fires then
     * too.
     */
    fun startCountDown(onTick: (Int) -> Unit, onFinish: () -> Unit): Job {
        countDownJob?.cancel()
        val time = 60
        val flow = flow {
            for (i in time downTo 0) {
                emit(i)
                delay(1000L)
            }
        }.flowOn(Dispatchers.Main)
            .onStart {
                countDowning = true
                onTick(time)
            }.onCompletion {
                countDowning = false
                onFinish()
            }.onEach { time ->
                onTick(time)
            }
            .launchIn(viewModelScope)
        countDownJob = flow

        return flow
    }

    fun getFormatPhone(phone: String?): String {
        var usablePhone = phone

        var prePhone = ""

        // Only input that passes the phone check has its spaces removed and its country code split
        // off; any other input is masked as given.
        if (RegexpUtils.isPhoneNumber(phone ?: "")) {
            val phoneWithoutSpaces = usablePhone?.replace(" ", "") ?: ""
            prePhone = RegexpUtils.extractCountryCode(phoneWithoutSpaces)
            usablePhone = RegexpUtils.stripCountryCode(phoneWithoutSpaces)
        }

        if (!usablePhone.isNullOrEmpty()) {
            val phoneBuilder = StringBuilder()
            // 手机号隐藏4位
            for (i in 0 until usablePhone.length) {
                // Replaces the characters at indexes 3 to 6 with stars, so a stripped 13812345678
                // with no country code becomes 138****5678. Strings of 3 characters or fewer stay
                // unmasked.
                val c = if (i in 3..6) "*" else usablePhone[i].toString()
                phoneBuilder.append(c)
            }

            if (prePhone.isNotEmpty()) {
                phoneBuilder.insert(0, "+$prePhone")
            }

            return phoneBuilder.toString()
        }

        // Reached for null input, which gives "", or when stripping leaves nothing, in which case
        // the original string is returned unmasked.
        return phone ?: ""
    }

}
