/*
 * Context helpers that fetch a string resource by name with a fallback, and turn the app language
 * into a URL query pair.
 */
package com.valletix.language

import android.content.Context
import com.hjq.language.MultiLanguages

/**
 * 获取String资源，本地不存在的字段则返回默认值
 */
fun Context.getStringResource(resName: String?, defValue: String? = resName): String {
    try {
        // An id of 0 means no such string resource, so defValue (resName by default) is returned,
        // or an empty string if it is null.
        val id = this.resources.getIdentifier(resName, "string", this.packageName)
        if (id != 0) {
            //本地存在的字段
            return getString(id)
        }
    } catch (ex: Exception) {
        return defValue ?: ""
    }
    return defValue ?: ""
}

/**
 * 获取 Url 中的语言参数
 * 例如简体中文简体：   zh
 * 例如繁体：         zh-hk
 * 例如韩语：         ko
 * 例如日语：         ja
 * 例如英语：         en
 */
fun Context.getCurrentLanguageParams(): Pair<String, String> {
    val locale = MultiLanguages.getAppLanguage(this)
    val language = when {
        // Example: zh with country TW gives "zh-hk", while zh-CN falls through to plain "zh".
        locale.language == "zh" && (locale.script == "Hant" || locale.country == "TW" || locale.country == "HK" || locale.country == "MO") -> {
            //繁体中文
            "zh-hk"
        }
        else -> {
            locale.language
        }
    }
    return "lang" to language
}
