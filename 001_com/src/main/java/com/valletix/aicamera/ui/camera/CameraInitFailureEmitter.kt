/*
 * Collects a Boolean camera-initialization result: a false value shows a failure toast and
 * finishes the activity, while true does nothing.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.utilkit.extension.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CameraInitFailureEmitter(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            showToast("相机初始化失败")
            activity.finish()
        }
    }

}
