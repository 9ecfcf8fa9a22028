/*
 * Gives view delegates a bind and unbind lifecycle guarded by hasBind, so onBind and onUnbind run
 * only on a real state change, plus a main-thread coroutine scope backed by MainScope.
 */
package com.valletix.mediakit.base

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseViewDelegate : CoroutineScope {

    var hasBind: Boolean = false
    private val mainScope = MainScope()

    protected val boundDelegates = HashSet<BaseViewDelegate>()
    var isVisible: Boolean = true

    fun bind() {
        if (!hasBind) {
            onBind()
            hasBind = true
        }
    }

    fun unbind() {
        if (hasBind) {
            onUnbind()
            hasBind = false
        }
        // Runs on every unbind, bound or not, and cancels the MainScope job, which is never
        // recreated, so coroutines launched after the first unbind do not run.
        cancel()
    }

    fun visible() {

    }

    fun invisible() {

    }

    protected abstract fun onBind()
    protected abstract fun onUnbind()

    protected open fun onVisible() {
        isVisible = true
    }

    protected open fun onInvisible() {
        isVisible = false
    }

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
