/*
 * Wraps each observer so that a value set here is delivered once. setValue arms a shared pending
 * flag, and the first wrapper to clear that flag passes the value on. Other observers, and later
 * replays to the same observer, skip the value.
 */
package com.valletix.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.valletix.logkit.LOG
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 定义一个Flag，控制哪些Observer要处理消息。
 * 在setValue时打开Flag。
 * 消息始终只有一次。
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * 控制哪些 Obeserver 有资格处理事件
     */
    private val pending = AtomicBoolean(false)

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            LOG.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }

        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is armed before super.setValue because that call dispatches to the active
        // wrappers, which check the flag.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * 发送一个空事件
     */
    @MainThread
    fun call() {
        // This assignment goes through the setValue override, so the flag is armed and an observer
        // receives null.
        value = null
    }
}
