/*
 * Tracks whether the app is in the foreground and notifies registered AppVisibleStatusListener
 * objects of each change. Listeners live in lists keyed by the lifecycle they are bound to, or by
 * DEFAULT_KEY when added without one. ApplicationProcessObserver, registered by init, drives
 * onAppForeground and onAppBackground, which set isForeground and call every listener in every
 * list. Destroying a bound lifecycle drops its whole list, while removeStatusListener removes one
 * listener from all lists.
 */
package com.valletix.utilkit.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.valletix.logkit.LOG
import com.valletix.extension.getReasonableLifecycle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApplicationStatusManger {

    companion object {
        private const val DEFAULT_KEY = "default_key"
        /**
         * Created lazily on first read, so get and the static helpers work before init has run;
         * isForeground stays false until the first resume arrives.
         */
        private var instance: ApplicationStatusManger? = null
            get() {
                if (field == null) {
                    field = ApplicationStatusManger()
                }
                return field
            }

        fun init() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationProcessObserver())
        }

        fun get(): ApplicationStatusManger {
            return instance!!
        }

        /**
         * 注册监听多个
         *
         */
        @JvmStatic
        fun addStatusListener(eventListener: AppVisibleStatusListener) {
            get().addToEventListenerMap(null, eventListener)
        }

        /**
         * 注册监听多个
         *
         * @param lifecycleOwner 绑定生命周期
         */
        @JvmStatic
        fun addStatusListener(
            lifecycleOwner: LifecycleOwner,
            eventListener: AppVisibleStatusListener
        ) {
            get().addToEventListenerMap(lifecycleOwner, eventListener)
        }

        /**
         * 注销监听
         *
         */
        @JvmStatic
        fun removeStatusListener(eventListener: AppVisibleStatusListener) {
            get().removeAllStatusListener(eventListener)
        }

        fun appIsForeground(): Boolean {
            return get().isForeground
        }
    }

    /**
     * Copy-on-write lists let the notifying loops walk a snapshot while listeners are added or
     * removed.
     */
    private val eventListenerMap = ConcurrentHashMap<String, CopyOnWriteArrayList<AppVisibleStatusListener>?>()
    private var isForeground = false

    /**
     * 添加到监听集合
     *
     * @param eventListener
     */
    private fun addToEventListenerMap(
        lifecycleOwner: LifecycleOwner?,
        eventListener: AppVisibleStatusListener
    ) {
        val lifecycle = lifecycleOwner.getReasonableLifecycle()
        val key = getKey(lifecycle)
        var listeners = eventListenerMap[key]
        if (listeners == null) {
            listeners = CopyOnWriteArrayList()
        }
        // Only an empty list gets the destroy observer, so each bound lifecycle is watched once
        // however many listeners join it; unbound listeners are never removed automatically.
        if (listeners.size == 0 && lifecycle != null) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    removeStatusListener(owner.lifecycle)
                }
            })
        }
        // Duplicates are ignored; writing the list back is how a newly created list first enters
        // the map.
        if (!listeners!!.contains(eventListener)) {
            listeners!!.add(eventListener)
            eventListenerMap[key] = listeners
        }
    }

    /**
     * Registrations share a list only when their lifecycles give the same toString().
     */
    private fun getKey(lifecycle: Lifecycle?): String {
        return lifecycle?.toString() ?: DEFAULT_KEY
    }

    /**
     * 注销监听
     *
     * @param lifecycle activity的声明周期 会根据这个去区分集合
     */
    private fun removeStatusListener(lifecycle: Lifecycle) {
        val key = getKey(lifecycle)
        val listeners = eventListenerMap[key]
        listeners?.clear()
        eventListenerMap.remove(key)
    }

    /**
     * 注销监听
     *
     * @param eventListener 按照监听去注销
     */
    private fun removeAllStatusListener(eventListener: AppVisibleStatusListener) {
        // Removing inside the loop does not disturb it, since it walks a snapshot; an emptied list
        // stays in the map.
        for ((_, value) in eventListenerMap) {
            value?:continue
            for (listener in value) {
                if (listener == eventListener) {
                    value.remove(listener)
                }
            }
        }
    }

    /**
     * Notification ignores keys: every listener hears both events regardless of which lifecycle it
     * was bound to.
     */
    fun onAppForeground() {
        LOG.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到前台")
        isForeground = true
        for ((_, value) in eventListenerMap) {
            value ?:continue
            for (listener in value) {
                listener.onAppForeground()
            }
        }
    }

    fun onAppBackground() {
        LOG.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到后台")
        isForeground = false
        for ((_, value) in eventListenerMap) {
            value ?: continue
            for (listener in value) {
                listener.onAppBackground()
            }
        }
    }


}
