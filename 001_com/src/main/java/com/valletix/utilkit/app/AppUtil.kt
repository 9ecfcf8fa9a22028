/*
 * Gathers app and device queries in one object by delegating to package, channel and device
 * helpers and ActivityManager's application. Fixed facts are cached lazily; the suspending helpers
 * resolve host names on the IO dispatcher and restart the process after an optional toast and a
 * delay.
 */
package com.valletix.utilkit.app

import android.app.Activity
import com.jakewharton.processphoenix.ProcessPhoenix
import com.gyf.immersionbar.ImmersionBar
import com.valletix.utilkit.extension.px2dp
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.ChannelUtil
import com.valletix.utilkit.utils.DeviceUtil
import com.valletix.utilkit.utils.PackageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.InetAddress

/**
 * TODO：app相关的 工具类
 */
object AppUtil {
    private const val TAG = "AppUtil"

    /**
     * @return 渠道名
     */
    val channel: String by lazy {
        // Computed once on first access and cached, as are the other lazy values;
        // defaultDisplayDensity instead re-reads on every access.
        ChannelUtil.obtainChannel()
    }

    /**
     * @return 应用名称
     */
    val appName: String by lazy {
        PackageUtil.appName
    }
    /**
     * @return 获取App版本名称
     */
    val versionName: String by lazy {
        PackageUtil.versionName
    }
    /**
     * @return 获取App版本号
     */
    val versionCode: Int by lazy {
        PackageUtil.versionCode
    }
    /**
     * @return 是否是是平板
     */
    @JvmStatic
    val isTablet: Boolean by lazy {
        DeviceUtil.isTablet()
    }

    /**
     * @return 默认屏幕密度
     */
    val defaultDisplayDensity: Int
        get() = DeviceUtil.defaultDisplayDensity
    /**
     * 应用是否安装apk
     *
     * @param packageName 应用包名
     * @return true-已安装；false-未安装
     */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean {
        return PackageUtil.isAppInstalled(packageName)
    }


    /**
     * @return 状态栏高度（dp）
     */
    @JvmStatic
    fun statusHeightDip(): Int {
        // Pixel height from ImmersionBar is converted to dp with the application context and
        // truncated to an Int.
        return ActivityManager.application.px2dp(
            ImmersionBar.getStatusBarHeight(ActivityManager.application).toFloat()).toInt()
    }
    /**
     * 跳转到当前应用的设置界面
     */
    fun jumpSetting(activity: Activity): Boolean {
        return PackageUtil.jumpSetting(activity)
    }

    /**
     * 解析域名对应的IP地址，失败时返回空字符串
     */
   suspend fun getDomainIP(domainName: String): String{
       return withContext(Dispatchers.IO) {
           return@withContext try {
               // An IP literal comes back as given; a host name triggers a blocking lookup, hence
               // the IO dispatcher.
               val address = InetAddress.getByName(domainName)
               address.hostAddress
           } catch (e: Exception) {
               // Any failure, such as an unknown host, is printed and yields an empty string.
               e.printStackTrace()
               ""
           }
       }
    }

    /**
     * 重启应用
     */
    suspend fun restartApp(msg: String= "") {
        if (msg.isNotEmpty()) showToast(msg)
        // Waits two seconds before ProcessPhoenix restarts the process, so a shown toast has time
        // to appear.
        delay(2000)
        ProcessPhoenix.triggerRebirth(ActivityManager.application)
    }
}
