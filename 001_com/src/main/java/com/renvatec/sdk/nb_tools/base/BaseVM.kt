/*
 * Runs view-model coroutines in viewModelScope with one shared exception handler. Each coroutine
 * also carries two context elements, a request id and a cache flag, which code inside the block
 * can read from its coroutine context by Key. launch returns the Job.
 */
package com.renvatec.sdk.nb_tools.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.nb_tools.log.NBLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseVM : ViewModel() {
    val TAG = this::class.java.simpleName

    class RequestIdContext(val value: String?) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestIdContext>
    }
    class RequestGetCacheContext(val isGetCache: Boolean?) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestGetCacheContext>
    }

    /**
     * Catches exceptions that launched coroutines don't handle and logs each one with its full
     * stack trace.
     */
    private val coroutineExceptionHandlerImpl = CoroutineExceptionHandler { _, throwable ->
        NBLog.e(TAG, "throwable = $throwable stackTrace = ${throwable.stackTraceToString()}")
    }

    protected fun launch(
        requestId: String? = null,
        isGetCache: Boolean = false,
        block: suspend CoroutineScope.() -> Unit
    ) = viewModelScope.launch(
        coroutineExceptionHandlerImpl
                + RequestIdContext(requestId)
                + RequestGetCacheContext(isGetCache)
    ) {
        block()
    }
}
