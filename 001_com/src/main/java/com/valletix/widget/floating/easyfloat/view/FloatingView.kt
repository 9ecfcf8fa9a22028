/*
 * Holds a single floating-ball view and moves it between host FrameLayouts, usually an activity's
 * decor view. It keeps four pieces of state: the layout id, the icon resource, the view itself,
 * and a weak reference to the last container. Order matters. icon() and customView() only take
 * effect if they run before add() builds the view. attach() before add() only records the
 * container, which add() then fills, and the setters that configure the view do nothing until a
 * view exists.
 */
package com.valletix.widget.floating.easyfloat.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.valletix.widget.R
import com.valletix.widget.floating.easyfloat.listener.IFloatingView
import com.valletix.widget.floating.easyfloat.state.FloatingSide
import java.lang.ref.WeakReference

object FloatingView : IFloatingView {
    private var mLayoutId = R.layout.easy_floating_view
    private var resource: Any? = null
    /**
     * Held weakly, so a finished activity's decor view is not kept alive by this object. It is
     * null until attach() runs and is cleared by detach() of that same container.
     */
    private var mContainer: WeakReference<FrameLayout>? = null
    private var floatingMagnetView: FloatingMagnetView? = null

    private fun getContainer(): FrameLayout? {
        return mContainer?.get()
    }


    /**
     * 移除全局悬浮球
     */
    override fun remove() {
        // The reference is cleared at once, and detaching the old view is posted to the main
        // looper. An add() made straight after remove() therefore creates a new view.
        val view = floatingMagnetView
        floatingMagnetView = null
        Handler(Looper.getMainLooper()).post {
            view?.let {
                if (ViewCompat.isAttachedToWindow(it)) (it.parent as? ViewGroup)?.removeView(it)
            }
        }
    }

    /**
     * Builds the view at most once, under a lock on this object, using the application context
     * rather than the caller's context. The view is added to the remembered container if that
     * container is still reachable; otherwise it stays unattached until attach(). A view supplied
     * through customView() is never replaced here.
     */
    private fun ensureFloatingView(context: Context) {
        synchronized(this) {
            if (floatingMagnetView == null) {
                floatingMagnetView = EnsureFloatingView(context.applicationContext, mLayoutId).apply {
                    setIconImage(resource)
                    getContainer()?.addView(this)
                }
            }
        }
    }

    /**
     * 添加全局悬浮球
     * @param context Context
     */
    override fun add(context: Context) {
        ensureFloatingView(context)
    }

    /**
     * 附上全局悬浮球
     * @param activity Activity
     */
    override fun attach(activity: Activity) {
        // Nothing happens when the decor view is not a FrameLayout.
        getActivityRootView(activity)?.let(::attach)
    }

    /**
     * 附上全局悬浮球
     * @param container FrameLayout
     */
    override fun attach(container: FrameLayout) {
        // With no view yet, only the container is remembered, so a later add() inserts the ball
        // into it.
        floatingMagnetView ?: apply {
            mContainer = WeakReference(container)
            return
        }

        // Attaching to the current parent again changes nothing, so the view is not removed and
        // re-added.
        if (floatingMagnetView?.parent === container) {
            return
        }

        (floatingMagnetView?.parent as? ViewGroup)?.removeView(floatingMagnetView)
        // The view was first taken out of its previous parent, because a View can belong to only
        // one ViewGroup at a time.
        mContainer = WeakReference(container)
        // The wrapper fills the container; where the ball actually sits is set on its first
        // child's params, as setPosition() does.
        container.addView(floatingMagnetView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * 销毁全局悬浮球
     * @param activity Activity
     */
    override fun detach(activity: Activity) {
        getActivityRootView(activity)?.let(::detach)
    }

    /**
     * 销毁全局悬浮球
     * @param container FrameLayout
     */
    override fun detach(container: FrameLayout) {
        floatingMagnetView?.let {
            if (ViewCompat.isAttachedToWindow(it)) container.removeView(it)
        }
        // The remembered container is cleared only when it is the one being detached. The view
        // object is kept, so a later attach() can re-add it.
        if (getContainer() === container) mContainer = null
    }

    /**
     *获取悬浮球View
     */
    override fun getView(): FloatingMagnetView? {
        return floatingMagnetView
    }

    /**
     *设置悬浮球默认图片
     */
    override fun icon(resource: Any) {
        // This is read only when ensureFloatingView() builds the view, so it has no effect on a
        // view that already exists.
        this.resource = resource
    }

    override fun customView(floatingView: FloatingMagnetView) {
        // Ignored once a view exists. The given view is stored but not added to any container;
        // attach() places it.
        if (floatingMagnetView == null) {
            if (floatingView.id == View.NO_ID) {
                floatingView.id = View.generateViewId()
            }
            this.floatingMagnetView = floatingView
        }
    }

    override fun listener(clickListener: (View) -> Unit) {
        // This and the setters below do nothing while no view exists.
        floatingMagnetView?.clickListener = clickListener
    }

    /**
     *设置初始位置
     */
    override fun setPosition(side: FloatingSide, bottom: Int) {
        // Example: side START with bottom 100 gives gravity START|BOTTOM and a bottom margin of
        // 100 px, with the other margins set to 0. If child 0 lacks FrameLayout params, nothing
        // changes.
        val childView = floatingMagnetView?.getChildAt(0)
        val layoutParams = childView?.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.gravity =
            (if (side == FloatingSide.START) Gravity.START else Gravity.END) or Gravity.BOTTOM
        layoutParams?.setMargins(0, 0, 0, bottom)
        childView?.layoutParams = layoutParams
    }

    /**
     *开启拖拽
     */
    override fun dragEnable(dragEnable: Boolean) {
        floatingMagnetView?.dragEnable = dragEnable
    }

    /**
     *开启自动贴边
     */
    override fun setAutoMoveToEdge(autoMoveToEdge: Boolean) {
        floatingMagnetView?.autoMoveToEdge = autoMoveToEdge
    }

    /**
     *仅当x下运动并且仅允许贴边时生效
     */
    override fun onlyEdgeDragEnable(onlyEdgeDragEnable: Boolean) {
        floatingMagnetView?.onlyEdgeDragEnable = onlyEdgeDragEnable
    }


    override fun onActivityConfigurationChanged(newConfig: Configuration?) {
        floatingMagnetView?.onActivityConfigurationChanged(newConfig)
    }

    private fun getActivityRootView(activity: Activity?): FrameLayout? {
        return activity?.window?.decorView as? FrameLayout
    }
}
