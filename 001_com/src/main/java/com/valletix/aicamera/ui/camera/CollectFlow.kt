/*
 * Treats an untyped flow as Bitmap-Boolean pairs and collects it through collectPictureResults.
 * The unchecked cast fails only when a mismatched element is read.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
suspend fun Flow<*>.collectFlow(activity: TakePictureMultiTypeActivity, model: TakePictureViewModel) =
    coroutineScope { collectPictureResults(this@collectFlow as Flow<Pair<Bitmap, Boolean>>, activity, model) }
