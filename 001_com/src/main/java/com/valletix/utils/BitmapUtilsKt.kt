/*
 * Extension helpers encode a Bitmap as quality-85 JPEG bytes, shrink it until its JPEG fits a byte
 * limit, and rotate it.
 */
package com.valletix.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

fun Bitmap.toBytes(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream)
    val inputStream = byteArrayOutputStream.toByteArray()
    try {
        byteArrayOutputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return inputStream
}

fun Bitmap.compress(size: Int): ByteArray {
    var bitmap = this
    var inputStream = bitmap.toBytes()
    // Each pass keeps 90% of each side, about 81% of the pixels, and re-encodes the shrunk copy.
    while (inputStream.size > size) {
        bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.9).toInt(),
            (bitmap.height * 0.9).toInt(),
            true)
        inputStream = bitmap.toBytes()
    }
    return inputStream
}

/**
 *  旋转图片
 *  @param degree 旋转的角度
 */
fun Bitmap.rotateBitmap(degree: Float): Bitmap {
    val bitmap = this
    val matrix = Matrix()
    matrix.postRotate(degree)
    // For angles that are not multiples of 90, the output grows to hold the rotated bounds.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
