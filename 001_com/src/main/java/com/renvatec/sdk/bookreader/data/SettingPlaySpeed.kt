/*
 * Declares the play-speed setting under KEY with default 1F; the title is read from
 * PdpSDKManager's application, which must be available at construction.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingPlaySpeed : ReaderSettingEvent("type_play_speed", PdpSDKManager.application.getString(R.string.pdp_play_speed), KEY, DEFAULT_VALUE) {

    companion object {
        const val KEY = "setting_play_speed"
        const val DEFAULT_VALUE: Float = 1F
    }
}
