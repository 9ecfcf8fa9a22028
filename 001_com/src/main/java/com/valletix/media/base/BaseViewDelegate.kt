/*
 * Base for view delegates that run coroutines on the main thread; bind and unbind check the
 * hasBind flag so that onBind and onUnbind each run once per bind cycle.
 */
package com.valletix.media.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseViewDelegate : CoroutineScope by MainScope() {

    protected val boundDelegates: HashSet<BaseViewDelegate> = hashSetOf()

    var hasBind = false

    var isVisible = true

    fun bind() {
        if (!hasBind) {
            onBind()
            hasBind = true
        }
    }

    protected abstract fun onBind()

    fun unbind() {
        if (hasBind) {
            onUnbind()
            hasBind = false
        }
        // Runs even when not bound and cancels the MainScope, so coroutines launched from this
        // delegate afterwards do not run.
        cancel()
    }

    protected abstract fun onUnbind()

    fun visible() {
    }

    protected open fun onVisible() {
        isVisible = true
    }

    fun invisible() {
    }

    protected open fun onInvisible() {
        isVisible = false
    }
}
