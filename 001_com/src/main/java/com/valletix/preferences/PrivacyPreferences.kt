/*
 * Keeps three device identifier strings as properties delegated to mmkvString.
 */
package com.valletix.preferences

import com.valletix.utilkit.preferences.mmkvString

/**
 * 设备标识（隐私相关数据）
 */
object PrivacyPreferences : BasePreference() {
    var deviceId: String by mmkvString("")
    var androidId: String by mmkvString("")
    var macAddress: String by mmkvString("")
}
