package com.valletix.utilkit.extension

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@JvmOverloads
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Shows the view, or hides it with GONE when [show] is false.
 */
@JvmOverloads
fun View.show(show: Boolean = true): Boolean {
    visibility = if (show) View.VISIBLE else View.GONE
    return show
}

/**
 * Sets a click listener that ignores clicks within [windowDuration] ms of the last accepted one.
 */
fun View.throttleFirst(windowDuration: Long = 500L, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= windowDuration) {
            lastClickTime = now
            action(it)
        }
    }
}

/**
 * Enlarges the touch area by [size] px on each side through the parent's TouchDelegate.
 */
fun View.expandTouchArea(size: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        val rect = Rect()
        getHitRect(rect)
        rect.inset(-size, -size)
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * The view's bounds in screen coordinates.
 */
fun View.getViewRectF(): RectF {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + width).toFloat(), (location[1] + height).toFloat())
}

/**
 * Sets the vertical bias of the given children of this ConstraintLayout.
 */
fun View.setStyleVerticalBias(bias: Float, @IdRes vararg ids: Int) {
    ids.forEach { id ->
        val child = findViewById<View>(id) ?: return@forEach
        val params = child.layoutParams as? ConstraintLayout.LayoutParams ?: return@forEach
        params.verticalBias = bias
        child.layoutParams = params
    }
}

/**
 * Pads the view by the system-bar insets of [type] and, when given, colours the window's bars.
 */
fun View.adaptEdgeToEdge(
    statusBarColor: Int? = null,
    navBarColor: Int? = null,
    type: Int = WindowInsetsCompat.Type.systemBars()
) {
    (context as? Activity)?.window?.let { window ->
        statusBarColor?.let { window.statusBarColor = it }
        navBarColor?.let { window.navigationBarColor = it }
    }
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(type)
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}
