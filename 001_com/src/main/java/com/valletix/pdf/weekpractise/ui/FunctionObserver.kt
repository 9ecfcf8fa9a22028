/*
 * Adapts a plain function into a LiveData Observer, passing each changed value straight to that
 * function.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<OBSERVER>(private val function: (OBSERVER) -> Unit) : Observer<OBSERVER>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Observers count as equal when their wrapped functions are equal, so an observer rebuilt
     * around the same function matches this one; hashCode follows the same function to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: OBSERVER) {
        function(t)
    }
}
