/*
 * Member extensions on EventBus, usable only with EventBusUtils in scope, that register or
 * unregister an object on the default bus only when needed.
 */
package com.valletix.utilkit.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun EventBus.safetyRegister(obj: Any) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj)
        }
    }

    fun EventBus.safetyUnRegister(obj: Any) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj)
        }
    }
}
