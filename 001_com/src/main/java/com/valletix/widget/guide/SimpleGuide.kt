/*
 * Base for a guide overlay that inflates a layout resource into a host ViewGroup and replaces the
 * copy it added before. A subclass sets layoutRes before injectLayout, binds views in initView and
 * may call the stored dismiss listener.
 */
package com.valletix.widget.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class SimpleGuide(val context: Context) {

    protected var mDismissListener: DismissListener? = null

    protected var parent: ViewGroup? = null

    protected var rootView: ViewGroup? = null

    protected var layoutRes: Int = 0

    protected var tips: TextView? = null

    protected lateinit var focusView: FocusView

    protected abstract fun initView(root: View)

    fun injectLayout(parent: ViewGroup) {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        this.parent = parent
        val old = rootView
        // The old root is removed only while it is still a child of this parent, so repeated
        // injection leaves a single copy.
        if (old != null && parent.indexOfChild(old) != -1) {
            parent.removeViewInLayout(old)
        }
        parent.addView(view)
        initView(view)
        // This runs after initView, so during initView rootView still holds the previous root.
        rootView = view as ViewGroup
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        mDismissListener = dismissListener
    }

    interface DismissListener {
        fun onDismiss()
    }
}
