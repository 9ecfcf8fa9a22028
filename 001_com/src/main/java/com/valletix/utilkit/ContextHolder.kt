package com.valletix.utilkit

import android.content.Context
import com.valletix.utilkit.manager.ActivityManager

/**
 * The application context of the kit stack, set by [UtilKitModule.init].
 */
object ContextHolder {
    @JvmStatic
    fun get(): Context = ActivityManager.application
}
