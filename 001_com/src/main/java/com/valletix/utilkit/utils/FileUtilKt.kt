/*
 * Reads asset text and chooses writable storage directories. It prefers the external app-specific
 * dirs when FileUtil reports the card as usable, and otherwise falls back to the internal cacheDir
 * or filesDir.
 */
package com.valletix.utilkit.utils

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader

/**
 * assets文件
 */
fun Context.loadFileFromAssets(assetFileName: String): String? {
    val content = StringBuilder()
    var inputStream: InputStream? = null
    var reader: BufferedReader? = null
    try {
        inputStream = assets.open(assetFileName)
        reader = BufferedReader(InputStreamReader(inputStream))
        // 逐行读取文件内容
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            // A newline is appended after every line, so nonempty output always ends with "\n"
            // even if the asset does not.
            content.append(line)
            content.append("\n")
        }
    } catch (e: Exception) {
        // Any open or read failure returns null rather than partial content.
        return null
    } finally {
        inputStream?.close()
        reader?.close()
    }
    return content.toString()
}

//外部缓存目录
fun Context.obtainExternalCacheDir(): File? {
    return if (FileUtil.isSDCardEnable()) { //sd卡状态
        // A null or read-only external cache dir also falls back to the internal cacheDir.
        if (externalCacheDir == null || externalCacheDir?.canWrite() == false) { //外部存储不可用
            cacheDir
        } else { //外部存储可用
            externalCacheDir
        }
    } else {
        cacheDir
    }
}


fun Context.obtainExternalFilesDir(type: String?): File? {
    return if (FileUtil.isSDCardEnable()) {
        val file = getExternalFilesDir(type)
        if (file == null || !file.canWrite()) {
            filesDir
        } else {
            file
        }
    } else {
        filesDir
    }
}
