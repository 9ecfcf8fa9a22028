/*
 * Global logger whose directory comes from the provider's application; it initializes XLog with
 * its printers and logs through XLog's shared Logger instead of building its own.
 */
package com.valletix.logkit

import com.valletix.logkit.provider.NBLogInitProvider
import com.valletix.logkit.util.LogFileUtils
import com.valletix.logkit.xlog.Logger
import com.valletix.logkit.xlog.XLog

import java.io.File

/**
 * 全局日志入口，与 XLog 共用同一个 Logger
 */
object LOG : BaseLogger() {
    override var logDefaultTag: String = "[JalroRix]"
    override var logDirFile: File

    init {
        // Assigned before XLog.init so that the lazy filePrinter reads this directory.
        logDirFile = LogFileUtils.getLogFileDir(NBLogInitProvider.application!!)
        XLog.init(
            LoggerManager.getDefaultConfig(logDefaultTag),
            androidPrinter,
            filePrinter
        )
    }

    override val logger: Logger
        get() = XLog.sLogger
}
