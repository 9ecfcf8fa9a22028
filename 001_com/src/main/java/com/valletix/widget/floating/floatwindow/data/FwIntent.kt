/*
 * Pairs a target activity, which defaults to the top activity at construction, with an optional
 * bundle.
 */
package com.valletix.widget.floating.floatwindow.data

import android.app.Activity
import android.os.Bundle
import com.valletix.manager.ActivityManager

data class FwIntent(
    var activity: Activity? = ActivityManager.getTopActivity()?.get(),
    var bundle: Bundle? = null
)
