/*
 * Copies a map of values into a TheRouter Navigator's extras and reads them back by type.
 * buildParams picks a Navigator setter from each value's runtime type and returns the same
 * Navigator so calls can chain. getParams picks a Bundle getter from its reified type argument and
 * falls back to the given default.
 */
package com.valletix.extension

import android.os.Bundle
import android.os.Parcelable
import com.therouter.router.Navigator
import java.io.Serializable

fun Navigator.buildParams(params: Map<String, Any?>?): Navigator {
    // A null or empty map leaves the Navigator untouched and returns it as is.
    if (params.isNullOrEmpty()) return this
    // The first matching branch wins. An object that is both Parcelable and Serializable goes
    // through withParcelable, and an ArrayList or HashMap is Serializable, so it is stored before
    // the List or Map branches are reached. A Bundle value is merged into the extras with putAll,
    // so its own keys are used and the map key is ignored.
    params.forEach { (key, value) ->
        when (value) {
            // return@forEach ends only this lambda call, so a null value is skipped and the loop
            // goes on with the next entry.
            null -> return@forEach
            is String -> withString(key, value)
            is Int -> withInt(key, value)
            is Boolean -> withBoolean(key, value)
            is Long -> withLong(key, value)
            is Float -> withFloat(key, value)
            is Double -> withDouble(key, value)
            is Byte -> withByte(key, value)
            is ByteArray -> fillParams { it.putByteArray(key, value) }
            is Bundle -> fillParams { it.putAll(value) }
            is Parcelable -> withParcelable(key, value)
            is Serializable -> withSerializable(key, value)
            is List<*> -> withObject(key, value)
            is Map<*, *> -> withObject(key, value)
            is Set<*> -> withObject(key, value)
            else -> withObject(key, value)
        }
    }
    return this
}

inline fun <reified T> Navigator.getParams(key: String, defaultValue: T? = null): T? {
    var result: T? = defaultValue
    when (T::class.java) {
        String::class.java -> {
            val value = extras.getString(key, defaultValue as? String) as T?
            if (value != null) result = value
        }

        Int::class.java, Int::class.javaObjectType -> {
            // The primitive getters never return null, so a missing key with a null default gives
            // 0: getParams<Int>("n") on an absent key returns 0, not null.
            val value = extras.getInt(key, defaultValue as? Int ?: 0) as T?
            if (value != null) result = value
        }

        Boolean::class.java, Boolean::class.javaObjectType -> {
            val value = extras.getBoolean(key, defaultValue as? Boolean ?: false) as T?
            if (value != null) result = value
        }

        Long::class.java, Long::class.javaObjectType -> {
            val value = extras.getLong(key, defaultValue as? Long ?: 0L) as T?
            if (value != null) result = value
        }

        Float::class.java, Float::class.javaObjectType -> {
            val value = extras.getFloat(key, defaultValue as? Float ?: 0f) as T?
            if (value != null) result = value
        }

        Double::class.java, Double::class.javaObjectType -> {
            val value = extras.getDouble(key, defaultValue as? Double ?: 0.0) as T?
            if (value != null) result = value
        }

        Byte::class.java, Byte::class.javaObjectType -> {
            val value = extras.getByte(key, defaultValue as? Byte ?: 0) as T?
            if (value != null) result = value
        }

        ByteArray::class.java -> {
            val value = extras.getByteArray(key) as T?
            if (value != null) result = value
        }

        Bundle::class.java -> {
            val value = extras.getBundle(key) as T?
            if (value != null) result = value
        }

        // This branch matches only when T is Parcelable itself; a concrete Parcelable class falls
        // through to the else branch and optObject.
        Parcelable::class.java -> {
            val value = extras.getParcelable<Parcelable>(key) as T?
            if (value != null) result = value
        }

        Serializable::class.java -> {
            val value = extras.getSerializable(key) as T?
            if (value != null) result = value
        }

        else -> {
            val value = optObject(key) as T?
            if (value != null) result = value
        }
    }
    return result
}
