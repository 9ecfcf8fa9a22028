/*
 * Declares a more-icon setting entry titled with the feedback string and an empty key.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingFeedback : ReaderSettingEvent("type_more_icon", PdpSDKManager.application.getString(R.string.pdp_feedback), "")
