/*
 * Declares a schedule-stop setting entry titled with the timer tip string and an empty key.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.sdk_rj.R

class SettingScheduleStop : ReaderSettingEvent("type_schedule_stop", PdpSDKManager.application.getString(R.string.pdp_timer_tip), "")
