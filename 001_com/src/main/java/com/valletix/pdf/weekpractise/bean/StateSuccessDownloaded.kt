package com.valletix.pdf.weekpractise.bean

import java.io.File

/**
 * Description: 文件下载成功的状态封装类 <br>
 */
data class StateSuccessDownloaded(val file: File) : FileDownloadState()
