/*
 * Declares the eye-protection switch setting stored under KEY, off by default, with its title read
 * from the application's string resources.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingProtectEyesight : ReaderSettingEvent("type_switch", PdpSDKManager.application.getString(R.string.pdp_eye_protection), KEY, DEFAULT_VALUE) {

    companion object {
        const val KEY = "setting_protect_eyesight"
        const val DEFAULT_VALUE: Boolean = false
    }
}
