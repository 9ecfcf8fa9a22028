/*
 * Supplies empty start and cancel callbacks, so subclasses only need to implement onAnimationEnd.
 */
package com.valletix.widget.listener

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

abstract class ViewCompatAnimListener : ViewPropertyAnimatorListener {

    override fun onAnimationStart(view: View) = Unit

    override fun onAnimationCancel(view: View) = Unit

}
