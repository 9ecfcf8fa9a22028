package com.valletix.download.bean

import com.valletix.download.core.RangeDownloader
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * 下载任务
 *
 * @param url                     下载链接
 * @param destinationPath         文件存储路径
 * @param supportBreakpointResume 是否支持断点续传
 * @param enableMultiTaskDownload 是否支持多任务下载
 * @param tempFile                保存数据的临时文件
 * @param destinationFile         下载目标文件
 * @param totalBytes              下载目标文件总大小，单位 Byte
 * @param downloadedBytes         已下载的字节大小，单位 Byte
 * @param subTaskList             分割下载任务
 * @param status                  状态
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
    var status: Int = DownloadStatus.IDLE
)
