/*
 * Builds an Int id for a download from its URL, directory and file name. It takes the MD5 of the
 * joined string, writes it as hex and takes that string's hashCode. If MD5 fails, it combines the
 * three strings' hash codes instead.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.io.File
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 计算并获得文件的唯一标识
 * 通过: 下载地址 + 保存目录路径 + 保存文件名 计算而来
 */
fun getUniqueId(url: String, dirPath: String, fileName: String): Int {
    val input = "$url${File.separator}$dirPath${File.separator}$fileName"

    return try {
        val bytes = MessageDigest.getInstance("MD5")
            .digest(input.toByteArray(Charset.forName("UTF-8")))

        val hexString = StringBuilder(bytes.size * 2)
        bytes.forEach {
            if (it < 16) hexString.append("0")
            hexString.append(Integer.toHexString(it.toInt()))
        }

        // Folds the hex digest into an Int, so ids come from hashCode and are not the full digest.
        hexString.toString().hashCode()
    } catch (_: Exception) {
        getUniqueIdFallback(url, dirPath, fileName)
    }
}

/**
 * 备用唯一标识计算函数:
 * 在 MD5 计算失败的情况下使用
 */
private fun getUniqueIdFallback(url: String, dirPath: String, fileName: String): Int {
    var result = url.hashCode()
    // Combines the hashes in the usual 31-multiplier way, so the order of url, dir and file
    // affects the result.
    result = 31 * result + dirPath.hashCode()
    result = 31 * result + fileName.hashCode()
    return result
}
