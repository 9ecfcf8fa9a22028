/*
 * Derives an Int id for a download from its URL, directory and file name, through an MD5 digest
 * or, if that throws, a plain hash combination.
 */
package com.valletix.download.utils

import java.nio.charset.Charset

private fun getUniqueIdFallback(url: String, dirPath: String, fileName: String): Int {
    // Mixes the three string hashes with the multiplier 31, as a standard hashCode does.
    return (url.hashCode() * 31 + dirPath.hashCode()) * 31 + fileName.hashCode()
}

/**
 * 获取下载信息唯一标识
 * @param url 下载地址
 * @param dirPath 文件路径
 * @param fileName 文件名称
 */
fun getUniqueId(
    url: String,
    dirPath: String,
    fileName: String
): Int {
    // 拼接字符串（包含分隔符）
    val uniqueStr = "$url${java.io.File.separator}$dirPath${java.io.File.separator}$fileName"

    // MD5加密 加密失败 转为Hashcode
    return try {
        // Only the Int hashCode of the digest text is kept, so distinct downloads can still share
        // an id.
        val messageDigest = java.security.MessageDigest.getInstance("MD5")
        // 转UTF-8字节
        val digest = messageDigest.digest(uniqueStr.toByteArray(Charset.forName("UTF-8")))

        // 字节数组转十六进制字符串
        val hexStr = StringBuilder(digest.size * 2)
        for (b in digest) {
            if (b < 0x10) {
                hexStr.append("0")
            }
            hexStr.append(Integer.toHexString(b.toInt()))
        }
        hexStr.toString().hashCode()
    } catch (e: Exception) {
        // 异常回退：直接用字符串哈希避免崩溃
        getUniqueIdFallback(url, dirPath, fileName)
    }
}
