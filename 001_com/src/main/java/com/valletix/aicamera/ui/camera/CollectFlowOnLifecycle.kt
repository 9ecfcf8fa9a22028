/*
 * Runs collectFlow with the activity and view model inside repeatOnLifecycle. Collection starts
 * when the owner reaches the given state and is cancelled when it drops below it.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/**
 * 通用方式流收集的通用函数，统一在生命周期内收集
 */
suspend fun LifecycleOwner.collectFlowOnLifecycle(
    state: Lifecycle.State,
    flow: Flow<*>,
    activity: TakePictureMultiTypeActivity,
    model: TakePictureViewModel
) = this.repeatOnLifecycle(state){
    flow.collectFlow(activity,model)
}
