/*
 * Integer status codes for download tasks, kept in DownloadTaskInfo.status and PatchTask.status.
 */
package com.valletix.network.download.bean

/**
 * Codes run from 1000 to 1004, and IDLE is the default.
 */
object DownloadStatus {
    /**
     * 空闲-尚未下载
     */
    const val IDLE: Int = 1000

    /**
     * 下载完成
     */
    const val COMPLETED: Int = 1001

    /**
     * 下载中
     */
    const val DOWNLOADING: Int = 1002

    /**
     * 暂停下载
     */
    const val PAUSE: Int = 1003

    /**
     * 下载出错
     */
    const val ERROR: Int = 1004
}
