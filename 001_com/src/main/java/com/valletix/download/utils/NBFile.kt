/*
 * File-system helpers for downloads: choose a writable app directory, create or delete files and
 * folders, and report free external space.
 */
package com.valletix.download.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.valletix.download.OkDownloadModule
import java.io.File
import java.io.IOException

internal object NBFile {

    /**
     * Creates missing parent folders, then the file; an IOException is only logged, so callers
     * cannot tell that it failed.
     */
    fun File.createFile() {
        try {
            // 检查并创建父目录
            val parentDir = this.parentFile
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs()
            }
            // 检查文件是否存在
            if (!this.exists()) {
                // 创建文件
                this.createNewFile()
            }
        } catch (e: IOException) {
            OkDownloadModule.logger.e("File.createFile() 创建文件失败，文件路径 ${this.absolutePath}", e.toString())
        }
    }

    /**
     * Falls back to the internal filesDir when external storage is unavailable, missing or not
     * writable.
     */
    fun obtainExternalFilesDir(context: Context, type: String?): File {
        return if (isSDCardEnable()) {
            // 获取外部存储的目录
            val externalDir = context.getExternalFilesDir(type)
            // 如果获取到的目录是null表示没有可用的外部存储 或者 目录不可写
            if (externalDir == null || !externalDir.canWrite()) context.filesDir else externalDir
        } else {
            context.filesDir
        }
    }

    fun getSDKBaseDir(context: Context): File {
        val cacheDir = obtainExternalFilesDir(context, null)
        // Only builds the path; the folder is not created here.
        return File(cacheDir, "nb_book")
    }

    fun File.createDir() {
        if (!this.exists()) this.mkdirs()
    }

    /**
     * Returns true when nothing exists at the path; folders are removed along with their contents.
     */
    fun File.fileDelete(): Boolean{
        if (this.exists()){
            return when{
                this.isFile -> this.delete()
                this.isDirectory -> this.deleteRecursively()
                else -> true
            }
        }
        return true
    }

    /**
     * True if external storage is mounted or the primary storage cannot be removed.
     */
    fun isSDCardEnable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()
    }

    /**
     * 获取sd卡剩余空间大小
     *
     * 不能在主线程中调用(ANR风险)
     *
     * @return sd卡剩余空间的大小，单位是字节
     */
    val SDFreeSpace: Long
        get() {
            var freeSpace: Long = 0
            if (isSDCardEnable()) {
                try {
                    val statSD = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                    // The result is block size times available blocks, so 4096 by 1000 gives
                    // 4,096,000 bytes; any error, or storage that is not available, leaves 0.
                    freeSpace = statSD.blockSizeLong * statSD.availableBlocksLong
                } catch (e: Exception) {
                    // ignore
                }
            }
            return freeSpace
        }
}
