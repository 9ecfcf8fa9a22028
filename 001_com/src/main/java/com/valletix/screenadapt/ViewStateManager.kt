/*
 * Scales an existing view tree by a fixed factor. refreshUI walks the hierarchy depth first and
 * applies refreshSelf to every leaf view, multiplying its margins, fixed sizes, text size and
 * compound drawable padding. The activity is held weakly and checked before each walk, so a
 * finished, destroyed or collected activity is left alone. Each call multiplies the current values
 * again, so two walks with scale 1.5 give a total factor of 2.25.
 */
package com.valletix.screenadapt

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import java.lang.ref.WeakReference

class ViewStateManager(activity: Activity, private val scale: Float) {
    /**
     * Activity
     */
    private val context = WeakReference(activity)

    /**
     * Activity是否还存活
     *
     * @return true：存活 false：销毁
     */
    private fun activityIsAlive(): Boolean {
        // Any exception while reading the activity state is treated as not alive.
        return try {
            val activity = context.get()
            null != activity && !activity.isFinishing && !activity.isDestroyed
        } catch (ignore: Exception) {
            false
        }
    }

    /**
     * 改变界面上所有控件的文字大小，宽高和内边距
     */
    fun refreshUI(root: ViewGroup, excludeIdList: IntArray = IntArray(0)) {
        if (!activityIsAlive()) return

        // An excluded id skips the whole subtree. ViewGroups themselves are never resized, only
        // their leaf descendants.
        for (i in 0 until root.childCount) {
            val childView = root.getChildAt(i)
            if (excludeIdList.contains(childView.id)) {
                continue
            }
            if (childView is ViewGroup) {
                refreshUI(childView, excludeIdList)
            } else {
                // Called with the default isUpdatePaddings=false, so the tree walk never changes
                // padding.
                childView.refreshSelf()
            }
        }
    }

    /**
     * 改变控件的文字大小，宽高和内边距
     */
    fun View.refreshSelf(
        isUpdatePaddings: Boolean = false
    ) {
        val leftMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        // Example with scale 1.5: a 10 px left margin becomes 15. Params without margin support
        // read 0 here and are not given margins.
        val leftMargin_ = leftMargin * scale
        val topMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val topMargin_ = topMargin * scale
        val rightMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val rightMargin_ = rightMargin * scale
        val bottomMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val bottomMargin_ = bottomMargin * scale

        val paddingLeft_: Float = paddingLeft * scale
        val paddingTop_: Float = paddingTop * scale
        val paddingRight_: Float = paddingRight * scale
        val paddingBottom_: Float = paddingBottom * scale
        // Only a fixed pixel size is scaled. WRAP_CONTENT and MATCH_PARENT yield 0, and a view
        // whose current width or height is 0 also yields 0, so in those cases the params keep
        // their old size.
        val width: Int = if (!isExactly(layoutParams.width)) 0
        else (width * scale).toInt()
        val height: Int = if (!isExactly(layoutParams.height)) 0
        else (height * scale).toInt()
        val params = layoutParams
        if (width != 0) {
            params.width = width
        }
        if (height != 0) {
            params.height = height
        }
        if (isUpdatePaddings) {
            setPadding(
                paddingLeft_.toInt(),
                paddingTop_.toInt(),
                paddingRight_.toInt(),
                paddingBottom_.toInt()
            )
        }
        // Setting the params again requests a new layout with the new size; the margins are then
        // written into the same params object.
        layoutParams = params

        (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
            leftMargin_.toInt(),
            topMargin_.toInt(),
            rightMargin_.toInt(),
            bottomMargin_.toInt()
        )

        if (this is TextView) {
            // textSize is already in pixels, so the result is set with COMPLEX_UNIT_PX to avoid a
            // second density conversion; for example, 42 px at scale 1.5 becomes 63 px.
            val textSize: Float = textSize * scale
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            val compoundDrawablePadding = compoundDrawablePadding
            if (compoundDrawablePadding != 0) {
                this.compoundDrawablePadding = (compoundDrawablePadding * scale).toInt()
            }
        }
    }

    /**
     * Only a GradientDrawable background is changed; any other background is left as it is.
     */
    fun View.refreshBackground(
        radius: Float, strokeWidth: Int, strokeColor: Int
    ) {
        if (this.background is GradientDrawable) {
            val drawable = this.background as GradientDrawable
            //修改圆角
            drawable.cornerRadius = radius
            //修改线条颜色和线条宽度
            drawable.setStroke(strokeWidth, strokeColor)
            this.background = drawable
        }
    }

    /**
     * True for any explicit size, including 0.
     */
    private fun isExactly(size: Int): Boolean {
        return size != WRAP_CONTENT && size != MATCH_PARENT
    }
}
