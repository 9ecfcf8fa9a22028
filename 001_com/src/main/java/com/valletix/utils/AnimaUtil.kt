/*
 * Binds Animator lifetimes to an Android lifecycle and runs view-animation slides and fades that
 * switch visibility when they finish. Each lifecycle helper registers an observer that cancels the
 * animator on destroy. It also adds an animator listener that removes that observer when the
 * animator ends or is cancelled, so the observer lives no longer than the animation. The slide
 * helpers ignore calls while the view still holds an animation. They clear it at the end, which
 * lets the next call run.
 */
package com.valletix.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.extension.getReasonableLifecycle
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.listener.SimpleAnimationListener

class AnimaUtil {

    companion object {

        @JvmStatic
        fun animaAttachLifecycle(animator: Animator, owner: LifecycleOwner) {
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Cancelling fires the listener's onAnimationCancel and then onAnimationEnd,
                    // and both remove this observer.
                    animator.cancel()
                }
            }
            // When getReasonableLifecycle yields null, no observer is added and the animator is
            // not cancelled on destroy.
            owner.getReasonableLifecycle()?.addObserver(observer)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The lifecycle is looked up again here instead of being captured. A different
                    // result from the one at registration would leave the observer attached.
                    owner.getReasonableLifecycle()?.removeObserver(observer)
                }

                override fun onAnimationCancel(animation: Animator) {
                    owner.getReasonableLifecycle()?.removeObserver(observer)
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }


        @JvmStatic
        fun animaAttachLifecycle(animator: Animator, view: View) {
            // The binding only happens when the view's context is itself an AppCompatActivity. Any
            // other context, such as a wrapper around an activity, leaves the animator unbound.
            if (view.context is AppCompatActivity) {
                with(view.context as AppCompatActivity) {
                    val observer = LifecycleEventObserver { source, event ->
                        if (Lifecycle.Event.ON_DESTROY.name == event.name) {
                            animator.cancel()
                        }
                    }
                    lifecycle.addObserver(observer)
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Inside with, lifecycle is the activity's lifecycle, the same one the
                            // observer was added to.
                            lifecycle.removeObserver(observer)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            lifecycle.removeObserver(observer)
                        }
                    })
                }
            }
        }


        /**
         * translate动画：从右侧进入，从右侧消失
         */
        @SuppressLint("RestrictedApi")
        @JvmStatic
        fun rightInAndOutAnimation(
            view: View,
            show: Boolean,
            duration: Long,
            endListener: (() -> Unit)?
        ) {
            // A call made while a previous slide is still attached is dropped, even one in the
            // opposite direction. Because fillAfter holds the view at its end position until the
            // listener clears the animation, this guard only lets a new slide start after the old
            // one ends.
            if (view.animation != null) {
                return
            }

            // Offsets are fractions of the view's own width. Showing starts one width to the right
            // and ends in place, so a 300 px wide view begins 300 px right. Hiding runs the
            // reverse.
            val animation = if (show) {
                view.visible()
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                )
            } else {
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                )
            }

            animation.duration = duration
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    super.onAnimationEnd(animation)
                    // The view is made GONE before clearAnimation drops the end transform, so it
                    // does not reappear at its resting place.
                    if (!show) {
                        view.visibility = View.GONE
                    }
                    view.clearAnimation()
                    endListener?.invoke()
                }
            })
            // Keeps the end transform after the last frame until clearAnimation runs in the
            // listener.
            animation.fillAfter = true
            view.startAnimation(animation)
        }

        /**
         * translate动画：从底部进入，从底部消失
         */
        @JvmStatic
        fun bottomInAndOutAnimation(
            view: View,
            show: Boolean,
            duration: Long,
            endListener: (() -> Unit)?
        ) {
            if (view.animation != null) {
                return
            }

            // The same scheme applies on the vertical axis: showing starts one own-height below
            // and ends in place, and hiding runs the reverse.
            val animation = if (show) {
                view.visible()
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0f
                )
            } else {
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF, 1f
                )
            }

            animation.duration = duration
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    super.onAnimationEnd(animation)
                    if (!show) {
                        view.visibility = View.GONE
                    }
                    view.clearAnimation()
                    endListener?.invoke()
                }
            })
            animation.fillAfter = true
            view.startAnimation(animation)
        }

        @JvmStatic
        fun alphaAnimation(view: View, show: Boolean, duration: Long, endListener: (() -> Unit)?) {
            // Nothing guards against an existing animation here; startAnimation replaces it.
            val alphaAnimation = if (show) {
                view.visible()
                AlphaAnimation(0f, 1f)
            } else {
                AlphaAnimation(1f, 0f)
            }
            alphaAnimation.duration = duration
            alphaAnimation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    super.onAnimationEnd(animation)
                    // Visibility is set on both branches, so a show also ends as VISIBLE. The
                    // animation is not cleared, and since fillAfter is not set, the view returns
                    // to full opacity after the animation ends.
                    if (!show) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                    }
                    endListener?.invoke()
                }
            })
            view.startAnimation(alphaAnimation)
        }
    }
}
