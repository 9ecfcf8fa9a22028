/*
 * Supplies the MMKV store that preference objects read and write, creating it lazily on first
 * access and sharing it through the companion field.
 */
package com.valletix.preferences

import com.valletix.manager.ActivityManager
import com.tencent.mmkv.MMKV

abstract class BasePreference : com.valletix.utilkit.preferences.BasePreference() {
    companion object {
        @JvmStatic
        var default: MMKV? = null
    }

    override val kv: MMKV
        get() {
            // The first read sets up MMKV with the application and caches the default instance, so
            // later reads reuse it.
            if (default == null) {
                MMKV.initialize(ActivityManager.application)
                default = MMKV.defaultMMKV()
            }
            return default ?: throw IllegalStateException("If you use MMKV in Application, you should set BasePreference.default first.")
        }
}
