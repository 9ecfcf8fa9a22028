/*
 * Copies a bundled asset into a file in a cache directory so it can be opened by path, and reuses
 * an earlier copy instead of copying again. The two methods differ on failure: getFileFromAssets
 * deletes the partial file but still returns the File, while copyAssetToCache returns null.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AssetFileUtils {

    /**
     * 加载Assets下的文件，并缓存到外部缓存目录下
     */
    fun getFileFromAssets(context: Context, fileName: String): File {
        val filePath = context.obtainExternalCacheDir()
        val file = File(filePath, fileName)
        // A non-empty file counts as a finished copy, and a zero-length leftover is written over.
        if (file.exists() && file.length() > 0)
            return file
        try {
            context.assets.open(fileName).use { inputStream ->
                if (!file.exists()) {
                    FileUtil.createFile(file)
                }
                file.outputStream().use { outputStream ->
                    var byteCount: Int
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream, so any count of zero or less ends the
                    // loop.
                    while (inputStream.read(buffer).also { byteCount = it } > 0) {
                        outputStream.write(buffer, 0, byteCount)
                    }
                    outputStream.flush()
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            LOG.e("getFileFromAssets", "报错", ex)
            // Deleting lets the next call retry, but callers still get this File and must check
            // exists().
            file.delete()
        }
        return file
    }

    /**
     * 拷贝assets文件到缓存目录
     */
    fun copyAssetToCache(context: Context, assetFileName: String): File? {
        // Uses the internal cacheDir, and any existing file, even an empty one, counts as cached.
        val cacheFile = File(context.cacheDir, assetFileName)

        // 如果文件已存在，直接返回
        if (cacheFile.exists()) return cacheFile

        return try {
            context.assets.open(assetFileName).use { input ->
                FileOutputStream(cacheFile).use { output ->
                    input.copyTo(output)
                }
            }
            cacheFile
        } catch (e: Exception) {
            LOG.e("copyAssetToCache", "报错", e)
            // Deleting removes partial output, and null tells the caller nothing usable exists.
            cacheFile.delete()
            null
        }
    }
}
