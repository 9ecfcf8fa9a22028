/*
 * Lets view models launch coroutines tagged with a request id and a cache flag, and turns any
 * uncaught failure into a Failure on statusFlow. The exception handler reads both tags back from
 * the failed coroutine's context and calls commonError. That method maps the exception to a code
 * and ORs it into the earlier code for that request, or into one shared code when there is no id.
 * It then emits the merged result.
 */
package com.valletix.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valletix.common.state.Failure
import com.valletix.logkit.LOG
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import retrofit2.HttpException

open class BaseViewModel : ViewModel() {

    companion object {
        private const val TAG = "CoroutineExceptionHandler"
    }

    // 失败的type
    // 0:初始状态，无失败；1:请求超时；2:其它请求问题；4:无网络
    private var status = 0
    // status flow
    private val _statusFlow = MutableSharedFlow<Failure>()
    val statusFlow: SharedFlow<Failure> = _statusFlow.asSharedFlow()

    /**
     * Holds one code per request id; an entry stays non-zero only after a timeout, so the next
     * failure for that id adds to it.
     */
    private val statusMap = HashMap<String, Int>()

    /**
     * Handles only exceptions that escape coroutines started through launch below. A coroutine
     * without the tags gives a null id and isGetCache false.
     */
    private val coroutineExceptionHandlerImpl =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val requestId = context[RequestIdContext.Key]?.value
                commonError(requestId, context[RequestGetCacheContext.Key]?.isGetCache == true, exception)
            }
        }

    /**
     * 抽取与解析[CoroutineExceptionHandler]、[RequestIdContext]
     */
    protected fun launch(requestId: String? = null, isGetCache: Boolean = false, block: suspend CoroutineScope.() -> Unit): Job {
        val requestIdContext = RequestIdContext(requestId)
        val currentGetCacheContext = RequestGetCacheContext(isGetCache)
        // Every coroutine gets the handler and both tags, even when requestId is null. It runs in
        // viewModelScope, so it is cancelled when the view model is cleared.
        return viewModelScope.launch(coroutineExceptionHandlerImpl + requestIdContext + currentGetCacheContext) {
            block()
        }
    }

    class RequestIdContext(val value: String?): AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestIdContext>
    }

    class RequestGetCacheContext(val isGetCache: Boolean?): AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestGetCacheContext>
    }
    /**
     * 公共网络请求失败
     */
    open fun commonError(requestId: String? = null, isGetCache: Boolean, throwable: Throwable) {
        val currentStatus = when {
            // 无网络
            throwable is UnknownHostException -> 4
            // 请求超时（需要重试）
            throwable is HttpException && throwable.code() == 504 -> 1
            else -> 2
        }
        LOG.e(TAG, "requestId = "+ requestId +"; currentStatus = $currentStatus; throwable = $throwable")
        // 每个接口正常返回数据请求状态码：0
        if (!requestId.isNullOrEmpty()){
            // Example: a 504 for request "a" stores 1, and because it is a timeout it is not
            // reset. A later UnknownHostException gives 1 or 4 = 5, which is emitted and then
            // reset to 0.
            val newStatus = (statusMap[requestId] ?: 0).or(currentStatus)
            statusMap[requestId] = newStatus
            emitMessage(Failure(requestId, isGetCache, newStatus))
            if (currentStatus != 1) // 如果不是超时错误就可以清除状态码了
                statusMap[requestId] = 0
        } else {
            status = status.or(currentStatus)
            emitMessage(Failure(status = status))
            if (currentStatus != 1) // 如果不是超时错误就可以清除状态码了
                status = 0
        }

    }

    private fun emitMessage(failure: Failure) {
        // Emits from a separate coroutine after 50 ms, so commonError returns and any reset
        // happens first; the Failure already holds the merged value. With no subscriber collecting
        // at emit time, this shared flow drops the value.
        launch {
            delay(50L)
            _statusFlow.emit(failure)
        }
    }
}
