/*
 * Builds File paths for app storage folders under the directories chosen by obtainExternalFilesDir
 * and obtainExternalCacheDir, which fall back to internal storage. Each property is a getter, so
 * its path is recomputed on every read and no folder is created here.
 */
package com.valletix.utils

import android.content.Context
import com.valletix.manager.ActivityManager
import java.io.File

object FileDirHelper {
    val PDFPrinterDir: File get() = File(ActivityManager.application.obtainExternalFilesDir(null), "nami_pdf")
    val weekPractisePdfDir:File get() = File(ActivityManager.application.obtainExternalFilesDir(null), "weekpractise_pdf")
    val uploadImageDir: File get() = File(ActivityManager.application.obtainExternalCacheDir(), "upload_image")
    val videoCacheDir: File get() = File(ActivityManager.application.obtainExternalFilesDir(null), "nami_video")
    val dumpHprofDir: File get() = File(ActivityManager.application.obtainExternalFilesDir(null), "hprof")
    val captureImageDir: File get() = File(ActivityManager.application.obtainExternalCacheDir(), "capture_image")

    fun getWebAnimResourceDir(context: Context, id: String): File {
        return File(context.obtainExternalFilesDir(null), "web_anim_resource/$id")
    }

    fun getWebAnimResource(context: Context, id: String, url: String): File {
        return File(FileDirHelper.getWebAnimResourceDir(context,id), url.getWebAnimFileName())
    }

    /**
     * Builds the name as MD5Util.md5 of the url followed by the extension that
     * StringUtil.getExtension gives for it.
     */
    fun String.getWebAnimFileName(): String {
        val extension = with(StringUtil) { getExtension() }
        val md5 = MD5Util.md5(this)

        return md5 + extension
    }
}
