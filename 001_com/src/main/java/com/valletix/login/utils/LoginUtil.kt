/*
 * Helpers for the login screens. One part builds protocol text with clickable links that open a
 * web view. Another builds request maps carrying the device id. The rest runs the user-info,
 * tourist-login and logout calls. Results are stored through UserUtils, and the network calls run
 * in coroutines launched on MainScope.
 */
package com.valletix.login.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.valletix.app.AppUtil
import com.valletix.common.delegate.IUiView
import com.valletix.common.router.service.IWebViewService
import com.valletix.data.UserInfoBean
import com.valletix.json.MoshiUtil
import com.valletix.login.BuildConfig
import com.valletix.login.apiservice.LoginApiService
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.logkit.LOG
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.router.NavigationUtils
import com.valletix.shanyan.data.SyPhoneInfo
import com.valletix.utils.UserUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.create

object LoginUtil {
    private const val TAG = "LoginUtil"
    /**
     * Created on first use, after the Retrofit instance in NetworkModule is available.
     */
    private val loginApi by lazy { NetworkModule.retrofit.create<LoginApiService>() }

    /** 登录页底部协议：用户协议、隐私政策，闪验取号成功时加运营商协议 */
    fun setProtocol(textView: TextView, syPhoneInfo: SyPhoneInfo? = null) {
        val links = mutableListOf("《用户协议》" to BuildConfig.app_license, "《隐私政策》" to BuildConfig.app_privacy)
        // The carrier's protocol is added as a third link only when both its name and its URL are
        // non-empty.
        if (!syPhoneInfo?.protocolName.isNullOrEmpty() && !syPhoneInfo?.protocolUrl.isNullOrEmpty()) {
            // The check above guarantees protocolUrl is non-empty here, so the non-null assertion
            // holds.
            links.add("《${syPhoneInfo?.protocolName}》" to syPhoneInfo?.protocolUrl!!)
        }
        setLinks(textView, "我已阅读并同意", links)
    }

    fun setDialogProtocol(textView: TextView) {
        setLinks(textView, "请阅读并同意", listOf("《用户协议》" to BuildConfig.app_license, "《隐私政策》" to BuildConfig.app_privacy))
    }

    /**
     * Builds the prefix followed by the links. "、" goes between links and "和" goes before the last
     * one. For example, three links give "prefix《A》、《B》和《C》" and two give "prefix《A》和《B》". Each
     * link name gets its own ClickableSpan.
     */
    private fun setLinks(textView: TextView, prefix: String, links: List<Pair<String, String>>) {
        val builder = SpannableStringBuilder(prefix)
        links.forEachIndexed { i, (name, url) ->
            if (i > 0) builder.append(if (i == links.size - 1) "和" else "、")
            val start = builder.length
            builder.append(name)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the link's URL in the web view service when that provider is
                    // registered, and does nothing otherwise.
                    NavigationUtils.getProvider<IWebViewService>()?.openWebViewActivity(url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Fixed ARGB link color, with no underline.
                    ds.color = -0xff4601
                    ds.isUnderlineText = false
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Transparent, so a tapped link shows no highlight block.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = builder
    }

    fun getSyOneKeyRequestBody(token: String): MutableMap<String, String> =
        mutableMapOf("token" to token, "dev_id" to AppUtil.getDeviceID())

    fun getDeviceOneKeyLoginRequestBody(phone: String): MutableMap<String, String> =
        mutableMapOf("phone" to phone, "dev_id" to AppUtil.getDeviceID())

    /** 拉取用户信息并保存；showLoading 时在顶部页面显示加载框 */
    suspend fun getUserInfoData(refresh: Boolean? = null, showLoading: Boolean = true) {
        // The loading dialog appears only when the top activity implements IUiView.
        val uiView = if (showLoading) ActivityManager.getTopActivity()?.get() as? IUiView else null
        uiView?.showBlockLoading()
        try {
            val userInfo = loginApi.getUserInfo(refresh)
            // An unsuccessful response leaves the stored user unchanged.
            if (userInfo.isSuccess) UserUtils.loginSuccess(userInfo)
        } catch (e: Exception) {
            LOG.e(TAG, "getUserInfoData", e)
        } finally {
            // Runs on success, on failure and on exception, so the dialog shown above is always
            // dismissed.
            uiView?.hideBlockLoading()
        }
    }

    /** 未登录时游客登录，已登录时刷新用户信息 */
    fun requestTouristLoginOrGetUserInfo() {
        // Each call starts a new main-thread scope. An already logged-in user only refreshes user
        // info, with no loading dialog.
        MainScope().launch {
            if (UserUtils.isLogin()) {
                getUserInfoData(showLoading = false)
                return@launch
            }
            try {
                val json = loginApi.touristLogin(mutableMapOf("dev_id" to AppUtil.getDeviceID()))
                // The tourist response comes back as raw JSON and is parsed with Moshi. A parse
                // that yields null is treated like a failed login.
                val userInfo = MoshiUtil.fromJson<UserInfoBean>(json?.toString())
                if (userInfo != null && userInfo.isSuccess) UserUtils.loginSuccess(userInfo)
            } catch (e: Exception) {
                LOG.e(TAG, "touristLogin", e)
            }
        }
    }

    fun requestLogout(context: Context?, dealNext: (Boolean, String) -> Unit) {
        MainScope().launch {
            try {
                val response = loginApi.logout()
                // Local logout and the logout notifications run only after the server reports
                // success.
                if (response.isSuccess) {
                    UserUtils.logout()
                    LoginInterceptManager.get().sendLogoutEvent()
                    LoginInterceptManager.get().logoutSuccessNotification()
                }
                // The callback always runs. It receives the success flag and the server message,
                // or an empty string when there is no message.
                dealNext(response.isSuccess, response.msg ?: "")
            } catch (e: Exception) {
                LOG.e(TAG, "requestLogout", e)
                // Network or parsing errors report failure, with the exception text as the
                // message.
                dealNext(false, e.message ?: "")
            }
        }
    }
}
