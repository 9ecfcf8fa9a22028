/*
 * Wraps the Retrofit API built from NetworkModule for app-level calls: IP location lookup, system
 * config, resource config and token registration. All the network methods are suspend functions.
 * Only requestUserIpInfo catches exceptions; the others pass network and parsing errors on to
 * their callers. The IP lookup saves province, city and admin id into UserPreferences.
 * requestRegisterToken reads province and city back from there, so whatever location was saved
 * last goes out with the token.
 */
package com.valletix.app.repository

import android.os.Build

import com.valletix.app.AppUtil
import com.valletix.app.apiservice.AppBaseService
import com.valletix.app.body.SysConfigBody
import com.valletix.app.data.UserIpData
import com.valletix.common.data.ResourceConfig
import com.valletix.common.data.SysConfigData
import com.valletix.common.manager.ResourceExposureHelper
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.preferences.UserPreferences
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth

import okhttp3.ResponseBody

import org.json.JSONObject

class AppBaseRepository {

    /**
     * Lazy, so the Retrofit service is created on the first request and not when the repository is
     * constructed.
     */
    private val appBaseApi: AppBaseService by lazy {
        NetworkModule.retrofit.create(AppBaseService::class.java)
    }

    /**
     * 获取用户ip 地址归属地信息
     */
    suspend fun requestUserIpInfo(): UserIpData? {
        try {
            val userIpInfoData = appBaseApi.getUserIpInfo()
            // A null province is saved as an empty string. City and admin id are passed on as
            // received.
            UserPreferences.saveIpCityInfo(
                province = userIpInfoData.province ?: "",
                city = userIpInfoData.city,
                uniAdminId = userIpInfoData.uni_admin_id
            )
            return userIpInfoData
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e("AppBaseRepository requestUserIpInfo failure: e = $e")
            return null
        }
    }

    /**
     * 获取系统配置接口
     */
    suspend fun requestSysConfig(transParam: JSONObject? = null): SysConfigData {
        return appBaseApi.sysConfig(getSysConfigParam(transParam))
    }

    private suspend fun getSysConfigParam(transParam: JSONObject? = null): SysConfigBody {
        val widthPixels = getScreenWidth(ActivityManager.application)
        val heightPixels = getScreenHeight(ActivityManager.application)
        // Width is the shorter side and height the longer, so the sent values don't depend on
        // orientation. For example, a 2400x1080 landscape screen is sent as w=1080, h=2400.
        val w = minOf(widthPixels, heightPixels).toString()
        val h = maxOf(widthPixels, heightPixels).toString()
        val osVersion = Build.VERSION.RELEASE
        val allExposureFormatData = ResourceExposureHelper.getAllExposureFormatData(false, "sysconfig")
        return SysConfigBody(
            screen_width = w,
            screen_height = h,
            os_version = osVersion,
            resource_info = allExposureFormatData,
            trans_param = transParam
        )
    }


    /**
     * 获取资源配置文件
     */
    suspend fun requestResourceConfig(url: String): ResourceConfig = appBaseApi.sysResourceConfig(url)

    /**
     * 上传 token 及签名信息
     */
    suspend fun requestRegisterToken(token: String): ResponseBody {
        val timestamp = DateUtil.formatCurrentTime()
        val uuid: String = AppUtil.getDeviceID()
        // The sign input is the token, a fixed string, the timestamp and the device id, sorted
        // lexicographically and then joined. The joining order therefore comes from sorting and
        // not from the list order: for example, "b" and "a" join as "ab".
        val array = listOf(token, "SIGN_SALT_PLACEHOLDER", timestamp, uuid).sorted()
        val stringBuilder = StringBuilder()
        for (s in array) {
            stringBuilder.append(s)
        }
        // The map allows null values, and "sign" holds the SHA1 helper's result over the joined
        // string.
        val map = hashMapOf<String, Any?>(
            "token" to token,
            "uuid" to uuid,
            "timestamp" to timestamp,
            "sign" to MD5Util.SHA1(stringBuilder.toString())
        )
        // Province and city are added after signing, so they are sent alongside the request but
        // are not part of the signed string.
        map["province"] = UserPreferences.userProvince
        map["city"] = UserPreferences.userCity.value
        return appBaseApi.registerToken(map)
    }


}
