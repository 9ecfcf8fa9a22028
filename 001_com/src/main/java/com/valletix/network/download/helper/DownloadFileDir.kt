package com.valletix.network.download.helper

import com.valletix.manager.ActivityManager
import com.valletix.utils.obtainExternalCacheDir
import java.io.File

object DownloadFileDir {
    /**
     * Folder of the files being downloaded, created when missing.
     */
    val downloadFileDir: File
        get() = File(ActivityManager.application.obtainExternalCacheDir(), "download").apply { mkdirs() }
}
