/*
 * Keeps the activity's content view sized to the part of the window left visible above the soft
 * keyboard. assistActivity builds an instance whose init hooks a global layout listener onto the
 * first child of android.R.id.content. On each layout pass the listener measures the visible
 * window frame. When that height has changed, it rewrites the child's FrameLayout height and
 * requests layout. With a navigation bar it measures against the child's own height and adds the
 * status bar height back; without one it measures against the root view.
 */
package com.valletix.utilkit.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.statusBarHeight

class AndroidBug5497Workaround private constructor(
    val activity: Activity
) {
    private val mChildOfContent: View

    private var usableHeightPrevious = 0

    private val frameLayoutParams: FrameLayout.LayoutParams
    private var statusBarHeight: Int

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The content frame must already hold a child, so this must run after the activity's
        // content view is set.
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver
            .addOnGlobalLayoutListener {
                possiblyResizeChildOfContent(activity.hasNavigationBar)
            }
        frameLayoutParams = mChildOfContent
            .layoutParams as FrameLayout.LayoutParams
        // Read once here, so later status bar height changes are not seen.
        statusBarHeight = activity.statusBarHeight
    }

    /**
     * called everytime when there's a global layout change,
     * to resize the content's bottom to the correct position,
     */
    private fun possiblyResizeChildOfContent(hasNav: Boolean) {
        val usableHeightNow: Int = computeUsableHeight(hasNav)
        if (usableHeightNow != usableHeightPrevious) {
            val heightDifference = if (hasNav) {
                mChildOfContent.height - usableHeightNow
            } else {
                mChildOfContent.rootView.height - usableHeightNow
            }
            val decorViewHeight = if (hasNav) {
                mChildOfContent.height
            } else {
                mChildOfContent.rootView.height
            }

            // A shrink of more than a quarter of the reference height is taken as the keyboard
            // showing. For example, a reference of 2000 and a usable height of 1200 give a
            // difference of 800, which is more than 500. The height then becomes 1200, plus the
            // status bar height when there is a navigation bar.
            if (heightDifference > decorViewHeight / 4) {
                // check that the height difference must big enough then means keyboard showing
                if (hasNav) {
                    frameLayoutParams.height = decorViewHeight - heightDifference + statusBarHeight // + status_bar_height
                } else {
                    frameLayoutParams.height = decorViewHeight - heightDifference
                }
            } else {
                // keyboard hide
                if (hasNav) {
                    frameLayoutParams.height = usableHeightNow + statusBarHeight
                } else {
                    frameLayoutParams.height = decorViewHeight
                }
            }
            mChildOfContent.requestLayout()
            // Recorded so that the layout pass started by requestLayout sees no change and leaves
            // the height alone.
            usableHeightPrevious = usableHeightNow
        }
    }

    /**
     * compute the actual useful height without the statusBar...
     */
    private fun computeUsableHeight(hasNav: Boolean): Int {
        return if (hasNav) {
            val r = Rect()
            mChildOfContent.getWindowVisibleDisplayFrame(r)
            // If the visible frame starts above the status bar's bottom, the status bar height is
            // taken off the bottom instead. For example, top 0, bottom 2200 and status bar 60 give
            // 2140.
            if (r.top < statusBarHeight) {
                r.bottom - statusBarHeight
            } else {
                r.bottom - r.top
            }
        } else {
            val decorFrame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(decorFrame)
            val top = decorFrame.top
            val contentFrame = Rect()
            mChildOfContent.getWindowVisibleDisplayFrame(contentFrame)
            // Visible content height plus the decor frame's top offset.
            contentFrame.bottom - contentFrame.top + top
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            // The instance is not stored; the layout listener registered in init keeps it
            // reachable.
            AndroidBug5497Workaround(activity)
        }
    }

}
