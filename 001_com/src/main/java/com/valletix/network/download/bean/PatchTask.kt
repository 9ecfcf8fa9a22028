/*
 * Data for one patch download: URL, optional target file, size and a status code that starts at
 * IDLE.
 */
package com.valletix.network.download.bean

import java.io.File

data class PatchTask(
    val url: String = "",
    val file: File? = null,
    val fileSize: Long = 0L,
    var status: Int = DownloadStatus.IDLE,
)
