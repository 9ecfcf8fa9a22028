/*
 * Typed access to a BasePreference's store kv: setValue dispatches on the value's runtime type,
 * and the getValue overloads read String and Float back with a default.
 */
package com.valletix.utilkit.extension

import android.os.Parcelable
import com.valletix.utilkit.preferences.BasePreference

/**
 * Stores [value] under [key]; null removes the key, unsupported types are ignored.
 */
fun BasePreference.setValue(key: String, value: Any?) {
    // Null deletes the key instead of storing a value.
    if (value == null) {
        kv.remove(key)
        return
    }
    // A type not listed, such as Short, is dropped silently.
    when (value) {
        is String -> kv.encode(key, value)
        is Float -> kv.encode(key, value)
        is Int -> kv.encode(key, value)
        is Double -> kv.encode(key, value)
        is Boolean -> kv.encode(key, value)
        is Long -> kv.encode(key, value)
        is Parcelable -> kv.encode(key, value)
    }
}

/**
 * A null from decodeString also yields the default.
 */
fun BasePreference.getValue(key: String, defaultValue: String): String = kv.decodeString(key, defaultValue) ?: defaultValue

fun BasePreference.getValue(key: String, defaultValue: Float): Float = kv.decodeFloat(key, defaultValue)

fun BasePreference.clearAll() {
    kv.clearAll()
}
