/*
 * Lifecycle extensions that run a block in the lifecycle's coroutine scope and report its result
 * or failure to an optional RequestCallBack. requestOfMap also passes a success through mapBlock
 * before reporting it.
 */
@file:JvmName("ContinuationKt")

package com.valletix.network.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Kotlin 协程  扩展Lifecycle，管理协程
 */
fun <T> Lifecycle.request(
    block: suspend CoroutineScope.() -> T, callBack: RequestCallBack<T>?,
): Job {
    return coroutineScope.launch {
        val result = runCatching {
            block()
        }
        if (result.isSuccess) {
            callBack?.success(result.getOrThrow())
        }
        result.onFailure {
            it.printStackTrace()
            // Cancellation, as when the lifecycle is destroyed and its scope cancels, is printed
            // but never passed to fail.
            if (it !is CancellationException) {
                callBack?.fail(it)
            }
        }
    }
}

fun <T, R> Lifecycle.requestOfMap(
    block: suspend CoroutineScope.() -> T,
    mapBlock: suspend CoroutineScope.(T) -> R,
    callBack: RequestCallBack<R>?,
) {
    coroutineScope.launch {
        val result = runCatching {
            block()
        }
        if (result.isSuccess) {
            // mapBlock runs outside runCatching, so an exception it throws goes up through the
            // coroutine instead of reaching fail.
            callBack?.success(mapBlock(result.getOrThrow()))
        }
        result.onFailure {
            it.printStackTrace()
            if (it !is CancellationException) {
                callBack?.fail(it)
            }
        }
    }
}
