/*
 * Keeps the floating window's position and orientation flag in memory for the whole process.
 */
package com.valletix.widget.floating.floatwindow

import com.valletix.extension.getPxWithDp
import com.valletix.manager.ActivityManager
import com.valletix.widget.R

/**
 * 类 <悬浮窗基础配置>
 */
object FwLocationConfig {

    private var posX = -1
    /**
     * This is resolved once, on first access to this object, so ActivityManager.application must
     * already be set by then.
     */
    private var posY = getPxWithDp(ActivityManager.application, R.dimen.dp_129)
    /**
     * Null until changeLocation() runs; changeX() leaves it unchanged.
     */
    var isVertical: Boolean? = null
        private set

    fun changeLocation(x: Int, y: Int, isVertical: Boolean) {
        posX = x
        posY = y
        this.isVertical = isVertical
    }

    fun changeX(x: Int) {
        posX = x
    }

    val x: Int get() {
        return posX
    }

    val y: Int get() {
        return posY
    }
}
