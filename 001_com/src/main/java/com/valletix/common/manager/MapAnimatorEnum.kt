/*
 * Runs rotation shake animations on a View and ties their cleanup to the view's window attachment.
 * Each of the three functions builds an ObjectAnimator on the view's rotation property. It starts
 * the animator at once when the view is attached, or else from an OnAttachStateChangeListener once
 * the view attaches. When the view is attached at call time, a separate detach listener cancels
 * what was started. animatorPrompt repeats a three-shake round every 10 seconds from a coroutine
 * in the view tree's lifecycleScope, animatorBoomView swings without end and returns its animator,
 * and animatorShake plays once.
 */
package com.valletix.common.manager

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: every call builds fresh locals captured by its listeners, so two
 * calls on one view run two independent sets of animations and listeners.
 */
object MapAnimatorEnum {

    /**
     * 提醒
     */
    fun animatorPrompt(view: View){
        // Template for one round of three shakes; it is never started itself, only cloned at the
        // start of each round in the loop.
        var animatorSet: AnimatorSet? = null

        // Collects the single shake animator and its three clones so that the detach listener can
        // cancel them.
        val animators = arrayListOf<ObjectAnimator?>()
        // The coroutine and the round it started last, so that detaching stops both.
        var job: Job? = null
        var shaking: AnimatorSet? = null
        val shakeDuration = 500L
        if (view.isAttachedToWindow) {
            //view已经依附于窗口   (已经可见)
            val lifecycleOwner = view.findViewTreeLifecycleOwner()
            // If no lifecycle owner is found in the view tree, job stays null and no animation
            // runs for this call.
            job = lifecycleOwner?.lifecycleScope?.launch {
                //先取消之前残留的动画
                animators.forEach { it?.cancel() }
                //动画部分
                //动画部分（左右抖动）
                val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, -20f, 20f, 0f)
                // Rotation keyframes in degrees, 0, -20, 20, -20, 20, 0, spread evenly over 500
                // ms: each of the five legs takes 100 ms and the view ends upright.
                animator.duration = shakeDuration
                // With the 200 ms start delay kept by each clone, one round of three sequential
                // shakes takes about 3 × 700 = 2100 ms, well inside the 10 s loop period.
                animator.startDelay = 200L
                animators.add(animator)
                //取消残留的整体动画
                animatorSet?.cancel()
                //添加多个动画依次执行  Animator...动画1, 动画2, 动画3
                animatorSet = AnimatorSet().apply {
                    // Clones copy duration, start delay and values, so a1, a2 and a3 are
                    // independent 700 ms steps of the sequence; the original animator is only kept
                    // in animators and never played.
                    val a1 = animator.clone()
                    animators.add(a1)
                    val a2 = animator.clone()
                    animators.add(a2)
                    val a3 = animator.clone()
                    animators.add(a3)
                    playSequentially(a1 ,a2, a3)//按顺序播放动画
                }
                // This loop has no exit condition. It stops when job or lifecycleScope is
                // cancelled, because delay then throws CancellationException.
                while (true){
                    //循环启动整体动画
                    shaking = animatorSet?.clone()?.apply { start() }
                    // The delay counts from the start of a round, so a new round begins every 10
                    // s. Each round starts a fresh clone so the template is never reused while
                    // running, and shaking keeps only the latest one for the detach listener.
                    delay(10_000L)
                }
            }
        }else{
            //view没有依附于窗口 (没有可见，拿不到findViewTreeLifecycleOwner）
            //等着可见,添加一个依附于窗口的监听（如果已依附过，则不会运行到这里来）
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // The listener removes itself on the first detach, so the setup runs on the first
                // attach only. Later re-attachments do not start it again.
                override fun onViewAttachedToWindow(v: View) {
                    // Runs the same setup as the attached path, now at a point where the lifecycle
                    // owner can be resolved.
                    val lifecycleOwner = view.findViewTreeLifecycleOwner()
                    job = lifecycleOwner?.lifecycleScope?.launch {
                        animators.forEach { it?.cancel() }
                        //动画部分
                        //动画部分（左右抖动）
                        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, -20f, 20f, 0f)
                        animator.duration = shakeDuration
                        animator.startDelay = 200L
                        animators.add(animator)
                        //取消残留的整体动画
                        animatorSet?.cancel()
                        //添加多个动画依次执行  Animator...动画1, 动画2, 动画3
                        animatorSet = AnimatorSet().apply {
                            val a1 = animator.clone()
                            animators.add(a1)
                            val a2 = animator.clone()
                            animators.add(a2)
                            val a3 = animator.clone()
                            animators.add(a3)
                            playSequentially(a1 ,a2, a3)//按顺序播放动画
                        }
                        // Ends when job or the owner's lifecycleScope is cancelled.
                        while (true){
                            //循环启动整体动画
                            shaking = animatorSet?.clone()?.apply { start() }
                            delay(10_000L)
                        }
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    // Cancelling job stops the loop at its current delay, so no further rounds
                    // start after detach.
                    job?.cancel()
                    // end() jumps the running round's animators to their final values, which
                    // leaves rotation at 0 rather than mid-swing.
                    shaking?.end()
                }
            })
        }
        //视图从窗口分离时,一定要取消所有的动画
        if (view.isAttachedToWindow) {
            //以前在窗口中可见
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }
                override fun onViewDetachedFromWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    animators.forEach { it?.cancel() }
                    animatorSet?.cancel()
                    job?.cancel()
                    // The running round is a clone of animatorSet whose children are copies of a1
                    // to a3, so cancelling animators and animatorSet above does not reach it; it
                    // has to be ended here.
                    shaking?.end()
                }
            })
        }else{
            //以前在窗口中不可见
            animators.forEach { it?.cancel() }
            animatorSet?.cancel()
        }
    }

    /**
     * 摇动  持续动画
     */
    fun animatorBoomView(view: View) : ObjectAnimator?{
        // Stays null when the view is not yet attached, because the animator is only created in
        // the attach callback; the caller then gets null back and cannot stop the swing through
        // the return value.
        var animator: ObjectAnimator? = null
        if (view.isAttachedToWindow) {
            //view已经依附于窗口   (已经可见)
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 20f, -20f, 10f, -10f, 0f).apply {
                // Keyframes 0, 20, -20, 10, -10, 0 over 1000 ms give 200 ms per leg. Because the
                // sequence starts and ends at 0, the reversed odd repeats join the forward ones
                // without a jump.
                duration = 1000
                startDelay = 100L
                //与repeatCount = -1配合连续播放，反向回退
                repeatMode = ValueAnimator.REVERSE
                //无限次循环
                repeatCount = ValueAnimator.INFINITE
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }
                    override fun onAnimationEnd(animation: Animator) {
                    }
                    // cancel() leaves rotation wherever the swing was, so it is put back to 0
                    // here.
                    override fun onAnimationCancel(animation: Animator) {
                        //整个动画被取消时（不是结束时候），将视图角度复原
                        view.rotation = 0f
                    }
                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }else{
            //view没有依附于窗口
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // This listener removes itself on the first detach, so the animator is built at
                // most once per call.
                override fun onViewAttachedToWindow(v: View) {
                    animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 20f, -20f, 10f, -10f, 0f).apply {
                        duration = 1000
                        startDelay = 100L
                        //与repeatCount = -1配合连续播放，反向回退
                        repeatMode = ValueAnimator.REVERSE
                        //无限次循环
                        repeatCount = ValueAnimator.INFINITE
                        addListener(object : Animator.AnimatorListener{
                            override fun onAnimationStart(animation: Animator) {
                            }
                            override fun onAnimationEnd(animation: Animator) {
                            }
                            override fun onAnimationCancel(animation: Animator) {
                                //整个动画被取消时（不是结束时候），将视图角度复原
                                view.rotation = 0f
                            }
                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        start()
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    // Cancelling fires onAnimationCancel, which resets rotation to 0.
                    animator?.cancel()
                }
            })
        }
        //视图从窗口分离时,一定要取消所有的动画
        if (view.isAttachedToWindow) {
            //以前在窗口中可见
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }
                override fun onViewDetachedFromWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    // This is the only stop for the attached path; with repeatCount INFINITE, the
                    // animator never ends on its own.
                    animator?.cancel()
                }
            })
        }else{
            //以前在窗口中不可见
            animator?.cancel()
        }
        // Callers can cancel the returned animator to stop the swing, and its cancel listener
        // restores rotation to 0.
        return animator
    }



    /**
     * 摇动 一次性
     */
    fun animatorShake(view: View){
        var animator: ObjectAnimator? = null
        if (view.isAttachedToWindow) {
            //view已经依附于窗口   (已经可见)
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, -10f, 5f, -5f, 0f).apply {
                // Keyframes 0, 10, -10, 5, -5, 0 over 1000 ms give 200 ms per leg with no repeat,
                // so the shake plays once and ends upright.
                duration = 1000
                startDelay = 100L
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }
                    override fun onAnimationEnd(animation: Animator) {
                    }
                    // As in the other functions, a cancel mid-shake would leave the view tilted,
                    // so rotation is reset here.
                    override fun onAnimationCancel(animation: Animator) {
                        //整个动画被取消时（不是结束时候），将视图角度复原
                        view.rotation = 0f
                    }
                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }else{
            //view没有依附于窗口
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // The listener is removed on attach, so the shake plays on the first attach only.
                override fun onViewAttachedToWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, -10f, 5f, -5f, 0f).apply {
                        duration = 1000
                        startDelay = 100L
                        addListener(object : Animator.AnimatorListener{
                            override fun onAnimationStart(animation: Animator) {
                            }
                            override fun onAnimationEnd(animation: Animator) {
                            }
                            override fun onAnimationCancel(animation: Animator) {
                                //整个动画被取消时（不是结束时候），将视图角度复原
                                view.rotation = 0f
                            }
                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        start()
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
        //视图从窗口分离时,一定要取消所有的动画
        if (view.isAttachedToWindow) {
            //以前在窗口中可见
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }
                override fun onViewDetachedFromWindow(v: View) {
                    //移除监听
                    view.removeOnAttachStateChangeListener(this)
                    // Cancelling mid-shake fires onAnimationCancel and resets rotation; after the
                    // one-shot has finished, the cancel changes nothing visible.
                    animator?.cancel()
                }
            })
        }else{
            //以前在窗口中不可见
            animator?.cancel()
        }
    }

}
