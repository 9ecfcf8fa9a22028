/*
 * Runs show, hide, slide, fade and shake animations on Android views through three mechanisms. The
 * legacy View Animation functions build a TranslateAnimation or AlphaAnimation, start it with
 * startAnimation, and set visibility either right away or in an end listener. The View extension
 * functions set a starting translation or alpha, then drive the real view properties to their
 * targets through ViewCompat.animate and report the end through a listener. ObjectAnimator handles
 * the repeating fade and the rotation shake, each with a cancel listener that restores the view.
 * Plain functions that take the view as an argument forward to the extensions.
 */
package com.renvatec.sdk.nb_tools.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

import androidx.core.view.ViewCompat

import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.valletix.utilkit.listener.SimpleAnimationListener

object AnimationHelper {

    /**
     * Default length in milliseconds for the legacy Animation functions. The extension functions
     * repeat 300 as a literal, so changing this value does not change them.
     */
    private const val ANIMATION_DURATION = 300L


    /**
     * 从上方滑入
     */
    fun slideInFromTop(view: View, duration: Long = ANIMATION_DURATION) {
        // The Y values are fractions of the view's own height, from -1 to 0. A 200px tall view
        // starts drawn 200px above its layout slot and slides down into it.
        val slideInAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        ).apply {
            this.duration = duration
        }
        // Visibility is set after the animation has started and no listener is attached, so this
        // variant gives no end callback.
        view.startAnimation(slideInAnimation)
        view.visibility = View.VISIBLE
    }

    /**
     * 滑出到上方
     */
    fun slideOutToTop(
        view: View,
        duration: Long = ANIMATION_DURATION,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // Y moves from 0 to -1, so the view slides up by its own height.
        val slideOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, -1.0f
        ).apply {
            this.duration = duration
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // A TranslateAnimation moves only the drawing, and fillAfter is not set, so
                    // the view would snap back into its slot when the animation ends. Setting GONE
                    // at that moment hides it and frees its layout space.
                    view.visibility = View.GONE
                    onAnimationEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        view.startAnimation(slideOutAnimation)
    }

    /**
     * 从底部弹入
     */
    fun slideInFromBottom(
        view: View,
        duration: Long = ANIMATION_DURATION,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // Y moves from 1 to 0, so a 200px tall view starts drawn 200px below its slot.
        val slideInAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        ).apply {
            this.duration = duration
            this.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    onAnimationEnd?.invoke()
                }
            })
        }
        view.startAnimation(slideInAnimation)
        view.visibility = View.VISIBLE
    }

    /**
     * 滑出到底部
     */
    fun slideOutToBottom(
        view: View, duration: Long = ANIMATION_DURATION,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // Y moves from 0 to 1, so the view slides down by its own height before it is hidden in
        // the end listener.
        val slideOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        ).apply {
            this.duration = duration
            this.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    view.visibility = View.GONE
                    onAnimationEnd?.invoke()
                }
            })
        }
        view.startAnimation(slideOutAnimation)
    }

    /**
     * alpha 渐变展示
     */
    fun alphaIn(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        view.visible()
        // AlphaAnimation changes only the alpha used for drawing. The view's alpha property is
        // left as it was until the end listener runs.
        val alphaInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            this.duration = duration
            this.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // Forces the alpha property to fully opaque at the end. A view whose alpha was
                    // left at 0 by hideAlphaAnimate or a hide-translate function is therefore
                    // visible once the fade-in finishes.
                    view.alpha = 1.0f
                    onAnimationEnd?.invoke()
                }
            })
        }
        view.startAnimation(alphaInAnimation)
    }

    /**
     * alpha 渐变消失
     */
    fun alphaOut(
        view: View, duration: Long = ANIMATION_DURATION,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        val alphaOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            this.duration = duration
            this.setAnimationListener(object : SimpleAnimationListener() {

                override fun onAnimationEnd(animation: Animation) {
                    // Without GONE, the view would be drawn opaque again once the animation's
                    // transformation is dropped at the end.
                    view.visibility = View.GONE
                    onAnimationEnd?.invoke()
                }
            })
        }
        view.startAnimation(alphaOutAnimation)
    }


    /**
     * 显隐动画 alpha 1 -> 0
     */
    fun View.hideAlphaAnimate(duration: Long = 300, block: () -> Unit) {
        // Animates the real alpha property to 0 and does not change visibility. The view stays in
        // layout, transparent, until a show function sets alpha again.
        ViewCompat.animate(this)
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    block()
                }
            })
            .start()
    }

    /**
     * 显隐动画 alpha 0 -> 1
     */
    fun View.showAlphaAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // Alpha is reset to 0 first, so the fade always covers the full 0 to 1 range, even if the
        // view was already opaque.
        alpha = 0f
        ViewCompat.animate(this)
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 循环显隐动画 alpha
     */
    fun View.showRepeatAlpha(duration: Long = 300, repeatCount: Int = 0, repeatMode: Int = ValueAnimator.REVERSE) {
        visible()
        alpha = 0.0f
        // Only the end value is given, so the animator starts from the current alpha, which the
        // line above set to 0.
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(this, alpha).apply {
            // repeatCount counts extra passes. With the default 0 the fade runs once. With 2 and
            // REVERSE the alpha goes 0→1→0→1 over three durations.
            this.repeatCount = repeatCount
            this.repeatMode = repeatMode
            this.interpolator = LinearInterpolator()
            this.duration = duration
            this.removeAllListeners()
            this.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // Restores full opacity on cancel, so a cancelled loop never leaves the view
                    // half-faded.
                    this@showRepeatAlpha.alpha = 1f
                }
            })
        }
        animator.start()
    }

    /**
     * 从下入场 平移 + 显示动画 translationY measuredHeight -> 0 + alpha 0 -> 1
     */
    fun View.showAlphaTranslateFromBottomAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // The view starts one measured height below its position. For a 120px tall view,
        // translationY goes from 120 to 0. If the view has not been measured yet, measuredHeight
        // is 0 and only the fade runs.
        translationY = measuredHeight.toFloat()
        alpha = 0f
        ViewCompat.animate(this)
            .translationY(0f)
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 到下出场 平移 + 隐藏动画 translationY 0 -> measuredHeight + alpha 1 -> 0
     */
    fun View.hideAlphaTranslateToBottomAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // The view ends with translationY equal to its height and alpha 0, and its visibility is
        // unchanged. The matching show function resets both values before animating back.
        ViewCompat.animate(this)
            .translationY(measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 从上入场 平移 + 显示动画 translationY -measuredHeight -> 0 + alpha 0 -> 1
     */
    fun View.showAlphaTranslateFromTopAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // Mirrors the bottom entry but with a negative offset, so the view starts one height above
        // its position.
        translationY = -measuredHeight.toFloat()
        alpha = 0f
        ViewCompat.animate(this)
            .translationY(0f)
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 到上出场 平移 + 隐藏动画 translationY 0 -> -measuredHeight + alpha 1 -> 0
     */
    fun View.hideAlphaTranslateToTopAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // The view ends one height above its position, transparent but still VISIBLE.
        ViewCompat.animate(this)
            .translationY(-measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 从左入场 平移 + 显示动画 translationX -measuredWidth -> 0 + alpha 0 -> 1
     */
    fun View.showAlphaTranslateFromLeftAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // The view starts one measured width to the left. If it has not been measured, width is 0
        // and only alpha changes.
        translationX = -measuredWidth.toFloat()
        alpha = 0f
        ViewCompat.animate(this)
            .translationX(0f)
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 到左出场 平移 + 隐藏动画 translationX 0 -> -measuredWidth + alpha 1 -> 0
     */
    fun View.hideAlphaTranslateToLeftAnimate(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
        // The view ends one width to the left with alpha 0, and its visibility is unchanged.
        ViewCompat.animate(this)
            .translationX(-measuredWidth.toFloat())
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    onAnimationEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * 晃动效果
     * @param shakeRange 晃动幅度 0-360°
     */
    fun View.shake(dur: Long, shakeRange: Float, onAnimationEnd: (() -> Unit)? = null) {
        // The keyframes are spread evenly over dur: 0, r, -r, r/2, -r/2, 0 degrees. With r = 10
        // and dur = 500, the view swings 0→10→-10→5→-5→0 in five 100ms steps.
        val shakeDegrees: Float = shakeRange
        val shakeDegreesMinus = -shakeDegrees
        val anim = ObjectAnimator.ofFloat(
            this,
            "rotation",
            0f,
            shakeDegrees,
            shakeDegreesMinus,
            shakeDegrees / 2f,
            shakeDegreesMinus / 2f,
            0f
        )
        anim.duration = dur
        // Adds a fixed 100ms delay, so the shake ends about dur + 100 ms after the call.
        anim.startDelay = 100
        // 添加Listener, 解决动画取消时view未归位问题
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Returns rotation to 0 on cancel. Otherwise the view would stay tilted at
                // whatever angle the shake had reached.
                this@shake.rotation = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // An Animator also calls onAnimationEnd after onAnimationCancel, so this callback
                // runs on cancel as well, after rotation is reset.
                onAnimationEnd?.invoke()
            }
        })
        anim.start()
    }



    /**
     * The extension and this wrapper would both compile to a JVM method taking (View, long,
     * Function0) with the same name. JvmName gives the wrapper a distinct JVM name to avoid that
     * clash.
     */
    @JvmName("showAlphaAnimateOf")
    fun showAlphaAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) =
        view.showAlphaAnimate(duration, onAnimationEnd)

    @JvmName("hideAlphaAnimateOf")
    fun hideAlphaAnimate(view: View, duration: Long = 300, block: () -> Unit) = view.hideAlphaAnimate(duration, block)

    /**
     * Passes only the duration, so the wrapper always uses repeatCount 0 and plays a single
     * fade-in.
     */
    @JvmName("showRepeatAlphaOf")
    fun showRepeatAlpha(view: View, duration: Long = 300) = view.showRepeatAlpha(duration)

    @JvmName("showAlphaTranslateFromBottomAnimateOf")
    fun showAlphaTranslateFromBottomAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.showAlphaTranslateFromBottomAnimate(duration, onAnimationEnd)

    @JvmName("hideAlphaTranslateToBottomAnimateOf")
    fun hideAlphaTranslateToBottomAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.hideAlphaTranslateToBottomAnimate(duration, onAnimationEnd)

    @JvmName("showAlphaTranslateFromTopAnimateOf")
    fun showAlphaTranslateFromTopAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.showAlphaTranslateFromTopAnimate(duration, onAnimationEnd)

    @JvmName("hideAlphaTranslateToTopAnimateOf")
    fun hideAlphaTranslateToTopAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.hideAlphaTranslateToTopAnimate(duration, onAnimationEnd)

    @JvmName("showAlphaTranslateFromLeftAnimateOf")
    fun showAlphaTranslateFromLeftAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.showAlphaTranslateFromLeftAnimate(duration, onAnimationEnd)

    @JvmName("hideAlphaTranslateToLeftAnimateOf")
    fun hideAlphaTranslateToLeftAnimate(view: View, duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) = view.hideAlphaTranslateToLeftAnimate(duration, onAnimationEnd)
}
