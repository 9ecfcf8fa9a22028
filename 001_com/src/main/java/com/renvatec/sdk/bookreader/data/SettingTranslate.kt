/*
 * Declares the show-translation switch setting stored under KEY, on by default, with its title
 * read from application resources.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingTranslate : ReaderSettingEvent("type_switch", PdpSDKManager.application.getString(R.string.pdp_show_translation), KEY, DEFAULT_VALUE) {

    companion object {
        const val KEY = "setting_translate"
        const val DEFAULT_VALUE: Boolean = true
    }
}
