/*
 * Turns an image at a file path or content URI into a JPEG in destFile, scaled so its longer side
 * is at most size. The JPEG quality is lowered until the bytes are at most 500 KB. qualityCompress
 * creates destFile, opens and decodes the stream on Dispatchers.IO, then passes the bitmap to
 * compressBitmap, which scales it, encodes it in memory and writes it out.
 */
package com.valletix.utilkit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

internal object CompressHelper {
    private const val TAG = "CompressHelper"

    /**
     * 质量压缩
     * @param context 上下文
     * @param path 文件路径
     * @param destFile 目的文件
     * @param size 图片最大宽高，如果原图片宽高都小于此值将会原图生成，反之将会等比例缩放为最大长等于此值的图片
     * */
    suspend fun qualityCompress(
        context: Context,
        path: String,
        destFile: File,
        size: Int = 2048,
    ) {
        withContext(Dispatchers.IO) {
            with(FileUtil) { destFile.createFile() }
            LOG.d(TAG, "file path = $path")
            val uri =
                if (path.startsWith("content://", true)) Uri.parse(path) else Uri.fromFile(
                    File(path))
            context.contentResolver.openInputStream(uri)?.use {
                compressBitmap(BitmapFactory.decodeStream(it), destFile, size)
            }
        }
    }

    /**
     * 执行接下来的操作：压缩，写入到file
     * @param bitmap 原图
     * @param destFile 目标file
     * @param size 保存图片的尺寸
     * */
    fun compressBitmap(
        bitmap: Bitmap?,
        destFile: File,
        size: Int,
    ) {
        if (bitmap == null) {
            LOG.d(TAG, "qualityCompress BitmapFactory decodeStream bitmap is null")
            // A null bitmap means decoding failed, and the exception propagates out of
            // qualityCompress.
            throw IllegalStateException("bitmap is null")
        }
        val baos = ByteArrayOutputStream()
        var newBitmap: Bitmap? = bitmap

        //custom zoom
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val max = bitmapWidth.coerceAtLeast(bitmapHeight)

        if (bitmapWidth > 0 && bitmapHeight > 0 && max > size) {
            // Example: a 4000x3000 image with size 2048 gets scale 2048/4000 = 0.512 and becomes
            // 2048x1536. If the longer side is already at most size, the original bitmap is kept.
            val scale = size / max.toFloat()

            if (scale > 0) {
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                //重新绘制图片
                newBitmap = Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    bitmapWidth,
                    bitmapHeight,
                    matrix,
                    true)
            }
        }

        var quality = 100
        newBitmap?.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val maxSize = 500 * 1024


        // Each pass clears the buffer and encodes again at a quality 5 points lower (100, 95, 90
        // …) until the output fits.
        while (baos.size() > maxSize) {//大于500KB再继续压缩
            baos.reset()
            quality -= 5
            newBitmap?.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }

        // The whole buffer is written at once and replaces anything already in destFile.
        FileOutputStream(destFile).use {
            it.write(baos.toByteArray())
        }
    }
}
