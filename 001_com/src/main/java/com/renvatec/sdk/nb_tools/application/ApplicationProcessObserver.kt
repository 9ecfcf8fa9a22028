/*
 * Forwards the observed lifecycle's resume and pause to the shared manager as foreground and
 * background; init() registers it on the process lifecycle.
 */
package com.renvatec.sdk.nb_tools.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Application前后台的监听器
 */
class ApplicationProcessObserver : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        ApplicationStatusManger.get().onAppForeground()
    }

    override fun onPause(owner: LifecycleOwner) {
        ApplicationStatusManger.get().onAppBackground()
    }
}
