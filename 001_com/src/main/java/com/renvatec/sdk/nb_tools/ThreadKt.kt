/*
 * Starts coroutines on the main or a chosen dispatcher, optionally after a delay, either in a
 * caller's scope or in the lifecycle scope of a view's tree owner, which the view variants look up
 * on each call. launchAndCollectIn collects a flow in a new coroutine of a given scope.
 */
package com.renvatec.sdk.nb_tools

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun CoroutineScope.launchOnUI(
    delayTime: Long = 0,
    block: suspend () -> Unit
) {
    this.launch(Dispatchers.Main) {
        // A delayTime of zero or below skips the wait, so block starts as soon as the dispatcher
        // runs it.
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}

fun CoroutineScope.launchOnIO(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    delayTime: Long = 0,
    block: suspend () -> Unit
) {
    this.launch(dispatcher) {
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}

/**
 * Lifecycle scope of the view's tree owner, or null when the view is not attached to one.
 */
fun View.getLifeCycleScope(): LifecycleCoroutineScope? {
    return findViewTreeLifecycleOwner()?.lifecycleScope
}

fun View.launchOnUI(delayTime: Long = 0, block: suspend () -> Unit) {
    // Without a tree lifecycle owner the launch is skipped and block never runs; otherwise the
    // coroutine is cancelled when that lifecycle is destroyed.
    getLifeCycleScope()?.launch(Dispatchers.Main) {
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}

fun View.launchOnIO(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    delayTime: Long = 0,
    block: suspend () -> Unit
) {
    getLifeCycleScope()?.launch(dispatcher) {
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}


/**
 * Returns the collecting Job; action gets the collecting coroutine's scope as its receiver.
 */
fun <T> Flow<T>.launchAndCollectIn(
    coroutineScope: CoroutineScope,
    action: suspend CoroutineScope.(T) -> Unit
) = coroutineScope.launch {
    collect {
        action(this,it)
    }
}
