/*
 * A ViewFlipper that rolls its children upward, with each new child sliding up from below while
 * the old one slides out above. setViews replaces every child, and for two or more it starts
 * automatic flipping every flipperInterval milliseconds. ViewFlipper's auto-flip goes through the
 * showNext override, so itemShowingListener receives the displayed child's index after each flip.
 * Set flipperInterval before calling setViews, because it is only read there.
 */
package com.valletix.widget.flipperview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ViewFlipper

class UpRollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    var itemShowingListener: ((Int) -> Unit)? = null
    var flipperInterval = DEFAULT_INTERVAL
    /**
     * Both animations are built once, at construction, and are reused by every later setViews
     * call.
     */
    private var flipperInAnim: Animation = createAnim(true)
    private var flipperOutAnim: Animation = createAnim(false)

    private fun createAnim(isInAnim: Boolean): android.view.animation.TranslateAnimation {

        // The in-animation runs from 1 to 0 and the out-animation from 0 to -1, so the old child
        // leaves upward as the new one rises into place.
        val fromYDelta: Float = if (isInAnim) 1F else 0F // 开始位置Y坐标
        val toYDelta: Float = if (isInAnim) 0F else -1F // 结束位置Y坐标
        return android.view.animation.TranslateAnimation(
            android.view.animation.Animation.RELATIVE_TO_SELF, 0f, // X轴开始位置
            android.view.animation.Animation.RELATIVE_TO_SELF, 0f, // X轴结束位置
            android.view.animation.Animation.RELATIVE_TO_PARENT, fromYDelta, // Y轴开始位置
            android.view.animation.Animation.RELATIVE_TO_SELF, toYDelta// Y轴结束位置
        ).apply {
            duration = 250
            interpolator = android.view.animation.LinearInterpolator()
        }

    }

    // 设置滚动视图
    fun setViews(views: List<View>) {
        if (views.isEmpty()) {
            return
        }
        removeAllViews() // 清空原有视图
        repeat(views.size) { addView(views[it]) } // 添加新视图

        // A single view gets no flipping or animation, and the listener receives index 0 after a
        // 500 ms delay.
        if (views.size == 1) {
            postDelayed({ notifyViewChanged() },500)
            return
        }

        // 设置循环滚动参数
        flipInterval = flipperInterval.toInt()
        // The first child appears with no in-animation, and the in-animation is attached half an
        // interval later. With the default 2000, that happens at 1000 ms, before the first flip at
        // 2000 ms.
        setInAnimation(null)
        outAnimation = flipperOutAnim
        postDelayed({ inAnimation = flipperInAnim }, flipperInterval / 2)

        startFlipping()
        notifyViewChanged()
    }

    override fun showNext() {
        super.showNext()
        notifyViewChanged()
    }

    override fun showPrevious() {
        super.showPrevious()
        notifyViewChanged()
    }

    private fun notifyViewChanged() {
        itemShowingListener?.invoke(displayedChild)
    }

    companion object {
        const val DEFAULT_INTERVAL = 2000L
    }

}
