/*
 * Forwards process-wide resume and pause to the ApplicationStatusManger singleton as foreground
 * and background switches. ApplicationStatusManger.init registers it on ProcessLifecycleOwner.
 */
package com.valletix.application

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
