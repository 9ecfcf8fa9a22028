/*
 * Backs a delegated property with a private SharedPreferences file. Each read or write picks the
 * typed getter or putter by runtime type, and uses the given key or else the property name.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SP存取的委托处理类
 */
class SPDelegate<T>(
    private val context: Context,
    private val spName : String,
    private val defaultValue: T,
    private val key: String? = null
) : ReadWriteProperty<Any?, T> {

    /**
     * The file is opened on first read or write, not at construction, and no locking guards that
     * first open.
     */
    private val sp: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val realKey = key ?: property.name
        // The type comes from the default, not from what is stored; a default of false reads with
        // getBoolean, and any type outside this list throws.
        val t = when(defaultValue){
            is Int -> sp.getInt(realKey, defaultValue)
            is Long -> sp.getLong(realKey, defaultValue)
            is Float -> sp.getFloat(realKey, defaultValue)
            is Boolean -> sp.getBoolean(realKey, defaultValue)
            is String -> sp.getString(realKey, defaultValue)
            is Set<*> -> sp.getStringSet(realKey, defaultValue as? Set<String>)
            else -> throw IllegalStateException("Unsupported type")
        }
        return t as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val realKey = key ?: property.name
        val editor = sp.edit()
        // Unlike reading, the branch here follows the new value's own type.
        when(value) {
            is Int -> editor.putInt(realKey, value)
            is Long -> editor.putLong(realKey, value)
            is Float -> editor.putFloat(realKey, value)
            is Boolean -> editor.putBoolean(realKey, value)
            is String -> editor.putString(realKey, value)
            is Set<*> -> editor.putStringSet(realKey, value.map {
                // Elements are stored as strings, so a set of 1 and 2 reads back as "1" and "2".
                it.toString()
            }.toHashSet())
            else -> throw IllegalStateException("Unsupported type")
        }
        // apply returns before the disk write finishes, but the next read already sees the new
        // value.
        editor.apply()
    }

}
