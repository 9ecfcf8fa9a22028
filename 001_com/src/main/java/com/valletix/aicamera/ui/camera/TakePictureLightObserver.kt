/*
 * Runs a TakePictureLightCollector over a Boolean flow only while the lifecycle owner is at least
 * at the given state.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun TakePictureMultiTypeActivity.collectLightInForever(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Boolean>,
) {
    // repeatOnLifecycle suspends until the owner is destroyed. It restarts the block with a fresh
    // collector each time the state is re-entered and cancels it when the lifecycle drops below
    // that state.
    owner.repeatOnLifecycle(state) {
        flow.collect(
            TakePictureLightCollector(
                scope = this,
                activity = this@collectLightInForever
            )
        )
    }
}
