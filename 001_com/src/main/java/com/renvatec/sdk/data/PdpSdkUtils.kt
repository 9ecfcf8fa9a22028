/*
 * Reports whether the configured appKey equals "pep_click".
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.init.manager.PdpSDKManager

object PdpSdkUtils {

    fun isPep(): Boolean {
        val appKey = PdpSDKManager.config.appKey
        return appKey == "pep_click";
    }
}
