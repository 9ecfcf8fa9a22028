/*
 * Routes SDK debug and error messages to the printer that NBLogger selects. Messages whose type is
 * PrinterType.PDP_RJ are also uploaded through the first IBigDataService that AutoServiceHelper
 * finds. defaultInit installs a console adapter with a process-specific tag.
 */
package com.renvatec.sdk.nb_tools.log

import android.os.Process
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.service.IBigDataService
import com.orhanobut.logger.AndroidLogAdapter

object NBLog {

    /**
     * Resolved once on first use and may be null, in which case uploads are skipped.
     */
    private val pepBigDataService by lazy {
        AutoServiceHelper.loadFirstSingleton(IBigDataService::class.java)
    }

    /**
     * 可使用默认配置初始化自己的log库设置
     */
    fun defaultInit() {
        // The process id in the tag tells apart lines from different processes of the app.
        val tag = "[PDP_SDK-" + Process.myPid() + "]"
        val strategy = NBConsoleStrategy
            .newBuilder()
            .methodCount(0)
            .methodOffset(0)
            .tag(tag)
            .showThreadInfo(false)
            .build()
        // Returning true makes this adapter print every priority and tag.
        val adapter = object : AndroidLogAdapter(strategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return true
            }
        }

        NBLogger.addConsoleAdapter(adapter)

    }


    @JvmStatic
    fun d(msg: String?){
        NBLogger.t(null,null).d(msg)
    }
    @JvmStatic
    fun d(tag:String?,msg: String?) {
        NBLogger.t(null,tag).d(msg)
    }

    @JvmStatic
    fun d(tag: String?,obj:Any?) {
        NBLogger.t(null,tag).d(obj)
    }

    @JvmStatic
    fun d(type: PrinterType? = null, tag: String? = null, msg: String?) {
        NBLogger.t(type, tag).d(msg)
        if (type == PrinterType.PDP_RJ) {
            pepBigDataService?.onUmsLogUpload(msg)
        }
    }

    @JvmStatic
    fun e(msg:String?) {
        // The error variants drop null messages entirely, while the debug variants pass null on to
        // the printer.
        msg?.let {
            NBLogger.t(null,null).e(null, msg)
        }
    }

    @JvmStatic
    fun e(tag:String?,msg: String?,tr:Throwable? = null) {
        msg?.let {
            NBLogger.t(null,tag).e(tr, msg)
        }
    }

    @JvmStatic
    fun e(type: PrinterType? = null,tag: String?, msg: String?, tr: Throwable? = null) {
        msg?.let {
            NBLogger.t(type, tag).e(tr, msg)
            if (type == PrinterType.PDP_RJ) {
                pepBigDataService?.onUmsLogUpload(msg)
            }
        }
    }

    @JvmStatic
    fun stackTrack(tag:String?,message:String) {
        // A new exception is created only to capture the caller's stack and is logged at error
        // level, never thrown.
        NBLogger.t(null, tag)
            .e(RuntimeException("here").fillInStackTrace(), message)
    }
}
