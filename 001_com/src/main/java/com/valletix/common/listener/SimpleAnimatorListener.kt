/*
 * Empty bodies for every Animator.AnimatorListener callback, so subclasses override only the
 * events they need and ignore the rest.
 */
package com.valletix.common.listener

import android.animation.Animator

//如果有些方法不想写，就直接继承它
open class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
