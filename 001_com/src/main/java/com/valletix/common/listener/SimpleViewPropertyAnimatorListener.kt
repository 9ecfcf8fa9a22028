/*
 * No-op AndroidX ViewPropertyAnimatorListener; subclasses override just the start, end or cancel
 * callback they care about.
 */
package com.valletix.common.listener

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

//空实现，子类只需重写需要的方法
open class SimpleViewPropertyAnimatorListener : ViewPropertyAnimatorListener {


    override fun onAnimationCancel(view: View) {

    }

    override fun onAnimationEnd(view: View) {

    }

    override fun onAnimationStart(view: View) {

    }


}
