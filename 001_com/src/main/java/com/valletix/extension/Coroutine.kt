/*
 * Provides dispatcher aliases and helpers that move a block onto the main, default, IO or
 * unconfined dispatcher, either by suspending the caller with withContext or by launching a new
 * coroutine. Activity and ViewGroup helpers get their scope from the Context: a LifecycleOwner
 * gives its lifecycleScope. Otherwise an Activity falls back to GlobalScope, and a ViewGroup gets
 * null and launches nothing. Fragment helpers launch directly in the fragment's lifecycleScope.
 */
package com.valletix.extension

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

/**1.在主线程环境中执行代码块*/
suspend inline fun <T, R> T.onMain(crossinline block: T.() -> R) =
    withContext(mainDispatcher) { block() }

/**
 * The overloads without a receiver run the block with the withContext scope as receiver, so any
 * children it launches finish before the switch returns.
 */
suspend inline fun <T> onMain(crossinline block: CoroutineScope.() -> T) =
    withContext(mainDispatcher) { block() }

suspend fun <T> withMainContext(block: suspend () -> T) =
    withContext(Dispatchers.Main) { block() }

/**2.在后台环境中执行代码块*/
suspend inline fun <T, R> T.onDefault(crossinline block: T.() -> R) =
    withContext(defaultDispatcher) { block() }

suspend inline fun <T> onDefault(crossinline block: CoroutineScope.() -> T) =
    withContext(defaultDispatcher) { block() }

suspend inline fun <T, R> T.onIO(crossinline block: suspend T.() -> R) =
    withContext(ioDispatcher) { block() }

suspend inline fun <T> onIO(crossinline block: suspend CoroutineScope.() -> T) =
    withContext(ioDispatcher) { block() }

suspend fun <T> withIOContext(block: suspend () -> T) =
    withContext(Dispatchers.IO) { block() }

/**
 * The job is tied to no lifecycle, so the returned Job is the only way to cancel it.
 */
fun <T> ioCoroutineGlobal(block: suspend () -> T) =
    GlobalScope.launch(Dispatchers.IO) { block() }

fun <T> mainCoroutineGlobal(block: suspend () -> T) =
    GlobalScope.launch(Dispatchers.Main) { block() }

/**3.指定当前协程运行到后台*/
suspend fun <T> withDefaultContext(block: suspend () -> T) =
    withContext(Dispatchers.Default) { block() }
/**4.指定当前协程运行到指定的新环境中*/
suspend fun <T> withUnconfinedContext(block: suspend () -> T) =
    withContext(Dispatchers.Unconfined) { block() }

/**5.尝试 停止任务*/
fun Job?.cancelIfActive() {
    // A null receiver does nothing, and a job that has already completed or been cancelled is left
    // alone.
    this?.run {
        if (isActive) {
            cancel()
        }
    }
}

/**6.activity 中在主协程环境执行代码块*/
fun Activity.withMainCoroutineScope(block: suspend () -> Unit) {
    // The launch starts on the scope's own dispatcher, and withMainContext then moves the block to
    // Main, which matters when the scope is GlobalScope.
    coroutineScope().launch { withMainContext(block) }
}

fun Activity.withIOCoroutineScope(block: suspend () -> Unit) {
    coroutineScope().launch { withIOContext(block) }
}

/**7.view 中提供协程环境执行代码块*/
fun ViewGroup.withMainCoroutineScope(block: suspend () -> Unit) =
    context?.lifecycleScope()?.launch(mainDispatcher) { block() }

/**8.fragment 中在主协程环境执行代码块*/
fun Fragment.withMainCoroutineScope(block: suspend () -> Unit) {
    lifecycleScope.launch(mainDispatcher) { block() }
}

fun Fragment.withIOCoroutineScope(block: suspend () -> Unit) {
    lifecycleScope.launch(ioDispatcher) { block() }
}
/**9.上下文获得协程作用域*/
fun Context.lifecycleScope(): LifecycleCoroutineScope? {
    // The check looks at this object only and does not unwrap it, so any other Context returns
    // null.
    if (this is LifecycleOwner) {
        return this.lifecycleScope
    }
    return null
}

fun Context.coroutineScope(): CoroutineScope {
    return if (this is LifecycleOwner) {
        this.lifecycleScope
    } else {
        // Coroutines launched here are not cancelled when the Activity is destroyed.
        GlobalScope
    }
}
