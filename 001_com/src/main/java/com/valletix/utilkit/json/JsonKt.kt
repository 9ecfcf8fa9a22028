/*
 * Moshi extension helpers that turn JSON into reified types and back, plus quick shape checks on
 * strings. Each converter catches all exceptions and returns a fallback (null or an empty string)
 * after printing the error and calling debugToast.
 */
package com.valletix.utilkit.json

import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.squareup.moshi.Moshi
import okio.BufferedSource
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Null or empty content returns null without calling Moshi; the reified type goes through
 * moshiTypeRef so generic arguments reach the adapter lookup.
 */
inline fun <reified T> Moshi.fromJson(content: String?): T? {
    if (content.isNullOrEmpty())
        return null
    return try {
        val objTp = moshiTypeRef<T>().type
        adapter<T>(objTp).fromJson(content)
    } catch (e: Exception) {
        e.printStackTrace()
        LOG.debugD("moshi报错", "content:$content")
        debugToast("moshi-fromJson:${e.message}")
        null
    }
}

inline fun <reified T> Moshi.fromJson(source: BufferedSource?): T? {

    return if (source == null) {
        null
    } else
        try {
            val objTp = moshiTypeRef<T>().type
            adapter<T>(objTp).fromJson(source)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-fromJson:${e.message}")
            null
        }
}

/**
 * Any failure yields an empty string, so callers can't tell a failure from an empty result.
 */
inline fun <reified T> Moshi.toJson(value: T): String {
    return try {
        val objTp = moshiTypeRef<T>().type
        adapter<T>(objTp).toJson(value)
    } catch (e: Exception) {
        e.printStackTrace()
        debugToast("moshi-toJson:${e.message}")
        ""
    }
}
inline fun <reified T> moshiTypeRef() = object : TypeReference<T>() {}

/**
 * Only the first value is parsed, so "{}abc" counts as JSON, while "42" does not.
 */
fun String.isJson(): Boolean = try {
    val jsonElement = JSONTokener(this).nextValue()
    jsonElement is JSONObject || jsonElement is JSONArray
} catch (e: Exception) {
    false
}

/**
 * An array such as "[1]" returns false here, while isJson returns true.
 */
fun String.isJsonObject(): Boolean = try {
    val jsonElement = JSONTokener(this).nextValue()
    jsonElement is JSONObject
} catch (e: Exception) {
    false
}
