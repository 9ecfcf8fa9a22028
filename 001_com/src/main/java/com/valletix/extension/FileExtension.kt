package com.valletix.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min

const val TAG_FILE_EXT = "FILE_EXT"

/**
 * @description  Base64 conversion

 */
fun File.base64(): String {
    // The whole file is read into memory. DEFAULT breaks the output into lines.
    val byte = readBytes()
    return Base64.encodeToString(byte, Base64.DEFAULT)
}

/**
 * @description
 *  Compress image for special height and width then convert the file into Base64 format.
 *
 *  @param maxWidth  get Max value of width
 *  @param maxHeight get Max value of heights
 *  @param maxSize   Maximum value of size - unit is KB default is 2M
 *  @param minWidth  get Min value of width
 *  @param minHeight get Min value of heights
 */
fun File.base64ForSpecialSize(
    context: Context,
    maxWidth: Int = 4000,
    maxHeight: Int = 4000,
    maxSize: Long = 2048L,
    minWidth: Int = 300,
    minHeight: Int = 300
): String {
    this.compressImageToByteArray(context, maxSize, maxWidth, maxHeight, minWidth, minHeight)
        ?.let {
            return Base64.encodeToString(it, Base64.DEFAULT)
        }
    // An empty string means the file is missing, is not a file, has no uri, or could not be
    // decoded.
    return ""
}

/**
 * @description
 *  Compress image for special height and width
 *
 *  @param maxWidth  get Max value of width
 *  @param maxHeight get Max value of heights
 *  @param maxSize   Maximum value of size - unit is KB default is 500KB
 *  @param minWidth  get Min value of width
 *  @param minHeight get Min value of heights
 */
fun File.compressImageToByteArray(
    context: Context,
    maxSize: Long = 500,
    maxWidth: Int = 4000,
    maxHeight: Int = 4000,
    minWidth: Int = 300,
    minHeight: Int = 300
): ByteArray? {
    if (!exists() || !isFile) {
        return null
    }
    val source: String = absolutePath
    val uri = FileUtil.getUriFromFilePath(context, source) ?: return null
    val decoded = try {
        // Returns null when the stream cannot be opened or the data does not decode to a bitmap.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        } ?: return null
    } catch (e: Exception) {
        LOG.e(TAG_FILE_EXT, "compressImageToByteArray: ${e.message}")
        return null
    }

    @Suppress("NAME_SHADOWING")
    val bitmap = correctImageRotation(context, decoded, uri)

    LOG.d(TAG_FILE_EXT, "before compress size => : ${bitmap.byteCount}")

    val originalWidth = bitmap.width
    val originalHeight = bitmap.height
    // 检查图片是否满足最小尺寸要求
    if (originalWidth < minWidth || originalHeight < minHeight) {
        return ByteArrayOutputStream().use { bos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.toByteArray()
        }
    }

    // 计算缩放比例
    val ratio =
        if (originalWidth > maxWidth || originalHeight > maxHeight) {
            min(
                maxWidth.toFloat() / originalWidth.toFloat(),
                maxHeight.toFloat() / originalHeight.toFloat()
            )
        } else 1.0f

    val processBitmap =
        if (ratio != 1.0f) {
            val matrix = Matrix().apply {
                postScale(ratio, ratio)
            }
            val resultBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true)

            // The source is recycled only when createBitmap produced a separate bitmap.
            if (bitmap != resultBitmap && !bitmap.isRecycled) bitmap.recycle()

            resultBitmap
        } else bitmap

    val baos = ByteArrayOutputStream()
    processBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    var options = 100

    // Lower the JPEG quality step by step until the size fits maxSize (KB)
    while (baos.size().toLong() > maxSize * 1024 && options > 10) {
        baos.reset()
        options -= 10
        processBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
    }

    if (bitmap != processBitmap) bitmap.recycle()

    // The JPEG bytes are already in baos, so the bitmap that was compressed is no longer needed.
    if (!processBitmap.isRecycled) {
        processBitmap.recycle()
    }

    return baos.toByteArray()
}

/**
 * @description
 *  Compress image for special height and width
 *
 *  @param dest      A file of destination
 *  @param maxWidth  get Max value of width
 *  @param maxHeight get Max value of heights
 *  @param maxSize   Maximum value of destination file size - unit is KB default is 500KB
 *  @param minWidth  get Min value of width
 *  @param minHeight get Min value of heights
 */
fun File.compressImageToFile(
    context: Context,
    dest: File,
    maxSize: Long = 500,
    maxWidth: Int = 4000,
    maxHeight: Int = 4000,
    minWidth: Int = 300,
    minHeight: Int = 300
): Boolean {
    FileUtil.createFile(dest)
    val byteArray = compressImageToByteArray(context, maxSize, maxWidth, maxHeight, minWidth, minHeight)

    return if (byteArray != null) {
        if (byteArray.isEmpty()) {
            LOG.d(TAG_FILE_EXT, "compress failure")
            return false
        }
        LOG.d(TAG_FILE_EXT, "after compress size => : ${byteArray.size}")
        dest.writeBytes(byteArray)
        true
    } else {
        LOG.d(TAG_FILE_EXT, "compress failure")
        false
    }
}

/**
 * 解决旋转图片
 */
private fun correctImageRotation(
    context: Context,
    bitmap: Bitmap,
    uri: Uri
): Bitmap {
    try {
        // A second stream is opened because the first one was used up by decoding.
        val exif = context.contentResolver.openInputStream(uri)?.use { input ->
            ExifInterface(input, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA)
        } ?: return bitmap
        // A missing orientation tag reads as normal and gives 0 degrees.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val rotationDegrees = exifToDegrees(orientation)

        // 如果不需要旋转，直接返回原图
        if (rotationDegrees == 0) return bitmap

        val matrix = Matrix()
        matrix.preRotate(rotationDegrees.toFloat())

        // 创建旋转后的新图片
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // 确保不是同一个对象，且原图未被回收
        if (bitmap != rotatedBitmap && !bitmap.isRecycled) bitmap.recycle()

        return rotatedBitmap
    } catch (e: Exception) {
        // On any failure the bitmap is returned as decoded, without rotation.
        e.printStackTrace()
    }
    return bitmap
}

/**
 * 将 EXIF 方向转换为旋转角度
 */
private fun exifToDegrees(exifOrientation: Int) =
    when (exifOrientation) {
        // Mirrored and transposed orientations fall through to 0, so only pure rotations are
        // corrected.
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
