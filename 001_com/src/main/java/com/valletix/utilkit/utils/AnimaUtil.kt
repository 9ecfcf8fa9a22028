/*
 * Runs view animations and ties animators to lifecycles. The two animaAttachLifecycle overloads
 * cancel an Animator when a lifecycle is destroyed. They remove their observer once the animator
 * finishes, so the observer does not outlive the animation. The slide and fade helpers make the
 * view visible before showing it and set it GONE after hiding it. They then call the optional end
 * callback.
 */
package com.valletix.utilkit.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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

object AnimaUtil {

    /**
     * 使动画依赖于某个组件，当组件销毁时，动画编辑被中断
     */
    @JvmStatic
    fun animaAttachLifecycle(animator: Animator, owner: LifecycleOwner) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                animator.cancel()
            }
        }

        // If this is null, no observer is added and the animator stays untied.
        val reasonableLifecycle = owner.getReasonableLifecycle()
        reasonableLifecycle?.addObserver(lifecycleObserver)

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                val reasonableLifecycle = owner.getReasonableLifecycle()
                // The observer is removed on both end and cancel, so a cancel started by onDestroy
                // also unregisters it.
                reasonableLifecycle?.removeObserver(lifecycleObserver)
            }

            override fun onAnimationCancel(animation: Animator) {
                val reasonableLifecycle = owner.getReasonableLifecycle()
                reasonableLifecycle?.removeObserver(lifecycleObserver)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * 用于使动画依赖于View组件的生命周期
     */
    @JvmStatic
    fun animaAttachLifecycle(animator: Animator, view: View) {
        val activity = view.context
        // Only a context that is itself an AppCompatActivity is handled. If the view's context is
        // a wrapper, the call does nothing.
        if (activity is AppCompatActivity) {
            val eventObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (Lifecycle.Event.ON_DESTROY.name == event.name) {
                        animator.cancel()
                    }
                }
            }
            activity.lifecycle.addObserver(eventObserver)
            animator.addListener(object : AnimatorListenerAdapter() {
                // Only end is overridden, because Animator.cancel reports cancel and then end; the
                // observer is therefore removed in both cases.
                override fun onAnimationEnd(animation: Animator) {
                    activity.lifecycle.removeObserver(eventObserver)
                }
            })
        }
    }

    @JvmStatic
    fun rightInAndOutAnimation(
        view: View,
        show: Boolean,
        duration: Long,
        endListener: (() -> Unit)? = null
    ) {
        // A view that already has an animation is left alone, so a second call during a slide is
        // dropped, endListener included.
        if (view.animation != null) {
            return
        }
        val trans: TranslateAnimation
        if (show) {
            // Showing slides the view in from one full view width to the right of its place.
            trans = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            )
            view.visible()
        } else {
            // Hiding slides it from its place out by one width to the right.
            trans = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            )
        }
        trans.duration = duration
        trans.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                if (!show) view.visibility = View.GONE
                // fillAfter holds the last frame until this clear. Clearing also lets the
                // view.animation check pass on the next call.
                view.clearAnimation()
                endListener?.invoke()
            }
        })
        trans.fillAfter = true
        view.startAnimation(trans)
    }

    @JvmStatic
    fun bottomInAndOutAnimation(
        view: View,
        show: Boolean,
        duration: Long,
        endListener: (() -> Unit)? = null
    ) {
        if (view.animation != null) {
            return
        }
        val trans: TranslateAnimation
        if (show) {
            // Same flow as rightInAndOutAnimation, but moving along Y by one view height from
            // below.
            trans = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            )
            view.visible()
        } else {
            trans = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            )
        }
        trans.duration = duration
        trans.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                if (!show) view.visibility = View.GONE
                view.clearAnimation()
                endListener?.invoke()
            }
        })
        trans.fillAfter = true
        view.startAnimation(trans)
    }

    @JvmStatic
    fun alphaAnimation(view: View,show:Boolean,duration:Long,endListener:(()->Unit)?=null){
        val alpha:AlphaAnimation
        if (show) {
            alpha = AlphaAnimation(0f,1f)
            view.visible()
        } else {
            alpha = AlphaAnimation(1f,0f)
        }
        alpha.duration = duration
        alpha.setAnimationListener(object : SimpleAnimationListener(){
            override fun onAnimationEnd(finishedAnimation: Animation) {
                super.onAnimationEnd(finishedAnimation)
                if (!show) view.visibility = View.GONE else view.visibility = View.VISIBLE
                endListener?.invoke()
            }
        })
        view.startAnimation(alpha)
    }

}
