/*
 * Collects subject names into the top-bar label only while the owner is at least minState; the
 * call suspends until the owner is destroyed.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun collectSecondarySubject(
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State,
    flow: Flow<String>,
    activity: TakePictureMultiTypeActivity
) {
    lifecycleOwner.repeatOnLifecycle(minState) {
        flow.collect(SecondarySubjectTextEmitter(this, activity))
    }
}
