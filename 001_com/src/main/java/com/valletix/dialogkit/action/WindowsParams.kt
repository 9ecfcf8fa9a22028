package com.valletix.dialogkit.action

import android.view.Gravity
import android.view.ViewGroup

/**
 * Size, gravity and animation of a dialog's window.
 */
class WindowsParams {
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var gravity: Int = Gravity.CENTER
    var animStyle: Int = -1
}
