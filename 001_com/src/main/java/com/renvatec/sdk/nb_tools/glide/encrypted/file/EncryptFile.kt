package com.renvatec.sdk.nb_tools.glide.encrypted.file

import java.io.File

/**
 * 加密的文件。与 [EncryptedUrl] 一样，用于标识数据类型；防止与原生类型混淆，触发默认行为
 *
 * @param file 文件路径
 * @param key 解密秘钥
 */
data class EncryptFile(
    val file: File,
    val key: String
)
