/*
 * Gives view animator listeners empty start and cancel callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package com.valletix.uikit.anim.listener

import android.view.View

import androidx.core.view.ViewPropertyAnimatorListener

abstract class ViewCompatAnimListener : ViewPropertyAnimatorListener {

    override fun onAnimationStart(view: View) {

    }

    override fun onAnimationCancel(view: View) {

    }
}
