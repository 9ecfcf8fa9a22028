/*
 * Toggles a view's clickable flag to start or stop absorbing touches.
 */
package com.renvatec.sdk.componentui.util

import android.view.View

/** 组件显示期间拦截触摸，下面的书页不响应点击和翻页 */
fun addConstrain(view: View) {
    view.isClickable = true
}

/** 组件隐藏时不再拦截触摸 */
fun removeConstrain(view: View) {
    view.isClickable = false
}
