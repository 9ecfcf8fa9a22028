/*
 * Sends payment-success events from any caller to every registered listener through one shared,
 * lazily created instance. Listeners are grouped in a concurrent map. The key comes from a
 * lifecycle, or is a shared default key when there is none. The first listener added under a
 * lifecycle key also attaches an observer, which drops that whole group when the lifecycle is
 * destroyed. Dispatch walks every group, so a listener registered under two keys is called twice
 * per event.
 */
package com.valletix.common.pay

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.valletix.extension.getReasonableLifecycle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 支付成功管理类，所有需要支付成功状态的地方，可以通过该类分发
 *
 * 使用：
 * 监听支付状态：
 * ```
 * PaySuccessManger.addPaySuccessListener(this, object : PaySuccessEventListener { ... })
 * ```
 * or
 * ```
 * PaySuccessManger.addPaySuccessListener(object : PaySuccessEventListener { ... })
 * ```
 * 分发支付成功状态：
 * ```
 * PaySuccessManger.get().onPaySuccess(bookId, type, paySuccessType)
 * ```
 */
class PaySuccessManger {
    /**
     * Keys are the lifecycle's string form or DEFAULT_KEY. Copy-on-write lists let dispatch and
     * removal iterate over a snapshot while other threads add.
     */
    private var eventListenerMap =
        ConcurrentHashMap<String, CopyOnWriteArrayList<PaySuccessEventListener>>()

    private fun addToEventListenerMap(
        lifecycleOwner: LifecycleOwner?,
        listener: PaySuccessEventListener
    ) {
        val reasonableLifecycle = lifecycleOwner.getReasonableLifecycle()
        val key = getKey(reasonableLifecycle)
        val list: CopyOnWriteArrayList<PaySuccessEventListener> =
            eventListenerMap.get(key) ?: CopyOnWriteArrayList<PaySuccessEventListener>()
        // Only an empty list gets an observer, so repeated adds under one live lifecycle attach a
        // single onDestroy hook. With no lifecycle, nothing is observed, and the default group
        // keeps its listeners until they are removed explicitly.
        if (list.size == 0 && reasonableLifecycle != null) {
            reasonableLifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    removeStatusListener(owner.lifecycle)
                }
            })
        }
        // The equality check stops the same listener being added twice under one key, though it
        // may still sit under other keys.
        if (!list.contains(listener)) {
            list.add(listener)
            eventListenerMap[key] = list
        }
    }

    private fun getKey(lifecycle: Lifecycle?): String {
        return lifecycle?.toString() ?: DEFAULT_KEY
    }

    private fun removeStatusListener(lifecycle: Lifecycle?) {
        val key = getKey(lifecycle)
        eventListenerMap[key]?.clear()
        eventListenerMap.remove(key)
    }

    private fun removeAllStatusListener(eventListener: PaySuccessEventListener) {
        // Removing inside forEach works because the copy-on-write iterator walks a snapshot.
        // Groups emptied this way stay in the map.
        eventListenerMap.entries.forEach { entry ->
            entry.value?.forEach { listener -> if (listener == eventListener) entry.value?.remove(listener) }
        }
    }

    fun onPaySuccess(bookId: String, type: String, paySuccessType: String) {
        eventListenerMap.entries.forEach { entry ->
            entry.value?.forEach { listener -> listener.onPaySuccess(bookId, type, paySuccessType) }
        }
    }

    companion object {
        private var instance: PaySuccessManger? = null
        private const val DEFAULT_KEY = "default_key"

        @Synchronized
        private fun getInstance(): PaySuccessManger? {
            if (instance == null) {
                instance = PaySuccessManger()
            }
            return instance
        }

        fun get(): PaySuccessManger {
            // The non-null assertion holds because getInstance creates the instance under the
            // class lock before returning it.
            return getInstance()!!
        }

        @JvmStatic
        fun addPaySuccessListener(eventListener: PaySuccessEventListener) {
            get().addToEventListenerMap(null, eventListener)
        }

        @JvmStatic
        fun addPaySuccessListener(
            lifecycleOwner: LifecycleOwner,
            eventListener: PaySuccessEventListener
        ) {
            get().addToEventListenerMap(lifecycleOwner, eventListener)
        }

        @JvmStatic
        fun removePaySuccessListener(eventListener: PaySuccessEventListener) {
            get().removeAllStatusListener(eventListener)
        }
    }
}
