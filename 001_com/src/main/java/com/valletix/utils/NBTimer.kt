/*
 * Runs a delayed countdown or endless ticker as a cold flow and reports start, each tick and
 * normal finish through the callbacks set on a FLowTimerUnit. Without a lifecycle owner it is
 * launched in a new Main scope; otherwise it is collected in the owner's lifecycleScope. The
 * returned Job lets the caller stop it.
 */
package com.valletix.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 *  这是一个基于kotlin flow可以伴随生命周期的快速开启计时器定时器、倒计时器
 *
 */
object NBTimer {

    fun startTimer(
        lifecycleOwner: LifecycleOwner? = null,
        total: Long = 0,
        delay: Long = 0,
        interval: Long = 0,
        timerUnits: FLowTimerUnit.() -> Unit
    ): Job {

        val timerUnit = FLowTimerUnit()
        // Runs the caller's configuration block on the new unit, so its callbacks are set before
        // the flow starts.
        timerUnits.invoke(timerUnit)
        val flow = flow<Long> {
            if (delay > 0)
                kotlinx.coroutines.delay(delay)
            var current = total
            if (total < 0) {
                // A negative total means an endless timer ticking with 1
                while (true) {
                    emit(1L)
                    // With no interval, yield keeps the endless loop cancellable and lets other
                    // Main coroutines run.
                    if (interval > 0) kotlinx.coroutines.delay(interval) else kotlinx.coroutines.yield()
                }
            } else {
                while (current >= 0) {
                    emit(current)
                    kotlinx.coroutines.delay(interval)
                    // Counts down by 1000 whatever the interval, so a total of 3000 emits 3000,
                    // 2000, 1000 and 0, then ends.
                    current -= 1000L
                }
            }
        }

        return if (lifecycleOwner == null) {
            flow.flowOn(Dispatchers.Main)
                .onStart {
                    timerUnit.onStart?.invoke()
                }
                .onCompletion {
                    // A null cause means normal completion, so cancelling the Job skips onFinish.
                    if (it == null) {
                        timerUnit.onFinish?.invoke()
                    }
                }
                .onEach {
                    timerUnit.onTick?.invoke(it)
                }
                .launchIn(CoroutineScope(Dispatchers.Main))
        } else {
            // Collecting inside lifecycleScope cancels the timer when the owner is destroyed.
            lifecycleOwner.lifecycleScope.launch {
                flow.onStart {
                    timerUnit.onStart?.invoke()
                }
                    .onCompletion {
                        if (it == null) {
                            timerUnit.onFinish?.invoke()
                        }
                    }
                    .onEach {
                        timerUnit.onTick?.invoke(it)
                    }
                    .collect {
                    }
            }
        }
    }
}
