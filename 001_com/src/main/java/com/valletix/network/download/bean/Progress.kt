/*
 * Progress snapshot that turns the byte counts into readable size text and a whole-number
 * percentage.
 */
package com.valletix.network.download.bean

import com.valletix.network.download.helper.formatSize
import com.valletix.network.download.helper.ratio

/**
 * @property downloadSize Long //下载的大小
 * @property totalSize Long //总大小
 * @property isChunked Boolean //是否分片
 */
class Progress(
    var downloadSize: Long = 0, //下载的大小
    var totalSize: Long = 0, //总大小
    var isChunked: Boolean = false
) {

    fun totalSizeStr(): String {
        return totalSize.formatSize()
    }

    fun downloadSizeStr(): String {
        return downloadSize.formatSize()
    }

    /**
     * Returns 0 when the transfer is chunked or totalSize is -1, because no ratio is taken then;
     * otherwise downloadSize.ratio(totalSize) gives the value.
     */
    fun percent(): Int {
        return if (isChunked || totalSize == -1L) {
            0
        } else {
            downloadSize.ratio(totalSize)
        }
    }

    /**
     * Adds a percent sign, so the chunked case gives "0%".
     */
    fun percentStr(): String {
        return "${percent()}%"
    }

}
