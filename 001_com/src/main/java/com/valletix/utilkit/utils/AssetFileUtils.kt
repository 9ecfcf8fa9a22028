/*
 * Copies a named asset into a fixed file in the external cache directory and returns that File.
 * Every call writes to the same file name, so each copy overwrites the one before.
 */
package com.valletix.utilkit.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AssetFileUtils {

    fun getFileFromAssets(context: Context, fileName: String?): File {
        val downloadFile = File(context.obtainExternalCacheDir(), "resource_test.zip")
        try {
            //根据文件名打开文件
            val stream = context.assets.open(fileName!!)
            FileOutputStream(downloadFile).use { output ->
                val buffer = ByteArray(1024)
                var len: Int
                while (stream.read(buffer).also { len = it } > 0) {
                    output.write(buffer, 0, len)
                }
                output.flush()
            }
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // After an IO failure the partial file is deleted. The same File object is still
            // returned, and it then no longer exists on disk.
            downloadFile.delete()
        }
        return downloadFile
    }

}
