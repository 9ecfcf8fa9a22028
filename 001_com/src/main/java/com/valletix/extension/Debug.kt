package com.valletix.extension

import android.os.Build
import android.os.Trace
import android.util.Log
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Suppress("NOTHING_TO_INLINE")
inline fun isDebugMode(): Boolean {
    // Always false, so runOnDebug, throwIfDebug and debugTrace never run their debug path.
    return false
}

/**
 * Allows a code block only executed in debug code to be included in a release build
 *
 *  例如：
 *  runOnDebug {
 *     Timber.DebugTree()
 *  }
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <V : Any> runOnDebug(block: () -> V?): V? {
    if (isDebugMode()) {
        return block()
    } else {
        return null
    }
}

/**
 * Throws this exception when [shouldThrow] is true.
 */
fun Exception.throwIf(shouldThrow: Boolean) {
    if (shouldThrow) throw this
    // else do not throw
}

/**
 * A one-line readable syntax for runOnDebug { throw exception }.
 */
fun throwIfDebug(exception: Exception) {
    exception.throwIf(isDebugMode())
}

/**
 * Delegates to Log.isLoggable(key, Log.DEBUG); the property name is used when key is null.
 */
fun debuggable(key: String? = null): ReadOnlyProperty<Any, Boolean> = object : ReadOnlyProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        // Checked on every read; the result is not cached.
        return Log.isLoggable(key ?: property.name, Log.DEBUG)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T : Any> runIf(condition: Boolean, block: () -> T?): T? {
    // Returns null both when condition is false and when block returns null.
    if (condition) return block()
    return null
}

/**
 * Allows a code block only executed in debug code to be included in a release build
 *
 *  例如：
 * debugTrace("LazyColumn 重组") {
 *     @Suppress("NAME_SHADOWING")
 *     EventColumn(
 *         state = state,
 *         list = data,
 *         modifier = modifier,
 *         contentPadding = contentPadding,
 *         onClick = onClick
 *     )
 * }
 */
inline fun <V : Any> debugTrace(fileName: String, block: () -> V?): V? {
    // When not in debug mode the block is skipped entirely and null is returned, not the block's
    // value.
    return runOnDebug {
        // Android API 18 以下不支持 Trace
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(fileName)
        }
        // finally keeps endSection paired with beginSection even if block throws.
        try {
            block()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection()
            }
        }
    }
}

/**
 * 开始一个 trace 区段，仅在调试模式下生效
 */
fun traceStart(fileName: String): Unit? = runOnDebug {
    // Android API 18 以下不支持 Trace
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // Must be matched by traceEnd on the same thread, since endSection closes the latest
        // section begun on the calling thread.
        Trace.beginSection(fileName)
    }
}

/**
 * 结束 trace 区段，仅在调试模式下生效
 */
fun traceEnd(): Unit? = runOnDebug {
    // Android API 18 以下不支持 Trace
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        Trace.endSection()
    }
}
