/*
 * Delivers each value set on this LiveData at most once. setValue raises a shared pending flag,
 * and every observer passed to observe is wrapped so that it forwards a change only if it can
 * atomically clear that flag.
 */
package com.valletix.utilkit.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.valletix.logkit.LOG
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            LOG.w(TAG,"Multiple observers registered but only one will be notified of changes.")
        }

        /*
            Observe the internal MutableLiveData
         */
        super.observe(owner, object : Observer<T> {
            override fun onChanged(t: T) {
                // The first wrapped observer to clear the flag wins, so with several observers
                // only one gets each value. A redelivery on re-subscription is dropped because the
                // flag is already false.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        // Goes through setValue, so observers fire with a null argument.
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
