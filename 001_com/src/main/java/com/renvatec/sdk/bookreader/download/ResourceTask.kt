/*
 * Holds one file's URL, target path, size and mutable download status.
 */
package com.renvatec.sdk.bookreader.download

data class ResourceTask(
    val url: String = "",
    val path: String,
    val fileSize: Long = 0,
    var status: DownloadStatus = DownloadStatus.PENDING
)
