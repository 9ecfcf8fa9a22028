package com.valletix.utilkit.extension

import android.net.Uri
import android.text.TextUtils

//获取Uri
fun Uri.QueryUri(): Uri {
    // Appending the fragment to the path lets its "?a=1" part parse as a query; the outer query
    // follows it, so the fragment's parameters come first.
    return if (!TextUtils.isEmpty(this.fragment)) {
        Uri.parse("${this.scheme}://${this.host}${this.path}${this.fragment}").let { fragmentUri ->
            fragmentUri.buildUpon().encodedQuery(listOfNotNull(fragmentUri.encodedQuery, this.encodedQuery).joinToString("&").takeIf { it.isNotEmpty() }).build()
        }
    } else this
}

/**
 * 获取url参数值
 *
 * @param key   参数key
 * @return 参数值
 */
fun Uri.getParameter(key: String): String? {
    return try {
        if (!TextUtils.isEmpty(this.fragment)) {
            // scheme://xxx/ppp?a=aaa#/login?a=aaa 的参数在 fragment 里
            val schemeModule = "${this.scheme}://${this.host}${this.path}${this.fragment}"
            Uri.parse(schemeModule).getQueryParameter(key) ?: this.getQueryParameter(key)
        } else {
            this.getQueryParameter(key)
        }
    } catch (e: Exception) {
        "".apply {
            e.printStackTrace()
        }
    }
}

/**
 * 添加参数到url、已经存在会重新赋值
 *
 */
fun Uri.setParameter(key: String, value: String): Uri {
    var addParams = ""
    // A blank value leaves addParams empty, which later means the existing key is removed and no
    // new pair is added.
    if (!value.trim().isBlank()) {
        addParams = "$key=${Uri.encode(value)}"
    }
    val build = this.buildUpon()
    // When a fragment exists only it is edited and the outer query is left as it was.
    var query = encodedFragment ?: encodedQuery ?: ""
    val oldPar = if (encodedFragment != null) {
        Uri.parse("${this.scheme}://${this.host}${this.encodedPath}${this.encodedFragment}")
            .getQueryParameter(key)
    } else {
        this.getQueryParameter(key)
    }
    oldPar?.apply {
        // 按参数名找到该参数，值为空时移除，否则替换
        val start = if (encodedFragment != null) query.indexOf('?') + 1 else 0
        query = replaceParameter(query, start, key, addParams)
    } ?: run {
        if (addParams != "") {
            query = when {
                // Appends with '&' when the fragment already holds a '?' or the plain query is
                // non-empty.
                query.contains("?") || (encodedFragment == null && query.isNotEmpty()) -> {
                    "$query&$addParams"
                }

                // A fragment without '?' gets one, e.g. "/login" becomes "/login?k=v".
                encodedFragment != null -> {
                    "$query?$addParams"
                }

                else -> {
                    addParams
                }
            }
        }
    }
    if (encodedFragment != null) {
        build.encodedFragment(query)
    } else {
        build.encodedQuery(query)
    }
    return build.build()
}

/**
 * Splits the text after start on '&' and compares each decoded name with key. The first match is
 * replaced by newValue, or dropped when newValue is empty. Text before start is kept, and the text
 * comes back unchanged when no name matches.
 */
private fun replaceParameter(text: String, start: Int, key: String, newValue: String): String {
    val pairs = text.substring(start).split("&").toMutableList()
    val index = pairs.indexOfFirst { Uri.decode(it.substringBefore("=")) == key }
    if (index < 0) return text
    if (newValue == "") pairs.removeAt(index) else pairs[index] = newValue
    val rest = pairs.joinToString("&")
    // Removing the only pair also strips the '?' before start, e.g. "/login?a=1" without a becomes
    // "/login".
    return if (rest.isEmpty() && start > 0) text.substring(0, start - 1) else text.substring(0, start) + rest
}
