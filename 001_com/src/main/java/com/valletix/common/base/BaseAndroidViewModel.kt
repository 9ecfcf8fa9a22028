/*
 * Base ViewModel whose launch runs blocks in viewModelScope with a handler that passes uncaught
 * exceptions to commonError. commonError emits a failure status on statusFlow and logs the error,
 * and subclasses may override it.
 */
package com.valletix.common.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valletix.common.state.Failure
import com.valletix.logkit.LOG
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 带context的基类ViewModel
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * No replay or buffer is configured, so a failure emitted while nobody collects is dropped and
     * later collectors never see it.
     */
    private val _statusFlow = MutableSharedFlow<Failure>()

    /**
     *  发送状态
     */
    val statusFlow: SharedFlow<Failure> = _statusFlow.asSharedFlow()

    /**
     * 协程异常捕获
     */
    private val coroutineExceptionHandlerImpl =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                commonError(exception)
            }
        }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        // Cancellation, including clearing of the ViewModel, doesn't reach the handler; only real
        // exceptions go to commonError.
        viewModelScope.launch(coroutineExceptionHandlerImpl) { block() }
    }

    /**
     * 普通错误的处理
     * @param throwable 抛出问题
     */
    open fun commonError(throwable: Throwable) {
        launch {
            //进入结束状态
            _statusFlow.emit(Failure(status = 2))
        }
        // Host-lookup failures log only their message; any other throwable is logged whole.
        when (throwable) {
            is UnknownHostException -> {
                LOG.d(throwable.message)
            }
            else -> {
                LOG.d(throwable)
            }
        }
    }
}
