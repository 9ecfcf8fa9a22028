/*
 * Drives countdown or endless timers on the main thread through a Flow, passing each tick to
 * callbacks held in a FLowTimerUnit. startTimer fills those callbacks from the caller's block
 * before it launches, then returns the Job; without a LifecycleOwner the flow runs in a new main
 * scope that only cancelling this Job stops.
 */
package com.valletix.utilkit.utils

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
 * 基于Flow延时循环工具类
 */
object NBTimer {
    /**
     * 延时循环
     **/
    inline fun startTimer(
        lifecycleOwner: LifecycleOwner? =  null,
        total: Long = 0,    // 总时长
        delay: Long = 0,    // 延时器
        interval: Long = 0, // 间隔时长
        timerUnits: FLowTimerUnit.() -> Unit
    ): Job {
        val timerUnit = FLowTimerUnit()
        timerUnit.timerUnits()
        // onFinish runs only when the flow ends without an exception, so cancelling the Job skips
        // it.
        return if (lifecycleOwner == null) flow {
            if (delay > 0) kotlinx.coroutines.delay(delay)
            // A negative total means tick forever, emitting 1 each time; yield lets cancellation
            // take effect when interval is zero or less.
            if (total < 0) while (true) {
                emit(1)
                if (interval > 0) kotlinx.coroutines.delay(interval) else kotlinx.coroutines.yield()
            } else {
                // Counts down in steps of 1000 without going below 0: total 2500 emits 2500, 1500,
                // 500, and total 0 emits only 0.
                for (i in total.downTo(0) step 1000) {
                    emit(i)
                    kotlinx.coroutines.delay(interval)
                }
            }
        }
            .flowOn(Dispatchers.Main)
            .onStart { timerUnit.onStart?.invoke() }
            .onCompletion { if (it == null) timerUnit.onFinish?.invoke() }
            .onEach { timerUnit.onTick?.invoke(it) }
            .launchIn(CoroutineScope(Dispatchers.Main))
        else lifecycleOwner.lifecycleScope.launch {
            // Same flow as above, but launched in the owner's lifecycleScope, so it is cancelled
            // along with that lifecycle.
            flow {
                if (delay > 0) kotlinx.coroutines.delay(delay)
                if (total < 0) while (true) {
                    emit(1)
                    if (interval > 0) kotlinx.coroutines.delay(interval) else kotlinx.coroutines.yield()
                } else {
                    for (i in total.downTo(0) step 1000) {
                        emit(i)
                        kotlinx.coroutines.delay(interval)
                    }
                }
            }
                .onStart { timerUnit.onStart?.invoke() }
                .onCompletion { if (it == null) timerUnit.onFinish?.invoke() }
                .onEach { timerUnit.onTick?.invoke(it) }
                .collect { }
        }
    }
}
