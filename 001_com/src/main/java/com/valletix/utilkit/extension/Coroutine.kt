/*
 * Coroutine helpers for Android: shared dispatcher values, suspend wrappers that run a block on
 * the main, default, IO or unconfined dispatcher through withContext and return its result, and
 * launchers that start coroutines in GlobalScope or a lifecycle scope. Activity and ViewGroup
 * launchers get their scope from the Context extensions at the end. Those fall back to
 * GlobalScope, or skip the launch, when the context is not a LifecycleOwner.
 */
package com.valletix.utilkit.extension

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

/**
 * CoroutineScope  任务作用域
 *      它定义了协程的生命周期范围，它能控制协程内部执行结构。当我们作用域 CoroutineScope 取消后，它将会取消协程中未完成的任务，
 *      在任务结束时不占用额外资源。
 */

val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

/**
 * 协程异步任务切换到主线程执行函数
 */
suspend inline fun <T, R> T.onMain(crossinline block: (receiver: T) -> R) = withContext(mainDispatcher) { block(this@onMain) }
/**
 * The block receives the withContext scope, so children it launches finish before the result is
 * returned.
 */
suspend inline fun <T> onMain(
        crossinline block: (receiver: CoroutineScope) -> T
) = withContext(mainDispatcher) { block(this) }

/**
 * 协程异步任务切换到默认线程池执行函数
 */
suspend inline fun <T, R> T.onDefault(crossinline block: (receiver: T) -> R) = withContext(defaultDispatcher) { block(this@onDefault) }
suspend inline fun <T> onDefault(
        crossinline block: (receiver: CoroutineScope) -> T
) = withContext(defaultDispatcher) { block(this) }

/**
 * 协程异步任务切换到IO线程执行函数
 */
suspend inline fun <T, R> T.onIO(crossinline block: suspend (receiver: T) -> R) = withContext(ioDispatcher) { block(this@onIO) }
/**
 * Unlike the onMain and onDefault blocks, both onIO blocks are suspend lambdas and may call other
 * suspend functions.
 */
suspend inline fun <T> onIO(crossinline block: suspend CoroutineScope.() -> T) = withContext(ioDispatcher) { block() }
suspend fun <T> withIOContext(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }


/**
 * 使用IO线程的子线程执行网络请求等耗时操作
 */
fun <T> ioCoroutineGlobal(block: suspend () -> T) = GlobalScope.launch(Dispatchers.IO) { block() }

/**
 * 在全局作用域中以主线程启动协程
 */
fun <T> mainCoroutineGlobal(block: suspend () -> T) = GlobalScope.launch(Dispatchers.Main) { block() }

/**
 * 切换到主线程执行并返回结果
 */
suspend fun <T> withMainContext(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }

/**
 * 在线程池中执行
 */
suspend fun <T> withDefaultContext(block: suspend () -> T): T = withContext(Dispatchers.Default) { block() }

/**
 * 在当前线程中执行
 */
suspend fun <T> withUnconfinedContext(block: suspend () -> T): T = withContext(Dispatchers.Unconfined) { block() }



/**
 * Job作用是对协程任务的控制，这点很像 java 多线程中 Thread 提供给我们的功能，他可以用来控制任务启动和取消。
 * 仅在任务处于活动状态时取消
 */
fun Job?.cancelIfActive() {
    // The safe call compared with true makes a null, completed or already cancelled job a no-op.
    if (this?.isActive == true) this.cancel()
}

/**
 * 在 Activity 的协程作用域（非 LifecycleOwner 时为 GlobalScope）中启动协程，并切换到主线程执行
 */
fun Activity.withMainCoroutineScope(block: suspend () -> Unit) {
   // Launches with the scope's own context, then withMainContext hops to Main. Under the
   // GlobalScope fallback the coroutine outlives the activity.
   coroutineScope().launch { withMainContext(block) }
}

fun Activity.withIOCoroutineScope(block: suspend () -> Unit) {
        coroutineScope().launch { withIOContext(block) }
}

/**
 * Yields null, and runs nothing, when the view's context is not a LifecycleOwner.
 */
fun ViewGroup.withMainCoroutineScope(block: suspend () -> Unit) = context?.lifecycleScope()?.launch(mainDispatcher) { block() }

fun Fragment.withMainCoroutineScope(block: suspend () -> Unit) {
    // Cancelled when the fragment's lifecycle is destroyed, not its view's.
    lifecycleScope.launch(mainDispatcher) { block() }
}

fun Fragment.withIOCoroutineScope(block: suspend () -> Unit) {
    lifecycleScope.launch(ioDispatcher) { block() }
}

/**
 * Context 为 LifecycleOwner 时返回其 lifecycleScope，否则返回 null
 */
fun Context.lifecycleScope(): LifecycleCoroutineScope? = (this as? LifecycleOwner)?.lifecycleScope

/**
 * Never null, unlike lifecycleScope(): non-owners get GlobalScope.
 */
fun Context.coroutineScope(): CoroutineScope = (this as? LifecycleOwner)?.lifecycleScope ?: GlobalScope
