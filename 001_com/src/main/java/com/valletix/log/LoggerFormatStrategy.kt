/*
 * Formats each log call as one line, "time level/tag: message" plus a newline, and hands it to a
 * log strategy. By default that strategy writes through a handler on its own background thread.
 * The handler appends each line to a per-day text file in the configured folder. The builder
 * supplies the default tag, the folder, or a replacement strategy.
 */
package com.valletix.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.orhanobut.logger.DiskLogStrategy
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志写文件的格式：一行一条 "时间 级别/tag: 内容"
 */
class LoggerFormatStrategy private constructor(builder: Builder) : FormatStrategy {
    private val tag = builder.tag
    /**
     * A custom strategy from the builder replaces disk writing entirely, and the folder is then
     * unused.
     */
    private val logStrategy: LogStrategy = builder.logStrategy ?: DiskLogStrategy(FolderWriteHandler(builder.folder))
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, onceOnlyTag: String?, message: String) {
        // Maps Android priorities 2 to 7 onto letters: 2 gives 'V', 6 gives 'E', 7 gives 'A'.
        // Priority 1 gives index -1 and falls back to '?'.
        val level = "VDIWEA".getOrElse(priority - 2) { '?' }
        // SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
        // A per-call tag replaces the default for this line only.
        val line = synchronized(timeFormat) { timeFormat.format(Date()) } + " $level/${onceOnlyTag ?: tag}: $message\n"
        logStrategy.log(priority, onceOnlyTag ?: tag, line)
    }

    private class FolderWriteHandler(private val folder: File?) :
        Handler(HandlerThread("LoggerFormatStrategy").apply { start() }.looper) {
        override fun handleMessage(msg: Message) {
            // With no folder, each line is dropped silently.
            val dir = folder ?: return
            try {
                dir.mkdirs()
                // One file per calendar day, named by eight-digit year, month and day plus ".txt".
                // It is opened in append mode, so lines from the same day accumulate.
                val name = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()) + ".txt"
                FileWriter(File(dir, name), true).use { it.append(msg.obj as String) }
            } catch (e: Exception) {
                // A failed write only prints the stack trace, and that line is lost.
                e.printStackTrace()
            }
        }
    }

    class Builder internal constructor() {
        /**
         * Default tag used when a log call passes no tag of its own.
         */
        internal var tag: String = "NB"
        internal var folder: File? = null
        internal var logStrategy: LogStrategy? = null

        fun tag(tag: String) = apply { this.tag = tag }
        fun folder(folder: File) = apply { this.folder = folder }
        fun logStrategy(logStrategy: LogStrategy) = apply { this.logStrategy = logStrategy }
        fun build() = LoggerFormatStrategy(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
