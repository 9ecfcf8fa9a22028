/*
 * Registers and unregisters subscribers on the default EventBus, checking isRegistered first so
 * that repeated calls do nothing.
 */
package com.valletix.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun safetyRegister(bus: EventBus, obj: Any) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj)
        }
    }

    fun safetyUnRegister(bus: EventBus, obj: Any) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj)
        }
    }
}
