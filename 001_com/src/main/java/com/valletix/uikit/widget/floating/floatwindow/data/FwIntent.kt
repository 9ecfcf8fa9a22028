package com.valletix.uikit.widget.floating.floatwindow.data

import android.app.Activity
import android.os.Bundle
import com.valletix.utilkit.manager.ActivityManager

/**
 * Description: 默认需要对应的Activity
 */
data class FwIntent(
  var activity: Activity? = ActivityManager.getTopActivity()?.get(),
  var bundle: Bundle? = null
)
