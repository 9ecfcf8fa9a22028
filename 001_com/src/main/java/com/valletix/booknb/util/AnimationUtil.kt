/*
 * Builds and runs property animations on Android views: fades, shakes, swings, pulses, scale-ins,
 * slides and spins. Most helpers configure an ObjectAnimator from PropertyValuesHolder values or
 * keyframes and start it at once. rotateAnim2, expand and scaleOut instead return it unstarted, so
 * the caller picks the moment. The two fade helpers use the view's shared ViewCompat animator and
 * let an AnimationListener skip their default start and end handling by returning true. scaleTrans
 * and rotate chain animators through an AnimatorSet to sequence an appearance, a pause and a
 * follow-up motion.
 */
package com.valletix.booknb.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.valletix.extension.dp2px

object AnimationUtil {


    /** Fast animation duration (ms) */
    private const val ANIMATION_DURATION_SHORT = 150

    /** Medium animation duration (ms) */
    const val ANIMATION_DURATION_MEDIUM = 400

    /** Long animation duration (ms) */
    const val ANIMATION_DURATION_LONG = 800

    /**
     * Starts both fades in the same frame with one duration: showView goes from alpha 0 to 1 while
     * hideView goes to 0 and, with no listener, ends GONE.
     */
    @JvmOverloads
    fun crossFadeViews(
        showView: View,
        hideView: View,
        duration: Int = ANIMATION_DURATION_SHORT
    ) {
        fadeInView(showView, duration)
        fadeOutView(hideView, duration)
    }

    @JvmOverloads
    fun fadeInView(
        view: View,
        duration: Int = ANIMATION_DURATION_SHORT,
        listener: AnimationListener? = null
    ) {
        // The view is made visible and fully transparent before animating, so the fade always runs
        // from 0 to 1 even if the view was GONE or partly faded.
        view.visibility = View.VISIBLE
        view.alpha = 0f
        // Wraps the caller's listener. Returning false from its start or end callback lets the
        // drawing-cache toggling run, and true skips it. Cancel is ignored, and without a listener
        // no drawing cache is used.
        val compatListener: ViewPropertyAnimatorListener? =
            if (listener != null) {
                object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {
                        if (!listener.onAnimationStart(view)) { // Enable the drawing cache for the duration of the fade
                            view.setDrawingCacheEnabled(true)
                        }
                    }

                    override fun onAnimationEnd(view: View) {
                        if (!listener.onAnimationEnd(view)) { // Disable the drawing cache
                            view.setDrawingCacheEnabled(false)
                        }
                    }

                    override fun onAnimationCancel(view: View) {}
                }
            } else {
                null
            }
        // A null listener still replaces one that fadeOutView left on this view's animator, so
        // that earlier end handler cannot set the view GONE after this fade-in.
        ViewCompat.animate(view)
            .alpha(1f)
            .setDuration(duration.toLong())
            .setListener(compatListener)
    }

    @JvmOverloads
    fun fadeOutView(view: View, duration: Int = ANIMATION_DURATION_SHORT, listener: AnimationListener? = null) {
        // Starts from the view's current alpha, so a fade-out begun during a fade-in continues
        // without a jump.
        ViewCompat.animate(view)
            .alpha(0f)
            .setDuration(duration.toLong()).setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View) {
                    if (listener == null || !listener.onAnimationStart(view)) {
                        // Enable the drawing cache for the duration of the fade
                        view.setDrawingCacheEnabled(true)
                    }
                }

                override fun onAnimationEnd(view: View) {
                    // The view is set GONE unless the listener returns true. Alpha stays at 0
                    // afterwards, which is why fadeInView resets it before fading.
                    if (listener == null || !listener.onAnimationEnd(view)) {
                        view.visibility = View.GONE
                        // Disable the drawing cache
                        view.setDrawingCacheEnabled(false)
                    }
                }

                override fun onAnimationCancel(view: View) {}
            })
    }

    /**
     * Flashes the view once. With repeatCount 1 and REVERSE, alpha goes 0 to 1 and back to 0, so a
     * duration of 200 takes 400 ms before the view is set GONE.
     */
    fun animFade(v: View, duration: Long) {
        v.visibility = View.VISIBLE
        v.alpha = 0f
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, alpha)
        anim.repeatCount = 1
        anim.repeatMode = ValueAnimator.REVERSE
        anim.interpolator = LinearInterpolator()

        anim.setDuration(duration)
        anim.removeAllListeners()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                v.visibility = View.GONE
            }
        })
        anim.start()
    }

    fun shake(view: View?, duration: Long) {
        if (view == null) {
            return
        }
        // The offset is what dp2px returns for 3F on this view's context, and it is the peak
        // displacement on both axes.
        val offset = view.context.dp2px(3F)

        val pHTranslateX = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.25f, -offset),
            Keyframe.ofFloat(.5f, offset),
            Keyframe.ofFloat(.75f, -offset),
            Keyframe.ofFloat(1f, 0f)
        )
        // Y mirrors X with the opposite sign, so the view jolts down-left, up-right, down-left and
        // back to rest, each leg taking a quarter of the duration.
        val pHTranslateY = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_Y,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.25f, offset),
            Keyframe.ofFloat(.5f, -offset),
            Keyframe.ofFloat(.75f, offset),
            Keyframe.ofFloat(1f, 0f)
        )
        val anim = ObjectAnimator.ofPropertyValuesHolder(view, pHTranslateX, pHTranslateY)
        anim.duration = duration

        anim.start()
    }

    fun rotateAnim(view: View) {
        // The pivot at bottom centre makes the view swing about its base. Width and height are
        // read now, so a view not yet laid out pivots at its top-left corner.
        view.pivotX = view.width / 2f
        view.pivotY = view.height.toFloat()

        // Tilts to -10 degrees, back to 0, to +10 and back to 0, each leg taking 75 ms of the
        // fixed 300 ms.
        val vH = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.25f, -10F),
            Keyframe.ofFloat(.5f, 0f),
            Keyframe.ofFloat(.75f, 10F),
            Keyframe.ofFloat(1f, 0f)
        )

        ObjectAnimator.ofPropertyValuesHolder(view, vH).apply {
            duration = 300L
            start()
        }
    }

    /**
     * Pivots on the centre with ±6 degrees and a caller-chosen time. The animator is returned
     * unstarted, so the caller must call start().
     */
    fun rotateAnim2(view: View, time: Long): ObjectAnimator {
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f

        val vH = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.25f, -6F),
            Keyframe.ofFloat(.5f, 0f),
            Keyframe.ofFloat(.75f, 6F),
            Keyframe.ofFloat(1f, 0f)
        )

        return ObjectAnimator.ofPropertyValuesHolder(view, vH).apply {
            duration = time

        }
    }

    /**
     * Returns an unstarted pulse that grows the view linearly to 105% and back to 100%. The
     * optional listener is attached before return.
     */
    fun expand(
        v: View?, duration: Long, delay: Long, listener: Animator.AnimatorListener?
    ): ObjectAnimator {
        val sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f, 1f)
        val sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, sX, sY)
        anim.interpolator = LinearInterpolator()
        anim.duration = duration
        anim.startDelay = delay
        listener?.let { anim.addListener(it) }
        return anim;
    }

    /**
     * Returns an unstarted shrink from full size to zero. Visibility is left unchanged, so the
     * view keeps its layout space at scale 0.
     */
    fun scaleOut(
        v: View?, duration: Long, delay: Long, listener: Animator.AnimatorListener?
    ): ObjectAnimator {
        val sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
        val sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, sX, sY)
        anim.interpolator = LinearInterpolator()
        anim.duration = duration
        anim.startDelay = delay
        listener?.let { anim.addListener(it) }
        return anim;
    }

    /**
     * Pops the view in, then slides it away. Scale goes 0 to 1.5 to 1 in 200 ms, then 1000 ms
     * after the set starts the view moves right by dp2px(100f) over 300 ms and is set GONE.
     */
    fun scaleTrans(v: View) {
        val sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.5F, 1f)
        val sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.5F, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, sX, sY)
        val set = AnimatorSet()
        anim.interpolator = LinearInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Clears translation left by a previous run, so the pop appears at the view's own
                // place.
                v.translationX = 0f
                v.visibility = View.VISIBLE
            }
        })
        anim.duration = 200L

        // out screen
        val offsetX = v.context.dp2px(100f)
        val pH1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, offsetX)
        val anim2 = ObjectAnimator.ofPropertyValuesHolder(v, pH1)
        anim2.duration = 300L
        anim2.startDelay = 1000L
        anim2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                v.visibility = View.GONE
            }
        })

        // playTogether starts both animators at once, so anim2's 1000 ms delay counts from the
        // set's start and the popped view rests 800 ms before sliding.
        set.playTogether(anim, anim2)
        set.start()
    }

    /**
     * Grows the view from scale 0 to 1 after the delay and starts at once. Unlike rotate, it
     * leaves visibility alone.
     */
    fun zoom(v: View?, duration: Long, delay: Long, listener: Animator.AnimatorListener?) {
        val sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
        val sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, sX, sY)
        anim.interpolator = LinearInterpolator()
        anim.duration = duration
        anim.startDelay = delay
        listener?.let { anim.addListener(it) }
        anim.start()
    }

    fun slideIn(
        v: View?,
        duration: Long,
        delay: Long,
        distance: Float,
        listener: Animator.AnimatorListener?
    ) {
        // Moves the view from distance pixels below its place (above if negative) back to
        // translation 0.
        val pvY1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distance, 0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(v, pvY1)
        anim.interpolator = LinearInterpolator()
        anim.duration = duration
        anim.startDelay = delay
        listener?.let { anim.addListener(it) }
        anim.start()
    }

    /**
     * Scales the view in after the delay, then spins it at one turn per 1500 ms with no end.
     */
    fun rotate(view: View, duration: Long, delay: Long) {
        val set = AnimatorSet()
        val pHScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
        val pHScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
        val animScale = ObjectAnimator.ofPropertyValuesHolder(view, pHScaleX, pHScaleY)
        animScale.duration = duration
        animScale.startDelay = delay
        animScale.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The view is made visible only when the delayed scale begins, so it keeps its
                // earlier visibility during the delay.
                view.visibility = View.VISIBLE
            }
        })
        animScale.interpolator = LinearInterpolator()

        val pHRotation = PropertyValuesHolder.ofFloat(View.ROTATION, 0f, 360f)
        val animRotate = ObjectAnimator.ofPropertyValuesHolder(view, pHRotation)
        animRotate.duration = 1500
        animRotate.interpolator = LinearInterpolator()
        animRotate.repeatMode = ValueAnimator.RESTART
        animRotate.repeatCount = ObjectAnimator.INFINITE
        // before() starts the rotation only after the scale finishes.
        set.play(animScale).before(animRotate)
        set.start()
    }

    /**
     * Returns false from every callback, so the fade helpers run their default drawing-cache and
     * visibility handling.
     */
    class SimpleAnimationListener : AnimationListener {
        override fun onAnimationStart(view: View) = false
        override fun onAnimationEnd(view: View) = false
        override fun onAnimationCancel(view: View) = false
    }

    /**
     * The fade helpers in this object read only the start and end results and never call
     * onAnimationCancel.
     */
    interface AnimationListener {
        /**
         * @return `true` if we've handled the animation ourselves, `false` if we
         * want the default logic to run
         */
        fun onAnimationStart(view: View): Boolean

        /**
         * @return `true` if we've handled the animation ourselves, `false` if we
         * want the default logic to run
         */
        fun onAnimationEnd(view: View): Boolean

        /**
         * @return `true` if we've handled the animation ourselves, `false` if we
         * want the default logic to run
         */
        fun onAnimationCancel(view: View): Boolean
    }
}
