/*
 * Queues each log call onto one background HandlerThread, where a Logger, built once on demand,
 * writes the entry to an Android printer and a file printer. Subclasses supply the default tag and
 * the log directory, and logDirFile must be set before filePrinter or logger is first read. Posted
 * blocks run in call order, so entries keep that order.
 */
package com.valletix.logkit

import android.os.Handler
import android.os.HandlerThread

import com.valletix.logkit.xlog.Logger
import com.valletix.logkit.xlog.printer.AndroidPrinter
import com.valletix.logkit.xlog.printer.Printer
import com.valletix.logkit.xlog.printer.PrinterSet
import com.valletix.logkit.xlog.printer.file.FilePrinter

import java.io.File

abstract class BaseLogger {
    /**
     * Filled on the first read of logger and reused after that; it is only touched inside
     * synchronized(this).
     */
    private var cachedLogger: Logger? = null
    protected abstract var logDefaultTag: String
    protected val androidPrinter by lazy { AndroidPrinter(true) }
    abstract var logDirFile: File
    /**
     * Lazy, so it is built from whatever logDirFile holds at first access; later changes to
     * logDirFile are not picked up.
     */
    val filePrinter: FilePrinter by lazy { LoggerManager.newFilePrinter(logDirFile) }

    // 所有日志都投递到这个单独的线程中依次写入
    private val handlerThread = HandlerThread("LogWriterThread").apply { start() }
    /**
     * The thread is started in its own initializer, so its looper already exists here; posted
     * blocks run one at a time on that thread.
     */
    protected val handler = Handler(handlerThread.looper)


    fun addLoggerPrinter(printer: Printer) {
        logger.addLoggerPrinter(printer)
    }

    protected open val logger: Logger
        get() = synchronized(this) {
            cachedLogger ?: Logger(
                LoggerManager.getDefaultConfig(logDefaultTag),
                PrinterSet(androidPrinter, filePrinter)
            ).also { cachedLogger = it }
        }

    fun setDefaultTag(logDefaultTag: String) {
        this.logDefaultTag = logDefaultTag
        // Runs on the caller's thread rather than through handler, so blocks already queued may
        // log with the new configuration.
        logger.logConfiguration = LoggerManager.getDefaultConfig(logDefaultTag)
    }

    /**
     * 输出冗余繁琐信息。
     **/
    fun v(message: String) {
        handler.post { logger.v(message) }
    }

    fun v(tag: String, message: String) {
        handler.post { logger.tag(tag).v(message) }
    }

    /**
     * 输出非错误信息，但可能包含相关信息，有利于我们了解运行状态
     */
    fun i(message: String) {
        handler.post { logger.i(message) }
    }

    fun i(tag: String, message: String) {
        handler.post { logger.tag(tag).i(message) }
    }

    /**
     * 输出调试信息
     */
    fun d(message: String) {
        handler.post { logger.d(message) }
    }

    fun d(tag: String, message: String) {
        handler.post { logger.tag(tag).d(message) }
    }

    /**
     * 与 d(String) 用法完全一致，仅仅外加传入对象进来
     * @see d
     */
    fun d(obj: Any?) {
        handler.post { logger.d(obj) }
    }

    fun d(tag: String, obj: Any?) {
        handler.post { logger.tag(tag).d(obj) }
    }

    fun w(message: String) {
        handler.post { logger.w(message) }
    }

    fun w(tag: String, message: String) {
        handler.post { logger.tag(tag).w(message) }
    }

    fun e(message: String) {
        handler.post { logger.e(message) }
    }

    fun e(tag: String, message: String) {
        handler.post { logger.tag(tag).e(message) }
    }

    fun e(message: String?, throwable: Throwable?) {
        handler.post { logger.e(message, throwable) }
    }

    fun e(throwable: Throwable?, message: String) {
        // Ends in the same call as e(message, throwable); only the parameter order differs.
        handler.post { logger.e(message, throwable) }
    }

    fun e(tag: String, message: String?, throwable: Throwable?) {
        handler.post { logger.tag(tag).e(message, throwable) }
    }

    fun json(json: String?) {
        handler.post { logger.json(json) }
    }

    fun json(tag: String, json: String?) {
        handler.post { logger.tag(tag).json(json) }
    }

    fun xml(xml: String?) {
        handler.post { logger.xml(xml) }
    }

    fun xml(tag: String, xml: String?) {
        handler.post { logger.tag(tag).xml(xml) }
    }

    fun debugD(tag: String, message: String) {
        // The flag is checked at call time, not when the block runs; the posted block calls d,
        // which posts again, so the entry is written one queue turn later.
        if (LoggerManager.isDebug()) {
            handler.post { d(tag, message) }
        }
    }
}
