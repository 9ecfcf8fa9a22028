package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.Printer
import com.orhanobut.logger.PrettyFormatStrategy

object NBConsoleStrategy {
    fun newBuilder(): PrettyFormatStrategy.Builder = PrettyFormatStrategy.newBuilder()
}

/**
 * Logger's own printer class is package-private, so a fresh instance is made by reflection.
 */
internal fun createConsolePrinter(): Printer =
    Class.forName("com.orhanobut.logger.LoggerPrinter").getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance() as Printer
