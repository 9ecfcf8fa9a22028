/*
 * Builds property delegates on BasePreference that read from and write to the `kv` store. Each one
 * is an MMKVProperty made from a reader lambda, which is given a key, and a writer lambda, which
 * is given a key/value pair. The asLiveData variants wrap such a property in a MutableLiveData
 * that is created once per delegate. Its reads always come from storage, and its writes go to
 * storage first and then to observers on the UI thread.
 */
package com.valletix.utilkit.preferences

import android.os.Parcelable

import androidx.lifecycle.MutableLiveData

import com.valletix.utilkit.utils.uiThread

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun BasePreference.mmkvInt(
    default: Int = 0
) = MMKVProperty(
    { kv.decodeInt(it, default) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvLong(
    default: Long = 0
) = MMKVProperty(
    { kv.decodeLong(it, default) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvBool(
    default: Boolean = false
) = MMKVProperty(
    { kv.decodeBool(it, default) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvFloat(
    default: Float = 0f
) = MMKVProperty(
    { kv.decodeFloat(it, default) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvDouble(
    default: Double = 0.0
) = MMKVProperty(
    { kv.decodeDouble(it, default) },
    { kv.encode(it.first, it.second) })

/**
 * Returns the decoded value as it is, so a missing key yields null. The overload below substitutes
 * `default` only when the decode gives null.
 */
fun BasePreference.mmkvString() = MMKVProperty(
    { kv.decodeString(it) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvString(
    default: String
) = MMKVProperty(
    { kv.decodeString(it) ?: default },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvStringSet() = MMKVProperty(
    { kv.decodeStringSet(it) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvStringSet(
    default: Set<String>
) = MMKVProperty(
    { kv.decodeStringSet(it) ?: default },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvBytes() = MMKVProperty(
    { kv.decodeBytes(it) },
    { kv.encode(it.first, it.second) })

fun BasePreference.mmkvBytes(
    default: ByteArray
) = MMKVProperty(
    { kv.decodeBytes(it) ?: default },
    { kv.encode(it.first, it.second) })

/**
 * The function is inline and reified so that T::class.java can be resolved at each call site for
 * decodeParcelable.
 */
inline fun <reified T : Parcelable> BasePreference.mmkvParcelable(
    default: T
) = MMKVProperty(
    { kv.decodeParcelable(it, T::class.java) ?: default },
    { kv.encode(it.first, it.second) })

inline fun <reified T : Parcelable> BasePreference.mmkvParcelable() = MMKVProperty(
    { kv.decodeParcelable(it, T::class.java) },
    { kv.encode(it.first, it.second) })

/**
 * 将[MMKVProperty]封装为缓存的[MutableLiveData]
 * 读取直接取自mmkv，写入mmkv后在主线程通知观察者
 */
fun <V> MMKVProperty<V>.asLiveData(): ReadOnlyProperty<BasePreference, MutableLiveData<V>> {
    return object : ReadOnlyProperty<BasePreference, MutableLiveData<V>> {
        /**
         * Holds one LiveData per delegate instance, built on the first get and returned on every
         * later get.
         */
        private var cache: MutableLiveData<V>? = null
        override fun getValue(thisRef: BasePreference, property: KProperty<*>): MutableLiveData<V> {
            return cache ?: object : MutableLiveData<V>() {
                // Reads storage on every call, so `value` reflects writes made through the plain
                // property as well.
                override fun getValue(): V? {
                    return this@asLiveData.getValue(thisRef, property)
                }

                override fun setValue(value: V) {
                    // Compares against the value last dispatched to observers, not against
                    // storage. For example, setting 5 twice stores and notifies only once.
                    if (super.getValue() == value) {
                        return
                    }

                    // Storage is written synchronously before dispatch. Calling super avoids
                    // re-entering this override, and uiThread keeps LiveData's main-thread rule.
                    this@asLiveData.setValue(thisRef, property, value)
                    uiThread { super.setValue(value) }
                }
            }.also {
                cache = it
            }
        }
    }
}

/**
 * 与[asLiveData]相同，另在变为活跃时以mmkv中的当前值通知观察者
 */
fun <V> MMKVProperty<V>.asLiveDataActive(): ReadOnlyProperty<BasePreference, MutableLiveData<V>> {
    return object : ReadOnlyProperty<BasePreference, MutableLiveData<V>> {
        private var cache: MutableLiveData<V>? = null
        override fun getValue(thisRef: BasePreference, property: KProperty<*>): MutableLiveData<V> {
            return cache ?: object : MutableLiveData<V>() {
                override fun getValue(): V? {
                    return this@asLiveDataActive.getValue(thisRef, property)
                }

                override fun setValue(value: V) {
                    if (super.getValue() == value) {
                        return
                    }

                    this@asLiveDataActive.setValue(thisRef, property, value)
                    uiThread { super.setValue(value) }
                }

                override fun onActive() {
                    // `value` goes through the overridden getter, so observers receive the current
                    // stored value each time the LiveData becomes active.
                    super.setValue(value)
                }
            }.also {
                cache = it
            }
        }
    }
}
