package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * 在 [state] 及以上生命周期内重复收集 Flow。
 *
 * 使用 [repeatOnLifecycle]：生命周期达到 [state] 时开始收集，
 * 低于 [state] 时取消收集。
 *
 * @param owner 生命周期持有者
 * @param state 目标生命周期状态
 * @param flow 待收集的 Flow
 * @param action Flow 发射值的处理块
 */
internal suspend fun <T> TakePictureMultiTypeActivity.collectFlowWhileStarted(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: suspend (T) -> Unit
) {
    // Suspends the caller until the owner is destroyed. Each return to state starts a fresh
    // collect, so cold flows run again.
    owner.repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
