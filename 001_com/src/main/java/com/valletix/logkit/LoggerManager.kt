/*
 * Holds a debug flag and builds the file printer and log configuration that the loggers use.
 */
package com.valletix.logkit

import com.valletix.logkit.flatten.NBLogFlatten
import com.valletix.logkit.xlog.LogConfiguration
import com.valletix.logkit.xlog.printer.file.FilePrinter
import com.valletix.logkit.xlog.printer.file.backup.NeverBackupStrategy
import com.valletix.logkit.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.valletix.logkit.xlog.printer.file.naming.DateFileNameGenerator
import com.valletix.logkit.xlog.printer.file.writer.SimpleWriter

import java.io.File

object LoggerManager {
    /**
     * setDebug and enableDebug both write this same flag.
     */
    private var isDebug = false
    fun isDebug(): Boolean = isDebug
    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun enableDebug(debug: Boolean) {
        isDebug = debug
    }

    /**
     * Each call returns a new FilePrinter for the directory's absolute path; BaseLogger calls it
     * once per instance through its lazy filePrinter.
     */
    fun newFilePrinter(file: File): FilePrinter {
        return FilePrinter.Builder(file.absolutePath)
            .fileNameGenerator(DateFileNameGenerator())//文件名生成器
            .backupStrategy(NeverBackupStrategy())//从不备份
            .cleanStrategy(FileLastModifiedCleanStrategy(259200000L))//删除最后修改时间超过3天的日志文件
            .flattener(NBLogFlatten())//日志格式化
            .writer(SimpleWriter())//日志写入实现
            .build()
    }

    fun getDefaultConfig(defaultTag: String): LogConfiguration {
        return LogConfiguration.Builder()
            .logLevel(Int.MIN_VALUE)
            .tag(defaultTag)
            .build()
    }
}
