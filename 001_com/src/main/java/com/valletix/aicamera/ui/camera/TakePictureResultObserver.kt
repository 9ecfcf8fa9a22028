/*
 * Collects a flow of photo results with a TakePictureResultCollector and passes the calling scope
 * in as the collector's scope.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun CoroutineScope.collectPictureResults(
    flow: Flow<Pair<Bitmap, Boolean>>,
    activity: TakePictureMultiTypeActivity,
    model: TakePictureViewModel
) {
    // Suspends until the flow completes or the scope is cancelled.
    flow.collect(TakePictureResultCollector(this, activity,model))
}
