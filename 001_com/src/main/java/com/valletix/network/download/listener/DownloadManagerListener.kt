package com.valletix.network.download.listener

/**
 * Only onProgress has a body; onCompleted and onError must be implemented.
 */
interface DownloadManagerListener {
    /**
     * 下载进度
     * @param percent Int 进度百分比
     */
    fun onProgress(percent: Int) {}

    /**
     * 下载完成
     * @param url String 当前任务下载的url
     */
    fun onCompleted(url: String = "")

    /**
     * 下载失败
     * @param url String 当前任务下载的url
     */
    fun onError(url: String = "", errorMessage: String = "")
}
