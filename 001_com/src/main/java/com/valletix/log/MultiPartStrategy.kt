/*
 * Appends log text to daily, numbered files in a logs folder under the external cache directory,
 * on one background HandlerThread owned by a single lazily created strategy. Each message's String
 * payload goes to the current target file tracked by UploadLogControl. A message whose what equals
 * UPLOAD_FLAG starts the next numbered part instead, so later writes go to that new file. When no
 * target is tracked, or it is named for another day, writes move to today's highest-numbered file.
 */
package com.valletix.log

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.obtainExternalCacheDir
import com.orhanobut.logger.DiskLogStrategy
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import kotlin.io.use

class MultiPartStrategy private constructor(handler: Handler) : DiskLogStrategy(handler) {
    class WriteHandler(looper: Looper, context: Context) : Handler(looper) {
        private val logFolder = obtainExternalCacheDir(context)
        /**
         * Both are reused on every lookup and are only touched from handleMessage, which runs on
         * the single looper thread.
         */
        var date = Date()
        var format = SimpleDateFormat("yyyyMMdd", Locale.US)

        override fun handleMessage(msg: Message) {
            try {
                val content = msg.obj as String
                // Any failure here, including the folder-creation error below or a malformed file
                // name, is caught and logged, and that message's content is dropped.
                val file = getLogFile(msg.what == UPLOAD_FLAG)
                FileWriter(file, true).use { fileWriter -> fileWriter.append(content) }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.e(TAG, "handleMessage-> 日志输出异常 e = $e")
            }
        }


        private fun getLogFile(isUpload: Boolean): File {
            val file = File(logFolder, "logs")
            if (!file.exists()) {
                val result = file.mkdirs()
                if (!result) {
                    throw IllegalStateException("logFolder create fail:$file")
                }
            }
            date.time = System.currentTimeMillis()
            val dateStr = format.format(date)
            val logFile: File
            if (isUpload) {
                // Upload starts a new part: next index after the highest existing one
                val fileIndex = findMaxIndexFile(dateStr, file)
                // Example: with <today>_0.txt and <today>_2.txt present, this names <today>_3.txt.
                val fileName = String.format(Locale.US, "%s_%s.txt", dateStr, fileIndex + 1)
                logFile = File(file, fileName)
                UploadLogControl.instance.setTarget(logFile, true)
            } else {
                val target = UploadLogControl.instance.target
                // If there are no files for today, findMaxIndexFile returns 0, which gives
                // <today>_0.txt.
                if (target == null || isNewDay(target)) {
                    val fileIndex = findMaxIndexFile(dateStr, file)
                    val name = String.format(Locale.US, "%s_%s.txt", dateStr, fileIndex)
                    val newFile = File(file, name)
                    UploadLogControl.instance.setTarget(newFile, false)
                    return newFile
                }
                logFile = target
            }
            return logFile
        }

        private fun findMaxIndexFile(dateStr: String, dir: File): Int {
            // Matches names containing today's date string; requireNonNull throws if the directory
            // cannot be listed.
            val array = Objects.requireNonNull(dir.list { _, name -> name.contains(dateStr) })
            var maxIndex = 0
            if (array.isNotEmpty()) {
                for (item in array) {
                    // Drops a four-character extension and parses the piece after the first
                    // underscore, so "x_2.txt" yields 2; a name without that form throws.
                    val str = item.substring(0, item.length - 4)
                    val index = str.split("_")
                    val fileIndex = index[1].toInt()
                    if (maxIndex < fileIndex) {
                        maxIndex = fileIndex
                    }
                }
            }
            return maxIndex
        }

        private fun isNewDay(file: File): Boolean {
            date.time = System.currentTimeMillis()
            val dateStr = format.format(date)
            val str = file.name.substring(0, file.name.length - 4)
            val index = str.split("_")
            // Dates compare as yyyyMMdd integers, so any different day, earlier or later, counts
            // as new.
            val fileDate = index[0].toInt()
            return dateStr.toInt() != fileDate
        }
    }

    companion object {
        private const val TAG = "MultiPartStrategy"
        const val UPLOAD_FLAG = -1
        /**
         * On first access, starts the writer thread and binds a WriteHandler to its looper with
         * the application context.
         */
        private val lazyInstance: MultiPartStrategy by lazy {
                val thread = HandlerThread("MultiPartStrategy")
                thread.start()
                val looper = thread.looper
                val applicationContext = ActivityManager.application
                val handler: Handler = WriteHandler(looper, applicationContext)
                return@lazy MultiPartStrategy(handler)
        }

        private val instance: MultiPartStrategy
            get() {
                return lazyInstance
            }

        /**
         * Returns the same shared instance on every call.
         */
        fun newInstance(): MultiPartStrategy {
            return instance
        }
    }
}
