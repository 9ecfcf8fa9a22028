/*
 * Chooses the API base URLs from the SDK's debug flag on every read, so changing
 * PdpSDKManager.config.isDebug at runtime changes the host that later callers receive.
 */
package com.renvatec.pepsdk.data

import com.renvatec.sdk.init.manager.PdpSDKManager

object PepHost {

    val host: String
        get() {
            return if (PdpSDKManager.config.isDebug) {
                "https://test.reader.example/jx_click_api"
            } else {
                "https://api.reader.example"
            }
        }

    val secondHost: String
        get() {
            return if (PdpSDKManager.config.isDebug) "https://test-res.reader.example"
            else "https://api.reader.example"
        }
}
