package com.valletix.logkit.xlog.printer;

import android.util.Log;

/**
 * Prints to logcat, splitting messages longer than logcat accepts.
 */
public class AndroidPrinter implements Printer {

    static final int MAX_LENGTH = 4000;

    private final boolean autoSeparate;

    public AndroidPrinter() {
        this(false);
    }

    /**
     * @param autoSeparate whether a long message is split at line breaks where possible
     */
    public AndroidPrinter(boolean autoSeparate) {
        this.autoSeparate = autoSeparate;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        String rest = msg == null ? "null" : msg;
        while (rest.length() > MAX_LENGTH) {
            int end = MAX_LENGTH;
            if (autoSeparate) {
                int lineBreak = rest.lastIndexOf('\n', MAX_LENGTH);
                if (lineBreak > 0) end = lineBreak;
            }
            printChunk(logLevel, tag, rest.substring(0, end));
            rest = rest.substring(end == MAX_LENGTH ? end : end + 1);
        }
        printChunk(logLevel, tag, rest);
    }

    void printChunk(int logLevel, String tag, String chunk) {
        Log.println(logLevel, tag, chunk);
    }
}
