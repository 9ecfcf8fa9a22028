/*
 * Turns a file path into a downsampled bitmap: it resolves a content URI, reads the bytes once,
 * decodes the bounds only, then decodes the pixels with a sample size from the view model; any
 * failure yields null.
 */
package com.valletix.aicamera.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.valletix.utilkit.utils.FileUtil

/** 通过路径获取Bitmap */
internal class BitmapFromPathLoader(
    private val context: Context,
    private val path: String,
    private val viewModel: TakePictureViewModel,
) {
    suspend fun run(): Bitmap? {
        return try {
            val uri = FileUtil.getUriFromFilePath(context, path) ?: return null
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use { stream ->
                val bytes = stream.readBytes()
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                options.inPreferredConfig = Bitmap.Config.RGB_565
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                // Non-positive bounds mean the bytes are not a decodable image.
                if (options.outWidth <= 0 || options.outHeight <= 0) return null
                options.inSampleSize = viewModel.calculateInSampleSize(options, viewModel.MB_5)
                // Reset after the bounds pass, or the second decode would return no pixels.
                options.inJustDecodeBounds = false
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            }
        } catch (_: Exception) {
            null
        }
    }
}
