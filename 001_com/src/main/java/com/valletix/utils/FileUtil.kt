package com.valletix.utils

import android.content.Context
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

@Deprecated(level = DeprecationLevel.WARNING,
        message = "moved to writeByteArrayToFile()", replaceWith = ReplaceWith("FileUtil.writeByteArrayToFile()", "com.valletix.utils.FileUtil"))
/**
 * FileOutputStream without append truncates an existing file. All errors are printed and
 * swallowed.
 */
fun ByteArray.toFile(file: File) {
    try {
        val input = ByteArrayInputStream(this)
        if (!file.exists()) file.createNewFile()
        val output = FileOutputStream(file)
        val buffer = ByteArray(BUFFER_SIZE)
        var n = 0
        while (true) {
            n = input.read(buffer)
            // The loop stops at the first read that returns no bytes.
            if (n > 0) output.write(buffer, 0, n)
            else break
        }
        output.close()
        input.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Deprecated(level = DeprecationLevel.WARNING,
        message = "moved to writeStringToFile()", replaceWith = ReplaceWith("FileUtil.writeStringToFile()", "com.valletix.utils.FileUtil"))
@Throws(IOException::class)
fun String.toFile(file: File) {
    val input = ByteArrayInputStream(this.toByteArray(Charset.forName("utf-8")))
    if (!file.exists()) file.createNewFile()
    val output = FileOutputStream(file)
    val buffer = ByteArray(BUFFER_SIZE)
    var n = 0
    while (true) {
        n = input.read(buffer)
        if (n > 0) output.write(buffer, 0, n)
        else break
    }
    output.close()
    input.close()
}

@Throws(IOException::class)
fun Context.loadFileFromAssets(assetFileName: String): String? {
    val result = StringBuilder()
    var inputStream: InputStream? = null
    var reader: BufferedReader? = null
    var content: String? = null
    try {
        inputStream = assets.open(assetFileName)
        // With no charset given, the platform default is used, which is UTF-8 on Android.
        reader = BufferedReader(InputStreamReader(inputStream))
        var line: String? = ""
        while (reader.readLine().let { line = it; it != null }) {
            result.append(line)
            result.append("\n")
        }
        content = result.toString()
    } catch (e: Exception) {
        // Missing or unreadable asset: fall through and return null
    } finally {
        inputStream?.close()
        reader?.close()
    }
    return content
}

fun Context.obtainExternalCacheDir(): File? {
    return if (FileUtil.isSDCardEnable())
        // The external cache is used only when it exists and is writable; otherwise internal
        // cacheDir is used.
        if (externalCacheDir != null && externalCacheDir?.canWrite() == true)
            externalCacheDir
        else
            cacheDir
    else
        cacheDir
}

fun Context.obtainExternalFilesDir(type: String?): File? {
    return if (FileUtil.isSDCardEnable())
        // Falls back to internal filesDir when external storage is unavailable or not writable.
        getExternalFilesDir(type)?.takeIf { it.canWrite() } ?: filesDir
    else
        filesDir
}

/**
 * 8 KiB, which is 8192 bytes.
 */
const val BUFFER_SIZE: Int = 1024 * 8
