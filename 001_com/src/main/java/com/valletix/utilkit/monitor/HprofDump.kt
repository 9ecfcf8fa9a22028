/*
 * Writes a heap dump through Tailor to a fixed file, hprof/hprof_data.hprof, under the app's
 * external files directory, and getHprofFile returns that same path. The dump runs only on Android
 * O or later when enough free space is reported, and any exception is printed and swallowed.
 */
package com.valletix.utilkit.monitor

import android.os.Build
import com.bytedance.tailor.Tailor
import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utilkit.utils.obtainExternalFilesDir
import java.io.File
import java.io.IOException

object HprofDump {

    /**
     * Threshold of 1024 × 1024 × 200 = 209,715,200, compared against FileUtil.getSDFreeSpace()
     * before any dump is attempted.
     */
    private const val MINI_SPACE = 1024 * 1024 * 200L
    private const val HPROF_NAME = "hprof_data.hprof"

    @Suppress("DEPRECATION")
    fun dumpHprofData() {
        try {
            if (FileUtil.getSDFreeSpace() >= MINI_SPACE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val hprofDir = getDumpHprofDir()
                    if (!hprofDir.exists()) {
                        hprofDir.mkdirs()
                    }
                    val hprofFile = File(hprofDir.absolutePath, HPROF_NAME)
                    Tailor.dumpHprofData(hprofFile.absolutePath, true)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getHprofFile() = File(getDumpHprofDir(), HPROF_NAME)

    private fun getDumpHprofDir(): File {
        return File(ContextHolder.get().obtainExternalFilesDir(null), "hprof")
    }
}
