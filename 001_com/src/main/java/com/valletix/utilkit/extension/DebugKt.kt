/*
 * Debug helpers: a build-mode flag with runOnDebug gating blocks on it, a debuggable delegate that
 * reads Android log levels, trace functions, and conditional throw and run helpers.
 */
package com.valletix.utilkit.extension

import android.util.Log
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

//-------------------------------------------------------------------------------------------------------

/** 是否 Debug 编译模式 */
@Suppress("KotlinConstantConditions")
inline val isDebugMode: Boolean
    get() = false

/** 仅在 Debug 编译模式下执行 */
@Suppress("KotlinConstantConditions")
inline fun <T> runOnDebug(block: () -> T?): T? {
    // Because isDebugMode's getter returns false, the block is not run and null is returned, and
    // the same holds for every helper built on runOnDebug.
    return if (isDebugMode) block() else null
}
//-------------------------------------------------------------------------------------------------------

/** 是否 Debug 调试模式 */
fun debuggable(key: String? = null): ReadOnlyProperty<Any, Boolean> {
    return object : ReadOnlyProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            // Checked on every read: the tag is key when given, otherwise the property name, and
            // the result is whether DEBUG level is loggable for it.
            return Log.isLoggable(key ?: property.name, Log.DEBUG)
        }
    }
}
//-------------------------------------------------------------------------------------------------------

/** 方法追踪开始 */
inline fun traceStart(@Suppress("UNUSED_PARAMETER") fileName: String) = runOnDebug {
}

/** 方法追踪结束 */
inline fun traceEnd() = runOnDebug {
}

/** 方法追踪 */
@Suppress("UNUSED_PARAMETER")
inline fun <T> debugTrace(fileName: String, block: () -> T): T? = runOnDebug {
    null
}
//-------------------------------------------------------------------------------------------------------

inline fun Exception.throwIf(condition: Boolean) {
    // Throws the receiver itself, so its stack trace shows where the exception was created, not
    // this call.
    if (condition) throw this
}

/**
 * Throws only when isDebugMode is true, which its getter never returns.
 */
inline fun throwIfDebug(exception: Exception) = exception.throwIf(isDebugMode)
//-------------------------------------------------------------------------------------------------------

inline fun <T> runIf(condition: Boolean, block: () -> T): T? = if (condition) block() else null
//-------------------------------------------------------------------------------------------------------
