/*
 * Turns gallery-picked paths into rotated, compressed bitmaps and publishes them as one list on
 * the view model's bitmap flow.
 */
package com.valletix.aicamera.ui.camera

import androidx.fragment.app.FragmentActivity
import com.valletix.logkit.LOG

/** 相册选图处理 */
internal class OpenGalleryLoader(
    private val picList: List<String>?,
    private val viewModel: TakePictureViewModel,
    private val activity: FragmentActivity,
) {
    suspend fun run() {
        // Paths are handled in order, and a null list publishes an empty list rather than nothing.
        val resultList = picList?.map { path ->
            val degree = viewModel.getBitmapDegree(path)
            val bitmap = viewModel.getBitmapFromPath(activity, path)
            LOG.i("openGallery path=$path bitmap=${bitmap?.byteCount}")
            var result = viewModel.rotateBitmap(bitmap, degree)
            LOG.i("openGallery 压缩前=" + result.byteCount)
            // Without a camera helper, the rotated bitmap is kept uncompressed.
            result = viewModel.cameraXHelper?.compressBitmap(result) ?: result
            LOG.i("openGallery 压缩后=" + result.byteCount)
            result
        }?.toMutableList() ?: mutableListOf()

        viewModel._bitmapList.emit(resultList)
    }
}
