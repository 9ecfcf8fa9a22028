/*
 * Base for a draggable floating window laid over an activity. performCreate builds a FrameLayout
 * root around the subclass's view, hands its touches to TouchProxy with this object as listener,
 * then places it. The position lives in the shared FwLocationConfig: onMove adds drag deltas,
 * refreshLocation clamps or rescales it to the current screen and stores the orientation, and
 * updateViewLayout copies it into the root's margins. After performDestroy the root and handler
 * are gone, so updateViewLayout, post and the edge animation do nothing.
 */
package com.valletix.uikit.widget.floating.floatwindow.api

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.logkit.LOG
import com.valletix.reskit.R
import com.valletix.uikit.widget.floating.floatwindow.FwLocationConfig
import com.valletix.uikit.widget.floating.floatwindow.data.VisibleType
import com.valletix.uikit.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.uikit.widget.floating.floatwindow.utils.tagName
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.getScreenWidth
import com.valletix.utilkit.utils.screenIsVertical
import com.valletix.widget.floating.floatwindow.TouchProxy
import java.lang.ref.WeakReference

/**
 * Base of a floating window view: builds its root in performCreate, keeps it inside the screen
 * through FwLocationConfig, and routes the root's touches through TouchProxy to drag it.
 */
abstract class AbsFwView : FwViewInterface, TouchProxy.OnTouchEventListener {

    val TAG = tagName

    var bundle: Bundle? = null
    /**
     * Bound to the looper of the constructing thread; null when that thread has none, and then
     * post and postDelayed do nothing.
     */
    private var mHandler: Handler? = Looper.myLooper()?.let { Handler(it) }
    private var mRootView: FrameLayout? = null
    private var mChildView: View? = null
    private var mAttachActivity: WeakReference<Activity>? = null

    val fwView: FrameLayout?
        get() = mRootView

    val parentView: FrameLayout?
        get() = mRootView?.parent as? FrameLayout

    private val mTouchProxy by lazy { TouchProxy(this) }
    protected val viewProps = ViewArgs()

    fun performCreate(context: Context) {
        try {
            onCreate(context)
            val root = FrameLayout(context)
            root.id = com.valletix.uikit.R.id.float_window_contentview_id
            // Stored before onCreateView, so fwView already returns the root while the subclass
            // builds its child.
            mRootView = root
            mChildView = onCreateView(context, root)
            root.addView(mChildView)
            root.setOnTouchListener { v, event -> mTouchProxy.onTouchEvent(v, event) }
            onViewCreated(root)
            refreshLocation()
        } catch (e: Exception) {
            LOG.e(TAG, "e===>" + e.message)
        }
    }

    /**
     * Reapplies the bounds to the stored position, for example after a rotation.
     */
    fun refreshLocation() = refreshLocation(FwLocationConfig.x, FwLocationConfig.y)

    /** Keeps the window inside the screen, scaling the position when the orientation changed. */
    private fun refreshLocation(x: Int, y: Int) {
        val it = activity ?: return
        // The size comes from dimension resources and is shared through FwViewManager, where
        // onMove reads the width set here.
        FwViewManager.fwWidth = it.resources.getDimensionPixelSize(R.dimen.dp_36)
        FwViewManager.fwHeight = it.resources.getDimensionPixelSize(R.dimen.dp_55)
        val width = FwViewManager.fwWidth
        val height = FwViewManager.fwHeight
        // isVertical is nullable; when no orientation was stored, turned is true, so X is rescaled
        // on the first call.
        val turned = FwLocationConfig.isVertical() != it.screenIsVertical()
        var newX = x
        var newY = y
        if (viewProps.isForceEdgeRight) {
            newX = getScreenWidth(it) - width
        } else if (newX > getScreenWidth(it) - width || turned) {
            newX = ((x.toFloat() / ((if (turned) getScreenHeight(it) else getScreenWidth(it)) - width)).coerceAtMost(1f) * (getScreenWidth(it) - width)).toInt()
        }
        // Y is rescaled only when a stored orientation differs; an overflowing Y lands on the
        // bottom edge because its ratio is coerced to 1.
        val rotated = FwLocationConfig.isVertical() != null && turned
        if (newY > getScreenHeight(it) - height || rotated) {
            newY = ((y.toFloat() / ((if (rotated) getScreenWidth(it) else getScreenHeight(it)) - height)).coerceAtMost(1f) * (getScreenHeight(it) - height)).toInt()
        }
        newY = newY.coerceAtLeast(0)
        // Storing the orientation with the position makes the next call see no turn.
        FwLocationConfig.changeLocation(newX, newY, it.screenIsVertical())
    }

    /** Falls back to the top activity when none is attached; setting null is ignored. */
    var activity: Activity?
        get() = mAttachActivity?.get() ?: ActivityManager.getTopActivity()?.get()
        set(value) {
            if (value != null) mAttachActivity = WeakReference(value)
        }

    /**
     * References are cleared before onDestroy runs; post calls made after this are dropped.
     */
    fun performDestroy() {
        mHandler = null
        mRootView = null
        mAttachActivity = null
        onDestroy()
    }

    override fun onDestroy() {
        mAttachActivity = null
    }

    /** SHOW gives way to an earlier FORCE_HIDE and HIDE to an earlier FORCE_SHOW. */
    override fun changeFwVisible(type: VisibleType) {
        val view = fwView ?: return
        val shown = view.visibility == View.VISIBLE
        // apply is true only when the visibility must flip, so the toggle below always reaches the
        // requested state.
        val apply = when (type) {
            VisibleType.SHOW -> !shown && view.tag != VisibleType.FORCE_HIDE
            VisibleType.HIDE -> shown && view.tag != VisibleType.FORCE_SHOW
            VisibleType.FORCE_SHOW -> {
                // FORCE_SHOW is recorded even when the window is already visible, so a later HIDE
                // is refused.
                view.tag = type
                !shown
            }
            VisibleType.FORCE_HIDE -> shown
        }
        if (apply) {
            view.visibility = if (shown) View.GONE else View.VISIBLE
            // The tag keeps the last applied type for the checks above.
            view.tag = type
        }
    }

    override fun onMove(x: Int, y: Int, dx: Int, dy: Int) {
        if (!canDrag()) return
        val it = activity ?: return
        // With the forced right edge only the vertical drag moves the window.
        val newX = if (viewProps.isForceEdgeRight) getScreenWidth(it) - FwViewManager.fwWidth else FwLocationConfig.x + dx
        refreshLocation(newX, FwLocationConfig.y + dy)
        updateViewLayout()
    }

    override fun onUp(x: Int, y: Int) {
        // Snapping runs only for draggable, edge-pinned windows not forced to the right edge; with
        // the default ViewArgs it is skipped.
        if (!canDrag() || !viewProps.isEdgePinned || viewProps.isForceEdgeRight) return
        animatedMoveToEdge()
    }

    override fun onDown(x: Int, y: Int) {}

    override fun onPause() {}

    override fun onResume() {
        mRootView?.requestLayout()
    }

    open fun updateViewLayout() {
        val root = mRootView ?: return
        // A no-op until the root sits in a FrameLayout parent, since its layout params are
        // otherwise missing or of another type.
        val lp = root.layoutParams as? FrameLayout.LayoutParams ?: return
        lp.leftMargin = FwLocationConfig.x
        lp.topMargin = FwLocationConfig.y
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.TOP or Gravity.START
        root.layoutParams = lp
    }

    fun post(run: Runnable) {
        mHandler?.post(run)
    }

    fun postDelayed(run: Runnable, delayMillis: Long) {
        mHandler?.postDelayed(run, delayMillis)
    }

    fun dealDecorRootView(decorRootView: ViewGroup?) {}

    /** Animates the window to the nearer side edge of the screen. */
    private fun animatedMoveToEdge() {
        val root = mRootView ?: return
        val parent = root.parent as? ViewGroup ?: return
        val size = root.width
        val screenWidth = getScreenWidth(parent.context)
        if (size <= 0 || screenWidth <= 0) return
        val start = FwLocationConfig.x
        // Goes to the nearer edge: screen 1080 and size 100 give midpoint 490, so x 400 snaps to 0
        // and x 600 to 980.
        val end = if (start <= (screenWidth - size) / 2) 0 else screenWidth - size
        ValueAnimator.ofInt(start, end).apply {
            duration = 150
            addUpdateListener {
                // Each frame stores the new x, clamps it again through refreshLocation and applies
                // it to the margins.
                FwLocationConfig.changeX(it.animatedValue as Int)
                refreshLocation()
                updateViewLayout()
            }
        }.start()
    }

    override fun canDrag(): Boolean = true

    class ViewArgs {
        /**
         * True by default, pinning the window to the right edge.
         */
        var isForceEdgeRight: Boolean = true
        var isEdgePinned: Boolean = false
    }
}
