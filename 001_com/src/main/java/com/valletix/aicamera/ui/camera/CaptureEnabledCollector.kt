/*
 * Each value the flow emits turns the capture button on. Collection runs while the owner is at
 * least in the given state and restarts each time it returns there.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun LifecycleOwner.collectCaptureEnabled(
    state: Lifecycle.State,
    flow: Flow<Boolean>,
    activity: TakePictureMultiTypeActivity
) = this.repeatOnLifecycle(state){
    flow.collect {
        activity.binding.bottomBar.btnCapture.apply {
            isEnabled = true // 启用按钮
        }
    }
}
