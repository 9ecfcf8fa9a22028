package com.valletix.network.download.core

import java.io.File

/**
 * 下载器配置
 * @param url String 下载链接
 * @param file File? 下载好的文件
 * @param isDisableBreakPoint Boolean 是否禁用断点下载
 */
data class DownloadConfig(
    val url: String = "",
    val file: File? = null,
    val isDisableBreakPoint: Boolean = false
)
