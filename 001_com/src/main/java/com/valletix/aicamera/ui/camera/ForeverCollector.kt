/*
 * Collector that passes each emitted value, cast to Boolean, to a new TakePictureLightCollector.
 * Null or non-Boolean values throw.
 */
package com.valletix.aicamera.ui.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ForeverCollector(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        TakePictureLightCollector(scope, activity).emit(value as Boolean)
    }
}
