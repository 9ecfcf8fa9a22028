/*
 * Collects a flow of any values with a ForeverCollector tied to the activity, but only while the
 * owner is at least at the given state.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun TakePictureMultiTypeActivity.collectScopedInForever(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Any?>,
) {
    // Each time the state is re-entered, collection restarts with a new collector bound to the new
    // repeat scope. Leaving the state cancels it.
    owner.repeatOnLifecycle(state) {
        flow.collect(
            ForeverCollector(
                scope = this,
                activity = this@collectScopedInForever
            )
        )
    }
}
