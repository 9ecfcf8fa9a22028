/*
 * Launches coroutines in the ViewModel's scope, tagged with a request id and a cache flag, and
 * sends any uncaught failure to one overridable error hook. launch adds the exception handler and
 * both context elements; on failure the handler reads them back from the failing coroutine's
 * context and passes them to commonError.
 */
package com.valletix.utilkit.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valletix.logkit.LOG
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * Context element holding the request id; its companion Key lets the handler fetch it with
     * coroutineContext[Key].
     */
    class RequestIdContext(
        val value: String?
    ) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestIdContext>
    }

    class RequestGetCacheContext(
        val isGetCache: Boolean?
    ) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestGetCacheContext>
    }

    companion object {
        private const val TAG = "CoroutineExceptionHandler"
    }

    // Forwards uncaught coroutine errors to commonError with the request values carried in the context
    private val coroutineExceptionHandlerImpl = CoroutineExceptionHandler { coroutineContext, throwable ->
        val requestIdContext = coroutineContext[RequestIdContext.Key]
        val requestId = requestIdContext?.value

        val requestGetCacheContext = coroutineContext[RequestGetCacheContext.Key]
        // A missing element and a null flag both count as false.
        val isGetCache = requestGetCacheContext?.isGetCache == true

        commonError(requestId, isGetCache, throwable)
    }

    /**
     * Example: launch("load") { error("x") } ends in commonError("load", false, the
     * IllegalStateException).
     */
    protected fun launch(
        requestId: String? = null,
        isGetCache: Boolean = false,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = viewModelScope.launch(coroutineExceptionHandlerImpl + RequestIdContext(requestId) + RequestGetCacheContext(
        isGetCache),
        block = block)

    /**
     * By default this only logs; subclasses override it to react per request.
     */
    open fun commonError(requestId: String? = null, isGetCache: Boolean, throwable: Throwable) {
        LOG.e(TAG, "requestId = $requestId; throwable = $throwable")
    }

}
