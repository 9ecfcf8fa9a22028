/*
 * Calls uploadOssImage on the activity for every Boolean the flow emits and ignores the value,
 * while the owner's lifecycle is at least minActiveState. run suspends until the lifecycle is
 * destroyed or its coroutine is cancelled. Collection stops below that state and starts again when
 * the state is reached.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

    private class UploadCollectBlock(
        private val owner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val flow: Flow<Boolean>,
        private val activity: TakePictureMultiTypeActivity,
    ) {
        suspend fun run() {
            owner.repeatOnLifecycle(minActiveState) {
                flow.collect(object : FlowCollector<Boolean> {
                    override suspend fun emit(value: Boolean) {
                        activity.uploadOssImage()
                    }
                })
            }
        }
    }
