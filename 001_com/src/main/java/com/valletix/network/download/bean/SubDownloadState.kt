/*
 * Results a sub-download reports: finished, in progress at an offset, or failed, where isCancel
 * marks a cancellation.
 */
package com.valletix.network.download.bean

sealed class SubDownloadState {
    object Completed : SubDownloadState()

    class Downloading(
        val offset: Long,
    ) : SubDownloadState()

    class Error(
        val message: String = "",
        val isCancel: Boolean
    ) : SubDownloadState()
}
