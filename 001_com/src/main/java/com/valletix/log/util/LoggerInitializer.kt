/*
 * At app startup through androidx.startup, registers three Logger adapters that share one tag. Two
 * are disk adapters built from LoggerFormatStrategy: one writes into a logs folder in the external
 * files directory, and the other goes through MultiPartStrategy. The third prints to logcat with
 * PrettyFormatStrategy. Logger offers each later log call to every registered adapter.
 */
package com.valletix.log.util

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.valletix.log.LoggerFormatStrategy
import com.valletix.log.MultiPartStrategy
import com.valletix.utils.ioThread
import com.valletix.utils.obtainExternalFilesDir
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import java.io.File

class LoggerInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit = ioThread {
        // The process id in the tag lets lines from separate app processes be told apart in shared
        // output.
        val tag = "[NB-" + android.os.Process.myPid() + "]"

        val diskFormatStrategy = LoggerFormatStrategy.newBuilder()
            .tag(tag)
            .folder(File(context.obtainExternalFilesDir(null), "logs"))
            .build()
        Logger.addLogAdapter(DiskLogAdapter(diskFormatStrategy))

        val androidFormatStrategy = PrettyFormatStrategy.newBuilder()
            .methodCount(0)
            .methodOffset(0)
            .tag(tag)
            .showThreadInfo(false)
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(androidFormatStrategy) {
            // Logcat output is limited to WARN and higher priorities; the disk adapters are not
            // filtered here.
            override fun isLoggable(priority: Int, tag: String?) = priority >= Log.WARN
        })

        val multiPartFormatStrategy = LoggerFormatStrategy.newBuilder()
            .tag(tag)
            .logStrategy(MultiPartStrategy.newInstance())
            .build()
        Logger.addLogAdapter(DiskLogAdapter(multiPartFormatStrategy))
    }

    /**
     * An empty list means startup can run this initializer without first running any other
     * initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
