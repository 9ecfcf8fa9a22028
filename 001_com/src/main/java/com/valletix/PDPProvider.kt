/*
 * Router service that tells callers whether an activity is the PDP reader screen, meaning a
 * BookReaderActivity.
 */
package com.valletix

import android.app.Activity

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.valletix.common.router.service.IPDPService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class PDPProvider : IPDPService {

    override fun isPDPBookActivity(activity: Activity): Boolean {
        return activity != null && activity is BookReaderActivity
    }

}
