/*
 * Empty implementations of every callback of the AndroidX view animator listener, so subclasses
 * override only the callbacks they need.
 */
package com.renvatec.sdk.nb_tools.animation

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

/**
 * 简易的属性动画监听
 * 使用时可仅复写需要的方法，无需处理所有方法
 *
 */
open class SimplePropertyAnimatorListener : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View) {}
    override fun onAnimationEnd(view: View) {}
    override fun onAnimationCancel(view: View) {}
}
