/*
 * Writes each PictureBean's bitmap as a full-quality JPEG with a random UUID name in pictureDir,
 * then records the file's absolute path on that bean; beans without a bitmap are skipped.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap
import com.valletix.aicamera.data.PictureBean
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

internal suspend fun savePictureFiles(
    list: List<PictureBean>,
    pictureDir: File
) {
    // An IOException ends the whole loop, so later beans keep their old path while earlier ones
    // stay updated.
    try {
        list.forEach { item ->
            val bitmap = item.bitmap ?: return@forEach
            val filePath = File(pictureDir, "image_${UUID.randomUUID()}.jpg")
            // 将 Bitmap 保存到文件
            FileOutputStream(filePath).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            item.path = filePath.absolutePath
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
