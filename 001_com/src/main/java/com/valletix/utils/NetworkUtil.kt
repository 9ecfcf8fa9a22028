/*
 * Reads the device's connection state from the connectivity and telephony services held by AppUtil
 * and sorts it into labels such as WIFI, WAP, UNKNOWN or a 2G to 5G generation. getNetWorkType is
 * the core classifier and hands the cellular case to mobileNetworkType. isWifi and isMobileNet
 * only compare its result against those labels. The cookie helpers write to and read from the
 * shared WebView CookieManager. The user-agent helpers build a header-safe agent string that
 * userAgent caches after first use.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.NetworkInfo
import android.net.Proxy
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import com.valletix.app.AppUtil
import com.valletix.manager.ActivityManager
import org.json.JSONObject

object NetworkUtil {
    private const val TAG = "NetworkUtil"
    const val NETWORKTYPE_INVALID = "UNKNOWN"
    const val NETWORKTYPE_WAP = "WAP"
    const val NETWORKTYPE_WIFI = "WIFI"

    /**
     * Wraps the callback so it runs through uiThread. A null callback still yields an observer,
     * but each change then does nothing.
     */
    fun onConnectivityChange(
        context: Context,
        onConnectivityChange: ((Boolean) -> Unit)? = null
    ) =
        NetworkObserver(context) { uiThread { onConnectivityChange?.invoke(it) } }

    @SuppressLint("MissingPermission")
    fun getMobileOperator(): String {
        // A null SIM operator returns the same fallback label as an unmatched code, so callers see
        // one value for both cases.
        val code = AppUtil.telephonyManager.simOperator ?: return "未知"
        return when (code) {
            "46000", "46002", "46007" -> "中国移动"
            "46001" -> "中国联通"
            "46003" -> "中国电信"
            else -> "未知"
        }
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetWorkType(): String? {
        var netWorkType: String? = null
        // Starts at NETWORKTYPE_INVALID, so with no active network, or one that is not connected,
        // the result is UNKNOWN.
        var netType: String? = NETWORKTYPE_INVALID
        val networkInfo: NetworkInfo? = AppUtil.connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            val typeName = networkInfo.typeName
            if (typeName.equals("WIFI", ignoreCase = true)) {
                netType = NETWORKTYPE_WIFI
            } else if (typeName.equals("MOBILE", ignoreCase = true)) {
                // On a mobile link, a non-empty default proxy host gives WAP before the radio
                // generation is checked. For example, a mobile link with no proxy host on an LTE
                // radio yields 4G.
                val proxyHost = Proxy.getDefaultHost()
                netType = if (proxyHost != null && proxyHost.isNotEmpty()) NETWORKTYPE_WAP else mobileNetworkType()
            } else {
                netType = netWorkType
            }
        }

        return netType
    }


    @JvmStatic
    fun isWifi(): Boolean {
        // The constant is on the left, so a null result simply gives false.
        return NETWORKTYPE_WIFI == getNetWorkType()
    }

    @JvmStatic
    fun isMobileNet(): Boolean {
        val type = getNetWorkType()
        // Only these five labels count as mobile, so UNKNOWN and WIFI return false.
        return type == NETWORKTYPE_WAP || type == "2G" || type == "3G" || type == "4G" || type == "5G"
    }

    @SuppressLint("MissingPermission")
    private fun mobileNetworkType(): String? {
        var netType: String? = null
        val mTelephonyManager = AppUtil.telephonyManager
        // Without READ_PHONE_STATE the radio type is not read, and the result falls back to WAP,
        // which isMobileNet still treats as mobile.
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            // No permission
            netType = NETWORKTYPE_WAP
        } else {
            val networkType = mTelephonyManager.networkType
            netType = when (networkType) {
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> NETWORKTYPE_INVALID
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN,
                -> "2G"
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                -> "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                // Any radio code not matched above falls through to 4G rather than UNKNOWN.
                20 -> "5G"
                else -> "4G"
            }
        }
        return netType
    }


    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val info = AppUtil.connectivityManager.activeNetworkInfo
        return info != null && info.isConnected
    }

    fun syncCookie(url: String, cookie: String) {
        LOG.d(TAG, "syncCookie-> url = $url")
        val cookieManager = CookieManager.getInstance()
        // A failure from CookieManager is printed and swallowed, so the caller gets no signal that
        // the cookie was not stored.
        try {
            cookieManager.setCookie(url, cookie)
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun syncCookies(url: String, cookies: List<String>) {
        LOG.d(TAG, "syncCookie-> url = $url")
        val cookieManager = CookieManager.getInstance()
        try {
            // Each string is set as its own cookie for the same URL, and one flush follows the
            // whole loop. An exception skips the remaining cookies and the flush.
            cookies.forEach {
                cookieManager.setCookie(url, it)
            }
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCookieJson(url: String): JSONObject {
        val json = JSONObject()
        (CookieManager.getInstance().getCookie(url) ?: return json)
                .split(";").forEach {
                    // The split is on the first '=' only, so "a=b=c" stores a as "b=c". A part
                    // with no '=' is dropped, and a repeated name keeps its last value.
                    val temp = it.trim().split("=", limit = 2)
                    if (temp.size == 2) {
                        json.put(temp[0].trim(), temp[1].trim())
                    }
                }
        return json
    }

    /**
     * Appends version name, channel and brand_model to the filtered default agent.
     */
    fun getUA(): String =
        "${this.defaultUserAgent()} Apps.words/Android/${AppUtil.versionName}/${AppUtil.channel}/${Build.BRAND}_${Build.MODEL}"

    fun defaultUserAgent(): String {
        return try {
            // If reading the WebView default agent throws, a fixed agent string that includes the
            // OS release is returned instead.
            formatHeaderString(WebSettings.getDefaultUserAgent(ActivityManager.application))
        } catch (e: Exception) {
            e.printStackTrace()
            "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; en-us; F100S Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36"
        }
    }

    // Keeps only printable ASCII characters, as required for header values
    private fun formatHeaderString(str: String): String {
        val buffer = StringBuilder()
        str.forEach { ch ->
            if ((ch in '\u0020' until '\u007f')) {
                buffer.append(ch)
            }
        }
        return buffer.toString()
    }

    /**
     * Computed once on first access, so later changes to version, channel or the WebView agent are
     * not picked up.
     */
    val userAgent: String by lazy {
        this.getUA()
    }
}
