package com.valletix.extension

import android.net.Uri
import android.text.TextUtils

fun Uri.QueryUri(): Uri {
    var uri = this
    if (!TextUtils.isEmpty(this.fragment)) {
        uri = Uri.parse(this.scheme + "://" + this.host + this.path + this.fragment)
    }
    return uri
}

/**
 * 用这个替换掉getQueryParameter，兼容参数在fragment里的情况
 */
fun Uri.getParameter(key: String): String? {
    return try {
        if (!TextUtils.isEmpty(this.fragment)) {
            Uri.parse(this.scheme + "://" + this.host + this.path + this.fragment).getQueryParameter(key)
        } else getQueryParameter(key)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 新增或者修改参数值，值为空时移除该参数
 *
 * @param key
 * @param value
 * @return Uri
 */
fun Uri.setParameter(key: String, value: String): Uri {
    //值变为实际替换的数据
    val newValue = if (!value.trim().isBlank()) "$key=$value" else ""
    val builder = this.buildUpon()
    //缓存当前状态
    val fragmentPart = this.encodedFragment
    // When a fragment exists, all edits apply to its text rather than the query.
    val builderId = fragmentPart ?: (this.encodedQuery ?: "")
    //存在该参数
    val existValue = if (fragmentPart != null) {
        Uri.parse(this.scheme + "://" + this.host + this.encodedPath + this.encodedFragment).getQueryParameter(key)
    } else getQueryParameter(key)
    var str = ""
    if (existValue != null) {
        //值弄成空的情况
        if (newValue == "") {
            //判断是否第一个值
            str = if (builderId.contains("&$key=$existValue")) {
                builderId.replace("&$key=$existValue", newValue)
            } else if (builderId.contains("?$key=$existValue&")) {
                // First of several parameters: drop "key=v&" so the leading "?" stays.
                builderId.replace("$key=$existValue&", newValue)
            } else
                builderId.replace("?$key=$existValue", newValue)
        } else {
            str = builderId.replace("$key=$existValue", newValue)
        }
    } else if (newValue != "") {
        // In a fragment, "&" joins only once a "?" exists; a non-empty ordinary query always gets
        // "&".
        str = if (builderId.contains("?") || (fragmentPart == null && builderId.isNotEmpty())) {
            "$builderId&$newValue"
        } else newValue
    } else {
        str = builderId
    }
    if (fragmentPart != null) {
        builder.encodedFragment(str)
    } else {
        builder.encodedQuery(str)
    }
    return builder.build()
}
