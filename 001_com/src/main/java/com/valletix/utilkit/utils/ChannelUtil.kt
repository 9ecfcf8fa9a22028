package com.valletix.utilkit.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.manager.ActivityManager

import java.util.Locale

object ChannelUtil {
    fun obtainChannel(): String {
        // The brand is lowercased, so matching ignores case.
        return when (Build.BRAND.lowercase(Locale.getDefault())) {
            "huawei", "honor" -> {
                val manufacturer = Build.MANUFACTURER
                // Both brands land here, and the manufacturer decides between them; HONOR matches
                // case-insensitively.
                if (manufacturer.equals("HONOR", true)) Channel.HONOR else Channel.HUAWEI
            }
            "iqoo", "vivo" -> Channel.VIVO
            "samsung" -> Channel.SAMSUNG
            "oppo", "realme", "oneplus" -> Channel.OPPO
            "lenovo" -> Channel.LENOVO
            "meizu" -> Channel.MEIZU
            "redmi", "xiaomi" -> Channel.XIAOMI
            else -> Channel.DEFAULT

        }
    }

    fun openMarket(activity: Activity?) {
        val packageName = ActivityManager.application.packageName
        val intent = Intent(Intent.ACTION_VIEW)
        val channel = obtainChannel()
        val prefix = when (channel) {
            Channel.HUAWEI -> if (AppUtil.isAppInstalled("com.huawei.appmarket")) "app" else ""
            Channel.HONOR -> when {
                AppUtil.isAppInstalled("com.hihonor.appmarket") -> "honor"
                AppUtil.isAppInstalled("com.huawei.appmarket") -> "app"
                else -> ""
            }
            else -> ""
        }
        intent.data = Uri.parse(prefix + "market://details?id=${packageName}")
        try {
            // A null activity opens nothing, on either path.
            activity?.startActivity(intent)
        } catch (e: Exception) {
            val appUrl = "https://webcdn.m.qq.com/webapp/homepage/index.html#/appDetail?apkName=$packageName"
            val intent2 = Intent(Intent.ACTION_VIEW)
            intent2.data = Uri.parse(appUrl)
            activity?.startActivity(intent2)
        }
    }
}
