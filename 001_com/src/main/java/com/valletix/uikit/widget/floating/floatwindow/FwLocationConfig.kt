/*
 * Keeps one shared floating-window position: changeLocation sets x, y and the snap axis together,
 * changeX moves only x, and the getters read the values back.
 */
package com.valletix.uikit.widget.floating.floatwindow

import com.valletix.reskit.R
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.manager.ActivityManager

/**
 * 描述：用于保存悬浮窗的位置
 */
object FwLocationConfig {
  /**
   * posX stays -1 and vertical stays null until a change call sets them.
   */
  private var posX: Int = -1
  private var posY = getPxWithDp(ActivityManager.application, R.dimen.dp_129)

  //true垂直居中吸附，false水平居中吸附
  private var vertical: Boolean? = null

  fun changeLocation(x: Int, y: Int, isVertical: Boolean) {
    posX = x
    posY = y
    vertical = isVertical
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

  fun isVertical(): Boolean? {
    return vertical
  }

}
