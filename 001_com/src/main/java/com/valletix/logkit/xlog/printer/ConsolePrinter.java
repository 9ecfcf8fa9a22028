/*
 * Prints log entries to standard output. Each entry is turned into one line by the flattener given
 * at construction, or by the default one from DefaultsFactory.
 */
package com.valletix.logkit.xlog.printer;

import com.valletix.logkit.xlog.flattener.Flattener;
import com.valletix.logkit.xlog.internal.DefaultsFactory;

/**
 * 控制台打印
 */
public class ConsolePrinter implements Printer {

    /**
     * Turns level, tag and message into the single printed line; set once by a constructor.
     */
    private Flattener flattener;

    public ConsolePrinter() {
        flattener = DefaultsFactory.createFlattener();
    }

    /**
     * The given flattener is stored as is, so a null one makes println throw NullPointerException.
     */
    public ConsolePrinter(Flattener flattener) {
        this.flattener = flattener;
    }


    @Override
    public void println(int logLevel, String tag, String msg) {
        // Calls toString on the flatten result, so any CharSequence the flattener returns is
        // accepted.
        String flattenedLog = flattener.flatten(logLevel, tag, msg).toString();
        System.out.println(flattenedLog);
    }
}
