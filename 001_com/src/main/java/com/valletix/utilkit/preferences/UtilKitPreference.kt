/*
 * Holds utility-kit switches and device identifiers as delegated properties built by mmkvBool and
 * mmkvString; the private ones are reached only through the getter and setter functions below.
 */
package com.valletix.utilkit.preferences

import com.valletix.logkit.LOG

object UtilKitPreference : BasePreference() {

    // debug toast 开关
    var debugToastSwitch: Boolean by mmkvBool(true)

    // app修复检测开关
    private var isAppFixed: Boolean by mmkvBool(false)

    // 设备唯一ID
    private var deviceUId: String by mmkvString("")

    private var isInitOaId: Boolean by mmkvBool(false)

    var macAddress: String by mmkvString("")

    var androidId: String by mmkvString("")

    var deviceId: String by mmkvString("")

    fun getDeviceUniqueId(): String {
        if (!isInitOaId) {
            LOG.d("未进行初始化OAID")
        }
        return deviceUId
    }

    fun saveDeviceUniqueId(value: String) {
        // An empty value clears isInitOaId, so getDeviceUniqueId still returns it but logs that
        // OAID was not initialized.
        isInitOaId = value.isNotEmpty()
        deviceUId = value
    }

    fun getIsAppFixed(): Boolean {
        return isAppFixed
    }

    fun setIsAppFixed(value: Boolean) {
        isAppFixed = value
    }
}
