/*
 * Mutable web dialog options; by default it is cancelable, bottom-aligned and dimmed, with no
 * interceptor or height percent.
 */
package com.valletix.aibasic.web.data

import android.view.Gravity
import com.valletix.aibasic.web.CommandInterceptor

data class WebDialogConfig(
    var isCancelable: Boolean = true,
    var gravity: Int = Gravity.BOTTOM,
    var commandInterceptor: CommandInterceptor? = null,
    var dim: Boolean = true,
    var heightPercent: Int? = null
)
