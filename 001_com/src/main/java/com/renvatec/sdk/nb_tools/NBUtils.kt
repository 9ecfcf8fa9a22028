/*
 * Stateless Android helpers for checking installed packages, opening this app's system details
 * screen and inspecting Uris; the package and intent methods catch failures and return false
 * instead of throwing.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvatec.sdk.nb_tools.log.NBLog

/**
 * 工具类
 */
object NBUtils {

    @JvmStatic
    fun isAppInstalled(packageName: String?, context: Context): Boolean {
        if (packageName.isNullOrEmpty().not()) {
            val packageManager = context.packageManager
            try {
                // An unknown package makes getApplicationInfo throw, which is caught and yields
                // false; null or empty names skip the lookup.
                packageManager.getApplicationInfo(packageName!!, 0)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 跳转到当前App设置页面
     */
    fun openSetting(activity: Activity): Boolean {
        return try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", activity.packageName, null)
            // A failing startActivity, for example when nothing handles the intent, is logged and
            // reported as false.
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            NBLog.e("PermissionActivity： 跳转设置界面失败; e = $e")
            false
        }
    }

    fun isLocalFileUri(uri: Uri): Boolean {
        val scheme: String? = uri.getScheme()
        return (scheme == null
                || scheme.isBlank()
                || ContentResolver.SCHEME_FILE == scheme)
    }

    fun getAssetPath(uri: Uri): String? {
        var path: String? = uri.path
        if (path?.startsWith("/android_asset/") == true) {
            path = path.substring("/android_asset/".length)
        } else if (path?.startsWith("/") == true) {
            path = path.substring(1)
        }
        return path
    }

}
