package com.valletix.logkit.xlog.flattener;

/**
 * Turns a log entry into one line of text.
 */
public interface Flattener {

    CharSequence flatten(int logLevel, String tag, String message);
}
