/*
 * A ViewFlipper that rolls its children upward. The incoming child slides in from one parent
 * height below while the outgoing child slides up by its own height, both over 250 ms. setViews
 * replaces the children and starts automatic flipping only when there are several.
 * itemShowingListener receives the displayed index after each change.
 */
package com.valletix.uikit.widget.flipperview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

class UpRollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    /**
     * 默认播放间隔时间 2000 ms
     */
    var flipperInterval: Long = defaultInterval
    /**
     * Both animations are built once at construction and reused on every flip.
     */
    private var flipperInAnim: Animation = createAnim(true)
    private var flipperOutAnim: Animation = createAnim(false)

    /**
     * 创建动画
     * @param isInAnim true - in anim, false - out anim
     */
    private fun createAnim(isInAnim: Boolean): TranslateAnimation {
        val fromYValue = if (isInAnim) 1f else 0f
        val toYValue = if (isInAnim) 0f else -1f

        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            fromYValue,
            TranslateAnimation.RELATIVE_TO_SELF,
            toYValue
        ).apply {
            duration = 250
            interpolator = LinearInterpolator()
        }
    }

    var itemShowingListener: ((Int) -> Unit)? = null

    fun setViews(views: List<View>) {
        // An empty list leaves the current children and flipping as they were.
        if (views.isEmpty()) return

        removeAllViews()
        views.forEach { addView(it) }

        if (views.size == 1) {
            // A single child never flips, so only one notification, index 0, is sent after 500 ms.
            postDelayed({ notifyViewChanged() }, 500)
        } else {
            // flipperInterval must be set before setViews to take effect.
            setFlipInterval(flipperInterval.toInt())
            // The first child appears without an in-animation. It is restored after half the
            // interval, before the first flip; with the default, it is restored at 1000 ms and the
            // flip comes at 2000 ms.
            this.inAnimation = null
            this.outAnimation = flipperOutAnim
            postDelayed({this.inAnimation = flipperInAnim}, flipperInterval / 2)
            startFlipping()
            notifyViewChanged()
        }
    }

    /**
     * Automatic flips also go through showNext, so the listener hears each one.
     */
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
        const val defaultInterval = 2000L
    }

}
