/*
 * Fans each log entry out to every printer it holds, in the order they were added.
 */
package com.valletix.logkit.xlog.printer;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterSet implements Printer {

    /**
     * CopyOnWriteArrayList lets addPrinter run while println iterates, with no
     * ConcurrentModificationException; each println walks the list as it stood when the loop
     * began.
     */
    private final CopyOnWriteArrayList<Printer> printerList = new CopyOnWriteArrayList<>();

    public PrinterSet(Printer... printers) {
        printerList.addAll(Arrays.asList(printers));
    }

    public void addPrinter(Printer printer) {
        printerList.add(printer);
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        // An exception from one printer ends the loop, so the printers after it miss that entry.
        for (Printer eachPrinter : printerList) {
            eachPrinter.println(logLevel, tag, msg);
        }
    }
}
