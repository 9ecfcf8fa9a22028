/*
 * Resolves the log directory as a subfolder of the app's external files dir, named nb_logs unless
 * a name is given, using internal storage whenever external storage can't be used.
 */
package com.valletix.logkit.util

import android.content.Context
import android.os.Environment
import java.io.File

object LogFileUtils {

    fun getLogFileDir(context: Context, dirName: String? = null): File {
        return File(obtainExternalFilesDir(context, null), dirName ?: "nb_logs")
    }

    private fun isSDCardEnable(): Boolean {
        // Storage counts as usable when mounted, or when it is built in and not removable, even if
        // it is not currently mounted.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                || !Environment.isExternalStorageRemovable()
    }

    // Falls back to the internal files dir when external storage is unavailable or not writable.
    private fun obtainExternalFilesDir(context: Context, type: String?): File {
        val appCacheDir: File
        if (isSDCardEnable()) {
            val externalCacheDir = context.getExternalFilesDir(type)
            // getExternalFilesDir can return null, so null is checked before canWrite.
            appCacheDir = if (externalCacheDir == null || !externalCacheDir.canWrite()) {
                context.getFilesDir()
            } else externalCacheDir
        } else {
            appCacheDir = context.getFilesDir()
        }
        return appCacheDir
    }
}
