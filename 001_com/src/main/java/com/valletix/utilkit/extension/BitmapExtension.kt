/*
 * Writes a bitmap into the shared image collection through MediaStore. From Android Q the row is
 * inserted with a relative path and IS_PENDING 1, filled, then released by setting IS_PENDING to
 * 0; older systems get the Pictures directory created on external storage and the file path in
 * DATA. If the stream cannot be opened or compression fails, the new row is deleted.
 */
package com.valletix.utilkit.extension

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Saves the bitmap into the gallery (Pictures, or Pictures/[relativePath]) as [fileName]; a ".png"
 * name is saved as PNG, anything else as JPEG. Returns the new item's uri, or null on failure.
 */
fun Bitmap.saveToAlbum(context: Context, fileName: String, relativePath: String? = null, quality: Int = 100): Uri? {
    // Case-insensitive, so "a.PNG" is saved as PNG too.
    val isPng = fileName.endsWith(".png", true)
    val resolver = context.contentResolver
    // relativePath "shots" gives "Pictures/shots"; null gives "Pictures".
    val dirPath = Environment.DIRECTORY_PICTURES + (relativePath?.let { "/$it" } ?: "")
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, if (isPng) "image/png" else "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, dirPath)
            // A pending item stays hidden from other apps until the write is finished.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        } else {
            val dir = File(Environment.getExternalStorageDirectory(), dirPath).apply { mkdirs() }
            put(MediaStore.Images.Media.DATA, File(dir, fileName).absolutePath)
        }
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    return try {
        // A null stream counts as not written, like compress returning false.
        val written = resolver.openOutputStream(uri)?.use {
            // PNG ignores quality, as it is lossless.
            compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it)
        } ?: false
        if (!written) throw IllegalStateException("compress failed")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
        }
        uri
    } catch (e: Exception) {
        e.printStackTrace()
        // Removes the inserted row so no empty gallery entry is left.
        resolver.delete(uri, null, null)
        null
    }
}
