/*
 * For each emitted number, asks the activity to show an upload hint based on the adapter's item
 * count.
 */
package com.valletix.aicamera.ui.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 上传提示的收集
 */
class UploadHintCollector(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity
) :FlowCollector<Number>{
    override suspend fun emit(value: Number) {
        // Example: 5 items and value 2 give 5 − 2 + 1 = 4.
        activity.showUploadHint(activity.selectedPicsAdapter.itemCount - value.toInt() + 1)
    }
}
