/*
 * A process-wide event stream for component lifecycle events. The flow replays nothing and has one
 * extra buffer slot, so tryEmit never suspends. Events dispatched with no collector are lost, and
 * when the slot is still full the event is dropped.
 */
package com.renvatec.sdk.bookreader.component

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 组件整体的隐藏、显示、销毁事件
 */
object ComponentLifecycleHandler {

    sealed class LifecycleEvent {
        object HideAll : LifecycleEvent()
        object ShowAll : LifecycleEvent()
        object OnDestroy : LifecycleEvent()
    }

    private val _lifecycleEventFlow = MutableSharedFlow<LifecycleEvent>(extraBufferCapacity = 1)
    val lifecycleEventFlow: SharedFlow<LifecycleEvent> = _lifecycleEventFlow.asSharedFlow()

    fun dispatch(event: LifecycleEvent) {
        _lifecycleEventFlow.tryEmit(event)
    }
}
