/*
 * Gives subclasses one MMKV instance shared through the companion, created lazily on the first kv
 * access.
 */
package com.valletix.utilkit.preferences

import com.valletix.utilkit.manager.ActivityManager
import com.tencent.mmkv.MMKV

abstract class BasePreference {

    companion object {
        @JvmStatic
        var default: MMKV? = null

    }

    open val kv: MMKV
        get() {
            if (default == null) {
                // Initializes MMKV with the application only when no root directory exists yet, so
                // an earlier initialize call is not repeated.
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(ActivityManager.application)
                }
                default = MMKV.defaultMMKV()
            }
            return checkNotNull(default) { "If you use MMKV in Application, you should set BasePreference.default first." }
        }
}
