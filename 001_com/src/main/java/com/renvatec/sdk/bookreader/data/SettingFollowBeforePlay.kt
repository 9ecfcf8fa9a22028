/*
 * Declares a switch setting, on by default, whose title is a resource format string filled with
 * getFollowConst(type), so the title varies with the type passed in.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingFollowBeforePlay(type: String) : ReaderSettingEvent("type_switch", PdpSDKManager.application.getString(R.string.pdp_play_original_first, getFollowConst(type)), KEY, DEFAULT_VALUE) {

    companion object {
        const val KEY = "setting_follow_before_play"
        const val DEFAULT_VALUE: Boolean = true
    }
}
