/*
 * Reports free bytes on the internal data partition and on primary external storage. Each value is
 * computed fresh from StatFs as available blocks times block size.
 */
package com.valletix.netkit.utils

import android.os.Environment
import android.os.StatFs

object FileUtil {
    val internalFreeSpace: Long
        get() {
            val statFs = StatFs(Environment.getDataDirectory().path)
            val blockSize = statFs.blockSizeLong
            val availableBlocks = statFs.availableBlocksLong
            // For example, 1000 available blocks of 4096 bytes gives 4,096,000.
            return availableBlocks * blockSize
        }

    val sDFreeSpace: Long
        get() {
            var freeSpace = 0L
            // Stays 0 when storage is not usable or StatFs throws.
            if (isSDCardEnable) {
                try {
                    val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                    val blockSize = statFs.blockSizeLong
                    val availableBlocks = statFs.availableBlocksLong
                    freeSpace = availableBlocks * blockSize
                } catch (_: Exception) {
                }
            }
            return freeSpace
        }

    /**
     * True when external storage is mounted, or when it is not removable even if it is not
     * reported as mounted.
     */
    val isSDCardEnable: Boolean
        get() = (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()
}
