/*
 * JPEG encoding extensions: toBytes encodes at quality 85, and compress shrinks the image by 10%
 * per side and encodes again until the bytes fit the limit.
 */
package com.valletix.utilkit.utils

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

fun Bitmap.toBytes(): ByteArray {
    val bos = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 85, bos)
    val byteArray: ByteArray = bos.toByteArray()
    try {
        bos.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return byteArray
}

fun Bitmap.compress(size: Int): ByteArray {
    var bitmap = this
    var bytes = bitmap.toBytes()
    // Each round scales the previous result, e.g. 1000x800, then 900x720, then 810x648.
    while (bytes.size > size) {
        bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.9).toInt(), (bitmap.height * 0.9).toInt(), true)
        bytes = bitmap.toBytes()
    }

    return bytes
}
