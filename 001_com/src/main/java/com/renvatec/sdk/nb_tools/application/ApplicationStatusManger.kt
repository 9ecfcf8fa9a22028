/*
 * Tracks whether the app is in the foreground and passes each change on to registered listeners.
 * init() attaches an observer to the process lifecycle, which calls onAppForeground or
 * onAppBackground on the single instance created on first use. Listeners are grouped in a map
 * keyed by a lifecycle's toString, or by a default key when there is no lifecycle. A destroy
 * observer on each lifecycle drops its whole group, while the public removeStatusListener takes
 * one listener out of every group.
 */
package com.renvatec.sdk.nb_tools.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvatec.sdk.nb_tools.getReasonableLifecycle
import com.renvatec.sdk.nb_tools.log.NBLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * APP的生命周期管理
 */
class ApplicationStatusManger {

    companion object {
        private const val DEFAULT_KEY = "default_key"

        /**
         * Created by the first get() call and reused after that.
         */
        private var instance: ApplicationStatusManger? = null

        fun init() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationProcessObserver())
        }

        private fun getInstance(): ApplicationStatusManger? {
            if (instance == null) {
                instance = ApplicationStatusManger()
            }
            return instance
        }

        fun get(): ApplicationStatusManger {
            return getInstance()!!
        }

        @JvmStatic
        fun addStatusListener(eventListener: AppBackgroundStatusListener) {
            get().addToEventListenerMap(null, eventListener)
        }

        /**
         * 生命周期和状态绑定，当生命周期销毁回调之后会自动移除
         */
        @JvmStatic
        fun addStatusListener(
            lifecycleOwner: LifecycleOwner,
            eventListener: AppBackgroundStatusListener
        ) {
            get().addToEventListenerMap(lifecycleOwner, eventListener)
        }

        @JvmStatic
        fun removeStatusListener(eventListener: AppBackgroundStatusListener) {
            get().removeAllStatusListener(eventListener)
        }

        fun appIsForeground(): Boolean = get().isForeground

    }

    //所有的前后台状态回调
    private var eventListenerMap = ConcurrentHashMap<String, CopyOnWriteArrayList<AppBackgroundStatusListener>>()

    //当前App是否是前台
    private var isForeground: Boolean = false


    private fun addToEventListenerMap(
        lifecycleOwner: LifecycleOwner?,
        listener: AppBackgroundStatusListener
    ) {
        // The same lifecycle supplies both the map key and the target of the destroy observer.
        val reasonableLifecycle = lifecycleOwner.getReasonableLifecycle()
        val key = reasonableLifecycle.getKey()
        var list = eventListenerMap[key]
        if (list == null) {
            list = CopyOnWriteArrayList()
        }
        // Only the first listener under a key attaches the destroy observer, so each group gets
        // one observer; when the lifecycle is null no observer is added and that group stays until
        // listeners are removed one by one.
        if ((list?.size ?: 0) == 0) {
            reasonableLifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    removeStatusListener(owner.lifecycle)
                }
            })
        }
        // Duplicates are ignored; the put stores a newly created list and rewrites the same entry
        // for an existing one.
        if (!list.contains(listener)) {
            list.add(listener)
            eventListenerMap.put(key, list)
        }
    }

    /**
     * 通过lifecycle获取key
     */
    private fun Lifecycle?.getKey(): String {
        // Example: a null lifecycle gives "default_key"; otherwise the lifecycle's toString() is
        // the key.
        return this?.toString() ?: DEFAULT_KEY
    }


    private fun removeStatusListener(lifecycle: Lifecycle) {
        val key = lifecycle.getKey()
        eventListenerMap[key]?.clear()
        eventListenerMap.remove(key)
    }


    /**
     * CopyOnWriteArrayList iterates over a snapshot, so removing inside forEach does not throw;
     * emptied lists stay in the map.
     */
    private fun removeAllStatusListener(eventListener: AppBackgroundStatusListener) {
        eventListenerMap.forEach { entry ->
            entry.value?.forEach { listener ->
                if (listener == eventListener) {
                    entry.value?.remove(listener)
                }
            }
        }
    }


    /**
     * The flag is set before listeners run; groups are visited in the map's unspecified order, on
     * the caller's thread.
     */
    fun onAppForeground() {
        NBLog.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到前台")
        isForeground = true
        eventListenerMap.forEach {
            it.value?.forEach {
                it.onAppForeground()
            }
        }
    }

    /**
     * Mirror of onAppForeground; appIsForeground() reads the flag cleared here.
     */
    fun onAppBackground() {
        NBLog.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到后台")
        isForeground = false
        eventListenerMap.forEach {
            it.value?.forEach {
                it.onAppBackground()
            }
        }
    }
}
