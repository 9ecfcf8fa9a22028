/*
 * Scales an activity's views in place by a fixed factor. refreshUI walks a ViewGroup tree
 * depth-first, skips excluded ids and applies refreshSelf to each leaf view, which multiplies
 * margins, exact sizes, optional padding, and TextView text size. The activity is held weakly and
 * checked before each walk, so once it is finishing or destroyed the walk does nothing.
 * refreshBackground restyles a GradientDrawable background on its own.
 */
package com.valletix.utilkit.screenadapt

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

class ViewStateManager(activity: Activity, private val scale: Float) {

    /**
     * A weak reference, so this manager does not keep the activity from being collected.
     */
    private val context = WeakReference(activity)

    private fun activityIsAlive(): Boolean {
        // Any exception while querying the activity's state counts as not alive.
        return try {
            context.get()?.run {
                !isFinishing && !isDestroyed
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 刷新界面显示
     * 根据缩放比例更新界面中所有 View 的尺寸、边距、字体大小等
     *
     * @param root 要刷新的父容器
     * @param excludeIdList 不需要缩放的 View ID 列表
     */
    fun refreshUI(root: ViewGroup, excludeIdList: IntArray = intArrayOf()) {
        if (activityIsAlive().not()) {
            return
        }

        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)

            // An excluded ViewGroup is skipped together with its whole subtree.
            if (excludeIdList.contains(child.id)) {
                continue
            }

            // 递归处理子容器
            if (child is ViewGroup) {
                // Containers themselves are never resized; only their leaf descendants are, using
                // the same exclude list.
                refreshUI(child, excludeIdList)
            } else {
                child.refreshSelf()
            }
        }
    }

    /**
     * Each call multiplies the current values, so calling it twice compounds the scale: with 0.5,
     * a 100px margin becomes 50 and then 25.
     */
    fun View.refreshSelf(isUpdatePaddings: Boolean = false) {
        // 计算缩放后的边距
        val scaledMarginLeft = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.times(scale) ?: 0f
        val scaledMarginTop = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.times(scale) ?: 0f
        val scaledMarginRight = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin?.times(scale) ?: 0f
        val scaledMarginBottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.times(scale) ?: 0f

        // 计算缩放后的 padding
        val scaledPaddingStart = paddingLeft * scale
        val scaledPaddingTop = paddingTop * scale
        val scaledPaddingEnd = paddingRight * scale
        val scaledPaddingBottom = paddingBottom * scale

        // 计算缩放后的宽高，非精确值时为 0
        val currentWidth = if (isExactly(layoutParams.width)) {
            (width * scale).toInt()
        } else {
            0
        }

        val currentHeight = if (isExactly(layoutParams.height)) {
            (height * scale).toInt()
        } else {
            0
        }

        val layoutParams = layoutParams ?: throw NullPointerException(
            "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams",
        )

        // The new size comes from the measured width, not the declared one. A view not yet laid
        // out has width 0, so its declared size is kept. For example, 200px at scale 1.5 gives
        // 300.
        if (currentWidth != 0) {
            layoutParams.width = currentWidth
        }

        if (currentHeight != 0) {
            layoutParams.height = currentHeight
        }

        if (isUpdatePaddings) {
            // Padding is scaled only on request, and it uses the left and right values.
            setPadding(scaledPaddingStart.toInt(), scaledPaddingTop.toInt(), scaledPaddingEnd.toInt(), scaledPaddingBottom.toInt())
        }

        this@refreshSelf.layoutParams = layoutParams

        (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
            scaledMarginLeft.toInt(),
            scaledMarginTop.toInt(),
            scaledMarginRight.toInt(),
            scaledMarginBottom.toInt(),
        )

        // 更新字体大小
        if (this is TextView) {
            // textSize is in pixels, so a 30px text at scale 1.2 becomes 36px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
            if (compoundDrawablePadding != 0) {
                compoundDrawablePadding = (compoundDrawablePadding * scale).toInt()
            }
        }
    }

    fun View.refreshBackground(
        radius: Float,
        strokeWidth: Int,
        strokeColor: Int,
    ) {
        // Other background types are left untouched. The radius and stroke are used as given,
        // without scaling.
        if (background is GradientDrawable) {
            val drawable = background as GradientDrawable
            drawable.cornerRadius = radius
            drawable.setStroke(strokeWidth, strokeColor)
            background = drawable
        }
    }

    /**
     * 判断宽高是否是精确值（MATCH_PARENT 和 WRAP_CONTENT 的值分别为 -1 和 -2）
     */
    private fun isExactly(size: Int): Boolean {
        // Any non-negative pixel value, including 0, counts as exact.
        return size != -2 && size != -1
    }
}
