/*
 * Three states a download can be in: pending, completed or failed.
 */
package com.renvatec.sdk.bookreader.download

enum class DownloadStatus {
    PENDING,
    COMPLETED,
    FAILURE
}
