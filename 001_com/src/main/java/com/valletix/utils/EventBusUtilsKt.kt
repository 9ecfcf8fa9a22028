/*
 * Extension forms that register, unregister or post the receiver on the default EventBus, with
 * register and unregister guarded by isRegistered.
 */
@file:JvmName("EventBusUtilsKt")

package com.valletix.utils

import org.greenrobot.eventbus.EventBus

fun Any.safetyEventBusRegister() {
    if (!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this)
}

fun Any.safetyEventBusUnRegister() {
    if (EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this)
}

fun Any.postEvent() {
    EventBus.getDefault().post(this)
}
