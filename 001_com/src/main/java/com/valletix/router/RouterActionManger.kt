/*
 * Tracks the action interceptors added for one lifecycle owner and unregisters them from TheRouter
 * when that owner is destroyed, then calls the destroy callback passed in.
 */
package com.valletix.router

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.therouter.TheRouter
import com.therouter.router.action.interceptor.ActionInterceptor

class RouterActionManger(private val destroy: (() -> Unit)) : DefaultLifecycleObserver {
    private val actionMap = hashMapOf<String, MutableList<ActionInterceptor>>()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        val iterator = actionMap.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            val key = it.key
            val value = actionMap[key]
            value?.forEach {
                TheRouter.removeActionInterceptor(key, it)
            }
            value?.clear()
        }
        actionMap.clear()
        // This runs last, after every interceptor is removed and the map is empty.
        destroy.invoke()
    }

    fun putAction(action: String, interceptor: ActionInterceptor) {
        // Adding the same interceptor twice for one action keeps a single copy. An unseen action
        // starts a new list.
        val list = actionMap[action]?.apply {
            if (!contains(interceptor)) {
                add(interceptor)
            }
        } ?: arrayListOf(interceptor)
        actionMap[action] = list
    }

}
