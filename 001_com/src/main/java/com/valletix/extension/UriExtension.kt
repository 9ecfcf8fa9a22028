/*
 * Lets callers treat a query written inside the fragment, as in "#/page?a=1", as real parameters.
 * Reading builds a temporary Uri from the fragment and checks it before the real query. Writing
 * edits the encoded fragment when one exists, otherwise the encoded query, through
 * replaceParameter.
 */
package com.valletix.extension

import android.net.Uri
import android.text.TextUtils

fun Uri.QueryUri(): Uri {
    var uri = this
    if (!TextUtils.isEmpty(this.fragment)) {
        uri = Uri.parse(this.scheme + "://" + this.host + this.path + this.fragment)
        // the real query stays, after the fragment's own parameters
        uri = uri.buildUpon().encodedQuery(listOfNotNull(uri.encodedQuery, this.encodedQuery).joinToString("&").takeIf { it.isNotEmpty() }).build()
    }
    return uri
}

/**
 * 用这个替换掉getQueryParameter，兼容参数在fragment里的情况
 */
fun Uri.getParameter(key: String): String? {
    return try {
        if (!TextUtils.isEmpty(this.fragment)) {
            // If the key appears in both places, the fragment's value wins.
            Uri.parse(this.scheme + "://" + this.host + this.path + this.fragment).getQueryParameter(key)
                ?: getQueryParameter(key)
        } else getQueryParameter(key)
    } catch (e: Exception) {
        // A parse failure returns "" rather than null, while a missing key returns null.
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
    val newValue = if (!value.trim().isBlank()) "$key=${Uri.encode(value)}" else ""
    val builder = this.buildUpon()
    //缓存当前状态
    val fragmentPart = this.encodedFragment
    // This is the encoded text being rewritten: the whole fragment if there is one, otherwise the
    // query.
    val builderId = fragmentPart ?: (this.encodedQuery ?: "")
    //存在该参数
    val existValue = if (fragmentPart != null) {
        Uri.parse(this.scheme + "://" + this.host + this.encodedPath + this.encodedFragment).getQueryParameter(key)
    } else getQueryParameter(key)
    var str = ""
    if (existValue != null) {
        //值弄成空的情况移除该参数，否则替换
        val start = if (fragmentPart != null) builderId.indexOf('?') + 1 else 0
        str = replaceParameter(builderId, start, key, newValue)
    } else if (newValue != "") {
        // A fragment "/x" with no '?' gets "/x?b=2", and a query that already has pairs gets
        // "&b=2".
        str = if (builderId.contains("?") || (fragmentPart == null && builderId.isNotEmpty())) {
            "$builderId&$newValue"
        } else if (fragmentPart != null) "$builderId?$newValue" else newValue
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

private fun replaceParameter(text: String, start: Int, key: String, newValue: String): String {
    val pairs = text.substring(start).split("&").toMutableList()
    val index = pairs.indexOfFirst { Uri.decode(it.substringBefore("=")) == key }
    // Keys are compared after decoding. When nothing matches, the text is returned unchanged.
    if (index < 0) return text
    if (newValue == "") pairs.removeAt(index) else pairs[index] = newValue
    val rest = pairs.joinToString("&")
    // Removing the only pair also drops the '?', so "/x?a=1" becomes "/x".
    return if (rest.isEmpty() && start > 0) text.substring(0, start - 1) else text.substring(0, start) + rest
}
