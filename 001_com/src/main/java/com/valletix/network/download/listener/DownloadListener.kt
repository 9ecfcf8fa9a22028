package com.valletix.network.download.listener

/**
 * Every callback defaults to a no-op, so implementers override only the events they need.
 */
interface DownloadListener {
    /**
     * 开始下载
     */
    fun onStart() {}

    /**
     * 下载中
     * @param downloadSize 本次下载的大小
     * @param total        文件总大小
     */
    fun onDownloading(downloadSize: Long, total: Long) {}

    /**
     * 下载暂停
     */
    fun onPause() {}

    /**
     * 下载完成
     */
    fun onComplete() {}

    /**
     * 取消下载
     */
    fun onCancel() {}

    /**
     * 下载失败
     */
    fun onError(message: String = "") {}
}
