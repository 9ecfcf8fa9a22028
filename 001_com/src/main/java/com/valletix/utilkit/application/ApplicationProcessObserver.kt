/*
 * Forwards process-wide resume and pause events to the ApplicationStatusManger singleton as
 * foreground and background changes; ApplicationStatusManger.init registers it on
 * ProcessLifecycleOwner.
 */
package com.valletix.utilkit.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ApplicationProcessObserver : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        ApplicationStatusManger.get().onAppForeground()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        ApplicationStatusManger.get().onAppBackground()
    }
}
