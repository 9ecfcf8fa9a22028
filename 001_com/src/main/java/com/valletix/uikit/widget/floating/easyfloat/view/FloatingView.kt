/*
 * Keeps one process-wide floating view and moves it between activity windows. The view is built
 * lazily from mLayoutId and the stored icon when add runs, or supplied through customView, and
 * goes into the container attach last remembered. Setters for the listener, dragging and edge
 * behaviour write straight to the current view, so they take effect only once a view exists, while
 * icon must come before add. remove also drops the reference, so the next add builds a new view.
 */
package com.valletix.uikit.widget.floating.easyfloat.view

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
import com.valletix.uikit.R
import com.valletix.uikit.widget.floating.easyfloat.listener.IFloatingView
import com.valletix.uikit.widget.floating.easyfloat.state.FloatingSide
import java.lang.ref.WeakReference

object FloatingView : IFloatingView {
    private var resource: Any? = null
    private var mLayoutId: Int = R.layout.uikit_easy_floating_view
    /**
     * Weak so this singleton does not keep an activity's decor view reachable.
     */
    private var mContainer: WeakReference<FrameLayout>? = null
    private var floatingMagnetView: FloatingMagnetView? = null
        set(value) {
            field = value
        }

    private fun getContainer() = mContainer?.get()

    /**
     * The view is removed only while attached.
     */
    private fun removeFloatingView(floatingView: FloatingMagnetView?) {
        floatingView?.let {
            if (ViewCompat.isAttachedToWindow(it)) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
    }

    override fun remove() {
        // The reference is cleared at once and only the detaching is posted to the main looper,
        // so an add() made straight after creates a new view.
        val view = floatingMagnetView
        floatingMagnetView = null
        Handler(Looper.getMainLooper()).post { removeFloatingView(view) }
    }

    private fun ensureFloatingView(context: Context) {
        // The lock makes the null check and the creation one step, so concurrent calls build at
        // most one view.
        synchronized(this@FloatingView) {
            if (this.floatingMagnetView == null) {
                EnsureFloatingView(context.applicationContext, mLayoutId).also { floatingView ->
                    this@FloatingView.floatingMagnetView = floatingView
                    floatingView.setIconImage(resource)
                    // Added only when a container is remembered; otherwise it waits for attach.
                    getContainer()?.addView(floatingView)
                }
            }
        }
    }

    override fun add(context: Context) {
        ensureFloatingView(context)
    }

    /**
     * Ignored when a view already exists; a view without an id gets a generated one, and it is not
     * added anywhere until attach.
     */
    override fun customView(floatingView: FloatingMagnetView) {
        if (this.floatingMagnetView == null) {
            if (floatingView.id == View.NO_ID) {
                floatingView.id = View.generateViewId()
            }
            this.floatingMagnetView = floatingView
        }
    }

    override fun icon(resource: Any) {
        this.resource = resource
    }

    override fun attach(activity: Activity) {
        getActivityRootView(activity)?.let {
            attach(it)
        }
    }

    override fun attach(container: FrameLayout) {
        // With no view yet the container is only remembered, so a later add places the view in it.
        if (this.floatingMagnetView == null) {
            mContainer = WeakReference(container)
            return
        }
        // Re-attaching to the same container does nothing; otherwise the view leaves its old
        // parent first, since a view may have only one parent.
        if (this.floatingMagnetView?.parent === container) return
        var parent = this.floatingMagnetView?.parent
        if (parent is ViewGroup) {
            parent.removeView(this.floatingMagnetView)
        }

        mContainer = WeakReference(container)
        container.addView(
            floatingMagnetView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun detach(activity: Activity) {
        getActivityRootView(activity)?.let {
            detach(it)
        }
    }

    override fun detach(container: FrameLayout) {
        floatingMagnetView?.let {
            if (ViewCompat.isAttachedToWindow(it)) {
                container.removeView(it)
            }
        }
        // The remembered container is cleared only when it is this one, so detaching an older
        // activity after a newer one attached keeps the newer container.
        if (getContainer() === container) {
            mContainer = null
        }
    }

    override fun getView() = floatingMagnetView

    override fun listener(clickListener: ((view: View) -> Unit)) {
        floatingMagnetView?.clickListener = clickListener
    }

    /**
     * Moves the first child by gravity and bottom margin: START gives start and bottom, every
     * other side end and bottom. Nothing changes unless its params are FrameLayout params, and
     * once a drag or positionChange has run, onLayout places the child at its stored spot, so the
     * gravity counts only while isInitial is true.
     */
    override fun setPosition(side: FloatingSide, bottom: Int) {
        val view = floatingMagnetView?.getChildAt(0)
        val lastLayoutParams = view?.layoutParams
        val lazyLayoutParams = (if (lastLayoutParams is FrameLayout.LayoutParams) {
            lastLayoutParams
        } else {
            null
        })?.apply {
            gravity = when (side) {
                FloatingSide.START -> Gravity.START or Gravity.BOTTOM
                else -> Gravity.END or Gravity.BOTTOM
            }
        }

        lazyLayoutParams?.setMargins(0, 0, 0, bottom)
        view?.layoutParams = lazyLayoutParams
    }

    override fun dragEnable(dragEnable: Boolean) {
        floatingMagnetView?.dragEnable = dragEnable
    }

    override fun setAutoMoveToEdge(autoMoveToEdge: Boolean) {
        floatingMagnetView?.autoMoveToEdge = autoMoveToEdge
    }

    override fun onlyEdgeDragEnable(onlyEdgeDragEnable: Boolean) {
        floatingMagnetView?.onlyEdgeDragEnable = onlyEdgeDragEnable
    }

    override fun onActivityConfigurationChanged(newConfig: Configuration?) {
        floatingMagnetView?.onActivityConfigurationChanged(newConfig)
    }

    /**
     * Returns null when the decor view is not a FrameLayout, and then attach and detach do
     * nothing.
     */
    private fun getActivityRootView(activity: Activity): FrameLayout? {
        val rootView = activity.window?.decorView
        return if (rootView is FrameLayout) {
            rootView
        } else null
    }
}
