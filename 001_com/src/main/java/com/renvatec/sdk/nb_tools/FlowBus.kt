/*
 * Routes values between components by event name, with one shared flow per name, created on first
 * use by post, subscribe or asFlow. post emits on the main dispatcher, while subscribe collects
 * within a lifecycle and counts subscribers so that the last one destroyed removes the name's
 * flow. Events posted with no active collector are lost.
 */
package com.renvatec.sdk.nb_tools

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 一个基于 Kotlin Flow 的事件总线，用于在不同组件（如 Activity、Fragment）之间进行通信。
 *
 * 它提供了一种类型安全、生命周期感知的方式来发送和接收事件。
 *
 **/
object FlowBus {

    private val busMap = ConcurrentHashMap<String, MutableSharedFlow<Any?>>()

    /**
     * Number of live lifecycle-bound subscribers per event name.
     */
    private val subscriberCounts = ConcurrentHashMap<String, Int>()

    private fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any?> {
        return busMap.getOrPut(eventName) {
            // Replay 0 means later subscribers see no past events; the one-slot buffer lets emit
            // return without waiting while one value is pending.
            MutableSharedFlow(
                replay = 0,
                extraBufferCapacity = 1,
            )
        }
    }
    /**
     * 发布一个事件。
     *
     * @param eventName 事件的唯一标识符。
     * @param data 要发送的事件数据。
     */
    fun <T> post(eventName: String, data: T) {
        // Main.immediate runs the emit at once when already on the main thread, otherwise it is
        // dispatched there.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            getOrCreateFlow(eventName).emit(data)
        }
    }
    /**
     * 订阅一个事件。
     *
     * @param lifecycleOwner 用于管理订阅生命周期的 [LifecycleOwner]，事件处理会在其生命周期内进行。
     * @param minActiveState 指定了在哪个 [Lifecycle.State] 或更高状态下，事件收集才会开始。
     * 例如，如果设置为 [Lifecycle.State.STARTED]，那么只有当 `lifecycleOwner` 的生命周期状态至少是 STARTED 时，才会接收和处理事件。
     * 当状态降级（例如从 STARTED 到 CREATED）时，收集会暂停。
     * 默认值为 [Lifecycle.State.CREATED]，意味着只要生命周期是活动的，就会接收事件。
     */
    fun <T> subscribe(
        eventName: String,
        eventType: Class<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
        onEvent: (T) -> Unit
    ) {
        val flow = getOrCreateFlow(eventName)
        subscriberCounts.merge(eventName, 1) { a, b -> a + b }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // 生命周期销毁时，若已无其他订阅者，将该事件从总线中移除
                if (subscriberCounts.merge(eventName, -1) { a, b -> (a + b).takeIf { it > 0 } } == null) {
                    // Reached when the count falls to 0, because takeIf yields null and merge then
                    // drops the key (1 minus 1 gives 0, then null). The two-argument remove only
                    // deletes the entry if it still maps to this same flow.
                    busMap.remove(eventName, flow)
                }
            }
        })
        // lifecycleScope cancels this collection on destroy; events arriving while below
        // minActiveState are not delivered.
        lifecycleOwner.lifecycleScope.launch {
            // cast throws ClassCastException if a posted value is not an eventType; null passes.
            flow.map { eventType.cast(it) }
                .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
                .collect { value ->
                    onEvent(value)
                }
        }
    }

    /**
     * Not counted in subscriberCounts, so it does not keep the entry alive.
     */
    fun <T> asFlow(eventName: String, eventType: Class<T>): Flow<T> {
        return getOrCreateFlow(eventName).map { eventType.cast(it) }
    }
}
