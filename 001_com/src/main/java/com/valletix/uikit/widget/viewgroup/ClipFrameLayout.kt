/*
 * Gives grandchildren inside visible "tag_clip" groups a second chance at touches that normal
 * dispatch left unconsumed. The first such grandchild under the raw screen point gets a translated
 * copy of the event, and its result decides consumption. Otherwise FrameLayout's own handling
 * applies.
 */
package com.valletix.uikit.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class ClipFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val TAG = "tag_clip"
    }

    /**
     * Runs only when normal dispatch left the event unconsumed. A hit child gets a copy of the
     * event shifted into the child's coordinates.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        event.let {
            // Once a forwarded down is accepted, this layout becomes the touch target, and each
            // later event is hit-tested here again. After the pointer leaves the grandchild,
            // events fall through to FrameLayout.
            var childView = checkChildTouch(it.rawX, it.rawY)
            if (childView != null) {
                var childEvent = MotionEvent.obtain(event)
                var location = IntArray(2)
                childView.getLocationOnScreen(location)
                val parentLocation = IntArray(2)
                getLocationOnScreen(parentLocation)
                // Adding the screen offset between layout and child turns layout-local coordinates
                // into child-local ones. With the layout at (0,100) and the child at (40,300), an
                // event at (50,250) becomes (10,50).
                childEvent.offsetLocation((parentLocation[0] - location[0]).toFloat(), (parentLocation[1] - location[1]).toFloat())
                val handled = childView.dispatchTouchEvent(childEvent)
                // The copy from obtain belongs to this method and is released once dispatched.
                childEvent.recycle()
                return handled
            }
        }
        return super.onTouchEvent(event)

    }

    // Finds a child of a visible "tag_clip" group that lies under the given screen point
    private fun checkChildTouch(x: Float, y: Float): View? {
        var childCount = childCount
        var touchLocation = IntArray(2)

        for (i in 0 until childCount) {
            var childView = getChildAt(i)
            if (childView.tag != TAG || childView !is ViewGroup || childView.visibility != View.VISIBLE) continue
            var view = childView
            var childChildCount = view.childCount
            for (index in 0 until childChildCount) {
                val childChildView = view.getChildAt(index)
                childChildView.getLocationOnScreen(touchLocation)
                val left = touchLocation[0]
                val top = touchLocation[1]
                // A point counts as inside when left <= x <= left+width and top < y <= top+height.
                if (x < left || y <= top || x > left + childChildView.width || y > top + childChildView.height) continue
                return childChildView
            }
        }


        return null
    }
}
