package com.valletix.utilkit

import android.app.Application
import com.valletix.utilkit.manager.ActivityManager

object UtilKitModule {
    /**
     * Sets up the kit stack: the application and its activity stack.
     */
    @JvmStatic
    fun init(application: Application) {
        ActivityManager.initApplication(application)
    }
}
