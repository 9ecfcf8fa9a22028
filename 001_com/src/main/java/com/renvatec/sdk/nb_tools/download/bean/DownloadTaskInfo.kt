/*
 * Holds the state of one download: its paths, temporary and final files, feature flags, and
 * progress shared between range workers.
 */
package com.renvatec.sdk.nb_tools.download.bean

import com.renvatec.sdk.nb_tools.download.core.RangeDownloader
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * A data class copy is shallow, so it shares the same downloadedBytes counter and subTaskList with
 * the original.
 */
data class DownloadTaskInfo(
    val url: String,
    val destinationPath: String,
    val supportBreakpointResume: Boolean,
    val enableMultiTaskDownload: Boolean,
    val tempFile: File,
    val destinationFile: File,
    val totalBytes: Long = 0,
    val downloadedBytes: AtomicLong = AtomicLong(0),
    val subTaskList: CopyOnWriteArrayList<RangeDownloader> = CopyOnWriteArrayList(),
    var status: Int = 1000,
)
