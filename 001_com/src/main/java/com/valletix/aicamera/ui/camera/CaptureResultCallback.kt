/*
 * Adapts the view model's capture handler to a function type so it can be passed on as a
 * two-argument callback.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap

/** 相机拍照结果回调，委托给 viewModel.handleCaptureResult */
internal class CaptureResultCallback(
    private val viewModel: TakePictureViewModel,
) : (Bitmap, Boolean) -> Unit {
    override fun invoke(bitmap: Bitmap, isFShowWaterMask: Boolean) {
        viewModel.handleCaptureResult(bitmap, isFShowWaterMask)
    }
}
