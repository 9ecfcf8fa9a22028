/*
 * Global holder for one Logger, built by init from a configuration and any number of printers.
 */
package com.valletix.logkit.xlog;

import com.valletix.logkit.xlog.printer.Printer;
import com.valletix.logkit.xlog.printer.PrinterSet;

/**
 * Holds the global {@link Logger}.
 */
public class XLog {

    public static Logger sLogger;

    public static void init(LogConfiguration logConfiguration, Printer... printers) {
        // The printers are wrapped in a PrinterSet even when only one is given.
        sLogger = new Logger(logConfiguration, new PrinterSet(printers));
    }
}
