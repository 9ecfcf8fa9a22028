/*
 * These helpers store and read values through a BasePreference's kv. A single setValue chooses the
 * encode call from the value's runtime type. The getValue overloads are picked by the static type
 * of the default value, and each forwards to the matching decode call. Passing null to setValue
 * removes the key instead of storing anything.
 */
package com.valletix.extension

import android.os.Parcelable
import com.valletix.preferences.BasePreference

fun BasePreference.setValue(key: String, value: Any?) {
    if (value == null) {
        remove(key)
        return
    }
    // A value of any type not listed here matches no branch, so nothing is written and no error is
    // raised.
    when (value) {
        is String -> kv.encode(key, value)
        is Float -> kv.encode(key, value.toFloat())
        is Int -> kv.encode(key, value.toInt())
        is Double -> kv.encode(key, value.toDouble())
        is Boolean -> kv.encode(key, value)
        is Long -> kv.encode(key, value.toLong())
        is Parcelable -> kv.encode(key, value)
        is Set<*> -> kv.encode(key, value as Set<String>)
    }
}

fun BasePreference.getValue(key: String, defaultValue: String?): String? {
    return kv.decodeString(key, defaultValue)
}

fun BasePreference.getValue(key: String, defaultValue: Int): Int {
    return kv.decodeInt(key, defaultValue)
}

fun BasePreference.getValue(key: String, defaultValue: Long): Long {
    return kv.decodeLong(key, defaultValue)
}

fun BasePreference.getValue(key: String, defaultValue: Float): Float {
    return kv.decodeFloat(key, defaultValue)
}

fun BasePreference.getValue(key: String, defaultValue: Boolean): Boolean {
    return kv.decodeBool(key, defaultValue)
}

/**
 * The default value is returned when the key is absent.
 */
fun BasePreference.getValue(key: String, defaultValue: Set<String>?): Set<String>? {
    return kv.decodeStringSet(key, defaultValue)
}

/**
 * The reified T supplies the Class object that decodeParcelable needs, so callers pass no class.
 */
inline fun <reified T : Parcelable> BasePreference.getValue(key: String, defaultValue: T?): T? {
    return kv.decodeParcelable(key, T::class.java, defaultValue)
}

fun BasePreference.remove(key: String) {
    kv.remove(key)
}

fun BasePreference.clearAll() {
    kv.clearAll()
}
