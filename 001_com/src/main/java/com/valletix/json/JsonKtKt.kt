/*
 * Moshi extension helpers that capture the full generic type of a reified T through an anonymous
 * TypeReference subclass, so that types such as List<User> keep their element type. Parse and
 * encode failures are caught, printed and passed to debugToast, and the caller gets null or an
 * empty string. Two further helpers check whether a string begins with a JSON object or array.
 */
package com.valletix.json

import com.valletix.utilkit.json.TypeReference
import com.valletix.extension.debugToast
import com.valletix.logkit.LOG
import com.squareup.moshi.Moshi
import okio.BufferedSource
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

inline fun <reified T> Moshi.fromJson(content: String?): T? {
    var data: T? = null
    // Null or empty content skips parsing and returns null.
    if (content?.isNotEmpty() == true) {
        try {
            data = adapter<T>(object : TypeReference<T>() {}.type).fromJson(content)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.debugD("moshi报错", "content:$content")
            debugToast("moshi-fromJson:" + e.message)
        }
    }
    return data
}

inline fun <reified T> Moshi.fromJson(source: BufferedSource?): T? {
    // A null source returns null without touching Moshi.
    if(source == null) return null
    var data: T? = null
    try {
        data = adapter<T>(object : TypeReference<T>() {}.type).fromJson(source)
    } catch (e: Exception) {
        e.printStackTrace()
        debugToast("moshi-fromJson:" + e.message)
    }
    return data
}


inline fun <reified T> Moshi.toJson(value: T): String {
    // Stays empty when encoding throws.
    var data = ""
    try {
        data = adapter<T>(object : TypeReference<T>() {}.type).toJson(value)
    } catch (e: Exception) {
        e.printStackTrace()
        debugToast("moshi-toJson:" + e.message)
    }
    return data
}


/**
 * The anonymous subclass keeps T's generic type for later lookup through type.
 */
inline fun <reified T> moshiTypeRef(): TypeReference<T> = object : TypeReference<T>() {}

fun String.isJson(): Boolean {
    var result = false
    try {
        // nextValue reads only the first value, so trailing text after a complete object or array,
        // as in {}x, still counts as JSON. An empty string throws and gives false.
        val json: Any = JSONTokener(this).nextValue()
        if (json is JSONObject || json is JSONArray) {
            result = true
        }
    } catch (e: Exception) {
    }
    return result
}

fun String.isJsonObject(): Boolean {
    var result = false
    try {
        val json: Any = JSONTokener(this).nextValue()
        if (json is JSONObject) {
            result = true
        }
    } catch (e: Exception) {
    }
    return result
}
