/*
 * Abstract base for an overlay guide. injectLayout inflates layoutRes into the given container and
 * swaps out any root injected earlier. It then passes the new root to the subclass's initView.
 * Subclasses have to set layoutRes before the first injectLayout call, and must assign focusView
 * before it is read, since it is lateinit.
 */
package com.valletix.uikit.widget.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valletix.widget.guide.FocusView

abstract class SimpleGuide(val context: Context) {
    //容器
    protected var parent: ViewGroup? = null

    //内容布局的root view
    protected var rootView: ViewGroup? = null

    //蒙版focus view
    protected lateinit var focusView: FocusView

    protected var layoutRes: Int = 0
    protected var tips: TextView? = null

    protected var mDismissListener: DismissListener? = null


    /**
     * 引入布局
     */
    fun injectLayout(parent: ViewGroup) {
        val root = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        this.parent = parent
        val old = rootView
        // The old root is removed only if it is still a child of this container, so calling
        // injectLayout repeatedly replaces the guide instead of stacking copies.
        if (old != null && parent.indexOfChild(old) != -1) {
            parent.removeViewInLayout(old)
        }
        parent.addView(root)
        initView(root)
        // The cast requires the root of layoutRes to be a ViewGroup, and it runs only after
        // initView has already received the view.
        rootView = root as ViewGroup
    }

    /**
     * 初始化View
     */
    protected abstract fun initView(root: View)

    fun setDismissListener(dismissListener: DismissListener?) {
        this.mDismissListener = dismissListener
    }

    interface DismissListener {
        fun onDismiss()
    }
}
