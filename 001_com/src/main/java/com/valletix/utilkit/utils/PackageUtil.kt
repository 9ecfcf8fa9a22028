/*
 * Reads the running app's package info through the application held by ActivityManager and wraps
 * package actions: checking another package's presence, launching the APK installer, opening the
 * app's settings page and turning dotted version names into digit strings or Ints. The
 * package-info getters query the package manager again on each access. The Activity-based actions
 * report failure by toast, log or Boolean instead of throwing.
 */
package com.valletix.utilkit.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.manager.ActivityManager
import java.io.File

object PackageUtil {

    /**
     * Falls back to 0 when the lookup throws NameNotFoundException.
     */
    val versionCode: Int get() = try { packageInfo.versionCode } catch (e: PackageManager.NameNotFoundException) { 0 }

    /*** 获取项目名称 **/
    val appName: String get() = packageInfo.applicationInfo?.loadLabel(ActivityManager.application.packageManager)?.toString() ?: ""

    /*** 获取 APP 版本号 **/
    val versionName: String get() = try { packageInfo.versionName } catch (e: PackageManager.NameNotFoundException) { "Version: Unknown" }

    /**
     * Uses the flags-object overload from Android 13 (TIRAMISU) and the Int-flags overload below
     * it.
     */
    private val packageInfo: PackageInfo
        get() =
            ActivityManager.application.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.packageManager.getPackageInfo(it.packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    it.packageManager.getPackageInfo(it.packageName, 0)
                }
            }

    /*** 判断应用是否已安装 **/
    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean {
        // Any exception from getApplicationInfo, such as an unknown package, counts as not
        // installed.
        if (packageName.isNullOrEmpty())  return false
        return try {
            ActivityManager.application.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /*** 安装应用 **/
    fun installApp(activity: Activity, apkFile: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From Android 7 (N) the APK is shared through a FileProvider whose authority is the
            // package name plus ".fileProvider", with URI permissions granted; older versions pass
            // a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                val contentUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", apkFile)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            showToast("暂时无法安装应用")
        }
    }

    /*** 将版本号转换为去掉分隔点的数字串，首段之后的一位数段补 0 **/
    fun getWholeVersionName(versionName: String): String {
        val regex = "\\.".toRegex()
        val versions = versionName.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
        val vi = StringBuilder()
        var last = 0
        for (index in versions.indices) {
            // last is the first segment's length minus one, set only when there are several
            // segments, and fixes the minimum output length.
            if (index == 0 && versions.size > 1) last = versions[index].length - 1
            // 首段之后的一位数段补 0 为两位
            if (index > 0 && versions[index].length == 1) {
                val zero = "0"
                versions[index] = zero + versions[index]
            }
            vi.append(versions[index])
        }
        // Examples: "1.2.3" gives "10203" with no padding; "12.5" gives "1205", padded to six
        // digits as "120500"; "7" is padded to "70000".
        while (vi.length < last + 5) vi.append("0")
        return vi.toString()
    }

    fun getIntWholeVersionName(versionName: String?): Int {
        if (versionName.isNullOrEmpty()) return 0
        val longVersion = getWholeVersionName(versionName)
        return try {
            // Non-digit segments or digit strings beyond Int range throw here and yield 0.
            Integer.parseInt(longVersion)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Returns true once the details screen is started, false after logging any exception.
     */
    fun jumpSetting(activity: Activity): Boolean {
        return try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            LOG.e("PermissionActivity： 跳转设置界面失败; e = $e")
            false
        }
    }

}
