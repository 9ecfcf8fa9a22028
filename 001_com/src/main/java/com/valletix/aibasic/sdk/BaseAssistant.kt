/*
 * Provides the shared client flow of an assistant SDK: init stores the app credentials, configures
 * the network layer with a host and common headers, and seeds device cookies. login and logout
 * then sign a request from those credentials and call the auth service. A successful login caches
 * the user id and session id in userSession and writes the session id into a cookie for
 * UA_URL_HOST, so a repeat login for the same user skips the network. The user agent and debug
 * flag live in the companion, so every instance shares them. init must run first, or login and
 * logout report failure at once.
 */
package com.valletix.aibasic.sdk

import android.app.Activity
import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.aibasic.service.AIBasicService
import com.valletix.logkit.LOG
import com.valletix.netkit.config.ApiConfig
import com.valletix.netkit.config.ApiConfigBuilder
import com.valletix.netkit.di.NetworkModule
import com.valletix.utilkit.UtilKitModule
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.utils.DeviceUtil
import com.valletix.utils.MD5Util
import com.valletix.utils.NetworkUtil
import java.text.Collator
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject

abstract class BaseAssistant : IAssistant {

    companion object {
        var immutableDebug = true
            internal set

        /**
         * Stays null until getUserAgent first builds it; updateUA and updateWholeUA replace it
         * later.
         */
        var immutableUA: String? = null
            internal set

        const val UA_URL_HOST = ".lumora.example"

        const val TAG = "NBAIManager"
    }

    private var appId: String? = null
    private var appSecret: String? = null
    private var sessionId: String? = null

    /**
     * first is the user id and second the session id; null means no session is cached.
     */
    internal var userSession: Pair<String, String>? = null

    /**
     * Lazy, so the service is first obtained inside login or logout, after checkAppIdAndAppSecret
     * has passed, which means init has already set the ApiConfig.
     */
    private val service: AIBasicService by lazy {
        NetworkModule.obtainService(AIBasicService::class.java)
    }

    private fun getUserAgent(): String {
        // Builds the default SDK user agent once and caches it in the companion; later calls
        // return the cached value.
        var ua = immutableUA
        if (ua == null) {
            ua = "${NetworkUtil.defaultUserAgent()}/LumoraSDK/Android/${versionName()}/${sdkType()}"
            immutableUA = ua
        }
        return ua
    }

    private fun setUserAgent(value: String) {
        immutableUA = value
    }

    private fun isDebug(): Boolean {
        return immutableDebug
    }

    private fun setDebug(value: Boolean) {
        immutableDebug = value
    }

    fun init(application: Application, appId: String, appSecret: String, isDebug: Boolean) {
        this.appId = appId
        this.appSecret = appSecret
        this.setDebug(isDebug)

        UtilKitModule.init(application)

        // The User-Agent header takes whatever getUserAgent returns at init time, together with
        // the device time zone id, the version code and the SDK type.
        val apiConfig: ApiConfig =
            ApiConfigBuilder.anApiConfig()
                .baseHttpsHost(getBaseUrl())
                .sslEnable(isDebug)
                .moshi(MoshiUtil.moshi) //如果使用moshi转换json的，需要调用此接口设置moshi
                .isDebug(isDebug)
                .commonHeader(
                    mapOf(
                        Pair("User-Agent", getUserAgent()),
                        Pair("nbtz", TimeZone.getDefault().id),
                        Pair("version-code", versionCode()),
                        Pair("sdk-type", sdkType()),
                    )
                )
                .build()
        NetworkModule.setApiConfig(apiConfig)

        // Device cookies are written only when the OAID lookup reports no error; the same oaid
        // value is used for both oaid and deviceid.
        DeviceUtil.initOAID(callback = { oaid, error ->
            LOG.d(TAG, "初始化sdk获取的oaid：$oaid,$error")
            if (error == null) {
                NetworkUtil.syncCookie(UA_URL_HOST, "oaid=$oaid; ")
                NetworkUtil.syncCookie(UA_URL_HOST, "deviceid=$oaid; ")
                NetworkUtil.syncCookie(UA_URL_HOST, "model=${Build.MODEL}; ")
            }
        })
    }

    override fun login(
        activity: Activity,
        userId: String,
        loginResultCallback: Login
    ) {
        // Without init, the callback runs at once on the caller's thread with a message object,
        // and no coroutine is started.
        if (!checkAppIdAndAppSecret()) {
            val json = JSONObject()
            json.put("msg", "请先初始化SDK")
            loginResultCallback(
                false,
                json,
            )
            return
        }
        // lifecycleScope ties the request to the activity's lifecycle; other activities get a
        // fresh IO scope that nothing cancels.
        val scope = if (activity is ComponentActivity) {
            activity.lifecycleScope
        } else {
            CoroutineScope(Dispatchers.IO)
        }
        scope.launch {
            try {
                // Calls the server only when there is no non-empty cached session or the cached
                // session belongs to another user. For example, if userSession is ("u1","abc"),
                // login("u1") returns session_id "abc" at once, while login("u2") clears the cache
                // and authenticates again.
                if (userSession?.second.isNullOrEmpty() || userSession?.first != userId) {
                    userSession = null
                    val params =
                        getAuthParams(
                            appId = appId!!,
                            appSecret = appSecret!!,
                            userId = userId,
                        )
                    val body: ResponseBody? = service.authLogin(params)
                    val loginJson = body?.string()?.let { JSONObject(it) }
                    // The session is stored only when "data" is a JSON object; otherwise
                    // userSession stays null and the callback still reports the server code.
                    if (loginJson?.opt("data") is JSONObject) {
                        val data = loginJson.optJSONObject("data")
                        // A missing sessionid yields "", which leaves second empty, so the next
                        // login goes to the server again.
                        val sessionId = data?.optString("sessionid") ?: ""
                        userSession = Pair(userId, sessionId)

                        val spoken = data?.optJSONObject("spoken")
                        if (spoken != null) {
                            val ua = spoken.optString("ua")
                            updateUA(ua)
                        }

                        NetworkUtil.syncCookie(UA_URL_HOST, "; sessionid=$sessionId")
                    }
                    Log.d("", "authLogin:${loginJson?.optInt("code")}")
                    withContext(Dispatchers.Main) {
                        // Success means the response code is 0 or 200; a null body gives false
                        // along with null JSON.
                        loginResultCallback(
                            loginJson?.optInt("code") == 0 || loginJson?.optInt("code") == 200,
                            loginJson,
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        val json = JSONObject()
                        json.put("session_id", userSession?.second)
                        loginResultCallback(
                            true,
                            json,
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure, including JSON parsing, reaches the callback on the main thread as
                // false with null.
                LOG.e(TAG, "authLogin报错", e)
                withContext(Dispatchers.Main) {
                    loginResultCallback(
                        false,
                        null,
                    )
                }
            }
        }
    }

    override fun logout(activity: Activity, userId: String, logoutResultCallback: Logout) {
        if (!checkAppIdAndAppSecret()) {
            val json = JSONObject()
            json.put("msg", "请先初始化SDK")
            logoutResultCallback(
                false,
                json,
            )
            return
        }
        // The cache is cleared before the request, so the local session is gone even if logout
        // fails on the server.
        userSession = null
        val scope = if (activity is ComponentActivity) {
            activity.lifecycleScope
        } else {
            CoroutineScope(Dispatchers.IO)
        }
        scope.launch {
            try {
                val params =
                    getAuthParams(
                        appId = appId!!,
                        appSecret = appSecret!!,
                        userId = userId,
                    )
                val body: ResponseBody? = service.authLogout(params)
                val logoutJson = body?.string()?.let { JSONObject(it) }
                // The sessionid cookie is blanked once the response is read, whatever code it
                // carries.
                NetworkUtil.syncCookie(UA_URL_HOST, "; sessionid=")

                withContext(Dispatchers.Main) {
                    logoutResultCallback(
                        logoutJson?.optInt("code") == 0 || logoutJson?.optInt("code") == 200,
                        logoutJson,
                    )
                }
            } catch (e: Exception) {
                LOG.e(TAG, "authLogout报错", e)
                withContext(Dispatchers.Main) {
                    logoutResultCallback(
                        false,
                        null,
                    )
                }
            }
        }
    }

    private fun updateUA(ua: String) {
        // Rebuilds the agent only when the server value is not already part of it. The server
        // value takes the place of the LumoraSDK segment, so "X/LumoraSDK/Android/1.0/t" becomes
        // "X/ua/Android/1.0/t".
        if (!this.getUserAgent().contains(ua)) {
            this.setUserAgent("${NetworkUtil.defaultUserAgent()}/$ua/Android/${versionName()}/${sdkType()}")
        }
    }

    fun updateWholeUA(ua: String) {
        this.setUserAgent(ua)
    }

    private fun checkAppIdAndAppSecret(): Boolean {
        if (appId.isNullOrEmpty() || appSecret.isNullOrEmpty()) {
            LOG.d(TAG, "请先初始化SDK")
            return false
        }
        return true
    }

    private fun getAuthParams(
        appId: String,
        appSecret: String,
        userId: String
    ): HashMap<String, String> {
        // The timestamp and device id go both into the request map and into the signature, so the
        // two always agree.
        val timestamp = System.currentTimeMillis()
        val deviceUId = DeviceUtil.deviceUniqueId
        val origin = HashMap<String, String>()
        origin.put("appid", appId)
        origin.put("device_id", deviceUId)
        origin.put("user_id", userId)
        origin.put("timestamp", timestamp.toString())

        val sign =
            createSign(
                appSecret,
                "appid/$appId",
                "device_id/$deviceUId",
                "user_id/$userId",
                "timestamp/$timestamp",
            )
        origin.put("sign", sign)
        return origin
    }

    private fun createSign(vararg params: String): String {
        val sb = StringBuilder()
        // The first argument, the app secret, is appended before sorting, so it always leads the
        // string.
        sb.append(params[0])
        // Sorts in English collation, so the values are joined in key order rather than in
        // argument order. For secret "s" with appid a1, device_id d, timestamp 5 and user_id u,
        // the string is "s_a1_d_5_u".
        Arrays.sort(params, Collator.getInstance(Locale.ENGLISH))
        for (string in params) {
            val split = string.split("/").toTypedArray()
            // Entries without a "/", such as the secret, add nothing here; values that are empty
            // or the literal "null" are skipped.
            if (split.size > 1 && !TextUtils.isEmpty(split[1]) && !TextUtils.equals(
                    split[1],
                    "null",
                )
            ) {
                sb.append("_")
                sb.append(split[1])
            }
        }
        return MD5Util.SHA1(sb.toString())
    }

    fun getUA(): String {
        return getUserAgent()
    }

    fun getSessionId(): String? {
        return userSession?.second
    }

    open fun getBaseUrl(): String {
        // The debug flag chooses the host. It is read when init builds the ApiConfig, so changing
        // the flag later does not change that config.
        return if (isDebug()) "https://api-test.lumora.example" else "https://api.lumora.example"
    }
}
