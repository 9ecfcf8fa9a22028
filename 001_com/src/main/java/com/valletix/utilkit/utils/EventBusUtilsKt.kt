/*
 * Extensions on any object to register, unregister or post it on the default EventBus; register
 * and unregister do nothing when already in that state.
 */
@file:JvmName("EventBusUtilsKt")

package com.valletix.utilkit.utils

import org.greenrobot.eventbus.EventBus

fun Any.safetyEventBusRegister() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

fun Any.safetyEventBusUnRegister() {
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}

fun Any.postEvent() {
    EventBus.getDefault().post(this)
}
