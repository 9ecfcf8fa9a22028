/*
 * Function object that returns the first singleton IPepBigDataService implementation found by
 * AutoServiceHelper, or null when none is found.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.AutoServiceHelper

/**
 * Provides the auto-service resolved PepBigData implementation.
 */
internal object PepBigDataServiceLoader : () -> IPepBigDataService? {

    override fun invoke(): IPepBigDataService? {
        return AutoServiceHelper.loadFirstSingleton(IPepBigDataService::class.java)
    }
}
