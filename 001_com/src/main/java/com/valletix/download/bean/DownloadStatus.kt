package com.valletix.download.bean

/**
 * Plain Int codes, 1000 to 1005, kept in DownloadTaskInfo.status.
 */
object DownloadStatus {
    const val IDLE = 1000       // 空闲
    const val COMPLETED = 1001  // 完成
    const val DOWNLOADING = 1002  // 下载中
    const val PAUSED = 1003     // 暂停
    const val FAILED = 1004     // 失败
    const val CANCELED = 1005   // 取消
}
