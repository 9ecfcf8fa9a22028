/*
 * Tracks whether the app is in the foreground and passes each switch to the registered
 * AppVisibleStatusListener objects. Listeners are grouped by the string form of the lifecycle they
 * are tied to, or under a default key when no owner is given. The first listener added for a
 * lifecycle also registers an observer that drops that whole group when the lifecycle is
 * destroyed. init must run first so that ApplicationProcessObserver drives onAppForeground and
 * onAppBackground.
 */
package com.valletix.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.valletix.extension.getReasonableLifecycle
import com.valletix.logkit.LOG
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApplicationStatusManger {
  private var isForeground = false

  //前后台监听集合
  private var eventListenerMap: ConcurrentHashMap<String, CopyOnWriteArrayList<AppVisibleStatusListener>> = ConcurrentHashMap()

  private fun addToEventListenerMap(lifecycleOwner: LifecycleOwner?, listener: AppVisibleStatusListener) {
    val reasonableLifecycle = getReasonableLifecycle(lifecycleOwner)
    val key = getKey(reasonableLifecycle)
    var list = eventListenerMap[key]
    if (list == null)
      list = CopyOnWriteArrayList()
    // Only the first listener in a group adds a destroy observer, so a lifecycle gets one observer
    // however many listeners it holds.
    if (list.isEmpty() && reasonableLifecycle != null) {
      reasonableLifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
          super.onDestroy(owner)
          removeStatusListener(owner.lifecycle)
        }
      })
    }
    // A listener already in the group is not added twice. Storing the list back puts a newly
    // created list into the map.
    if (!list!!.contains(listener)) {
      list.add(listener)
      eventListenerMap[key] = list
    }
  }

  private fun getKey(lifecycle: Lifecycle?): String {
    // Because the key is the lifecycle's toString, owners that share one lifecycle share one
    // group.
    return lifecycle?.toString() ?: DEFAULT_KEY
  }

  private fun removeStatusListener(lifecycle: Lifecycle?) {
    val key = getKey(lifecycle)
    eventListenerMap[key]?.clear()
    eventListenerMap.remove(key)
  }

  /**
   * Removes the listener from every group, but keeps each group in the map even when it becomes
   * empty.
   */
  private fun removeAllStatusListener(eventListener: AppVisibleStatusListener) {
    for ((key, value) in eventListenerMap) {
      value?.apply {
        // Removing during this loop works because CopyOnWriteArrayList iterates over a snapshot.
        for (listener in this) {
          if (listener == eventListener) {
            eventListenerMap[key]?.remove(listener)
          }
        }
      }
    }
  }

  fun onAppForeground() {
    LOG.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到前台")
    // The flag is set before the listeners run, so appIsForeground already reports the new state
    // inside a callback.
    isForeground = true
    for ((_, value) in eventListenerMap) {
      value?.apply {
        for (listener in this) {
          listener.onAppForeground()
        }
      }
    }
  }

  fun onAppBackground() {
    LOG.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到后台")
    isForeground = false
    for ((_, value) in eventListenerMap) {
      value?.apply {
        for (listener in this) {
          listener.onAppBackground()
        }
      }
    }
  }


  companion object {
    private const val DEFAULT_KEY = "default_key"
    private var instance: ApplicationStatusManger? = null

    fun init() {
      ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationProcessObserver())
    }

    private fun getInstance(): ApplicationStatusManger? {
      if (instance == null)
        instance = ApplicationStatusManger()
      return instance
    }

    fun get(): ApplicationStatusManger {
      return getInstance()!!
    }


    @JvmStatic
    fun addStatusListener(eventListener: AppVisibleStatusListener) {
      get().addToEventListenerMap(null, eventListener)
    }

    @JvmStatic
    fun addStatusListener(lifecycleOwner: LifecycleOwner, eventListener: AppVisibleStatusListener) {
      get().addToEventListenerMap(lifecycleOwner, eventListener)
    }

    @JvmStatic
    fun removeStatusListener(eventListener: AppVisibleStatusListener) {
      get().removeAllStatusListener(eventListener)
    }

    fun appIsForeground(): Boolean = get().isForeground
  }


}
