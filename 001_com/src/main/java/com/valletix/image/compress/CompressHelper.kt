/*
 * Reads an image from a content URI or a file path, decodes it, and scales it down so its longer
 * side is at most size pixels. It then re-encodes it as JPEG, lowering the quality until the
 * output is no more than 500 KiB, and writes the bytes to destFile. qualityCompress does the I/O
 * on the IO dispatcher and passes the decoded bitmap to compressBitmap.
 */
package com.valletix.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CompressHelper {

    private const val TAG = "CompressHelper"

    /**
     * size is the maximum length of the longer edge in pixels, and it defaults to 2048; destFile
     * is prepared through FileUtil before the source is opened.
     */
    suspend fun qualityCompress(context: Context, path: String, destFile: File, size: Int = 1024 * 2) {
        withContext(Dispatchers.IO) {
            FileUtil.run { destFile.createFile() }

            LOG.d(TAG, "file path = $path")

            val uri = if (path.startsWith("content://", true)) {
                Uri.parse(path)
            } else {
                Uri.fromFile(File(path))
            }
            // If the resolver returns no stream, the block is skipped and nothing is written to
            // destFile.
            context.contentResolver.openInputStream(uri)?.use {
                val bitmap = BitmapFactory.decodeStream(it)
                compressBitmap(bitmap, destFile, size)
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun compressBitmap(sourceBitmap: Bitmap?, destFile: File, size: Int) {
        if (null == sourceBitmap) {
            LOG.d(TAG, "qualityCompress BitmapFactory decodeStream bitmap is null")
            // error throws IllegalStateException, so a failed decode stops before any output is
            // written.
            error("bitmap is null")
        }

        val baos = ByteArrayOutputStream()
        var options = 100

        val sourceWidth = sourceBitmap.width
        val sourceHeight = sourceBitmap.height
        // Example: a 4000x3000 source with size 2048 has maxLW 4000, which gives a scale of 0.512
        // and a result of 2048x1536.
        val maxLW = sourceWidth.coerceAtLeast(sourceHeight)

        // Downscale so the longer side fits within size; otherwise keep the source bitmap
        var scaleBitmap: Bitmap? = sourceBitmap
        if (sourceWidth > 0 && sourceHeight > 0 && maxLW > size) {
            val scale = size / maxLW.toFloat()
            if (scale > 0) {
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                scaleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true)
            }
        }

        // Encoding starts at quality 100 and drops by 5 while the JPEG is larger than 500 * 1024
        // bytes; the buffer is reset on each pass, so only the last encoding is kept.
        scaleBitmap?.compress(Bitmap.CompressFormat.JPEG, options, baos)
        while (baos.size() > 500 * 1024) {
            baos.reset()
            options -= 5
            scaleBitmap?.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }

        // destFile is overwritten with the final buffer.
        FileOutputStream(destFile).use { fileOutputStream ->
            fileOutputStream.write(baos.toByteArray())
        }
    }

}
