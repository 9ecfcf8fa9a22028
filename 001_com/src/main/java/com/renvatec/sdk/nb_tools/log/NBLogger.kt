/*
 * Chooses the printer for NBLog: externalPrinter, when set, replaces the lazily built console
 * printer, and t applies the tag to the chosen printer.
 */
package com.renvatec.sdk.nb_tools.log

import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer

object NBLogger {
    /**
     * Read on every call to t, so setting it redirects later log calls at once.
     */
    var externalPrinter: Printer? = null

    private val consolePrinter: Printer by lazy { createConsolePrinter() }

    fun addConsoleAdapter(adapter: LogAdapter) {
        consolePrinter.addAdapter(adapter)
    }

    fun t(type: PrinterType?, tag: String?): Printer {
        return (externalPrinter ?: consolePrinter).t(tag)
    }

    fun partyLogKeyMsg(message: String) {

    }
}
