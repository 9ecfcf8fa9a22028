package com.valletix.logkit.xlog.flattener;

/**
 * Turns a log entry, with the time it was logged, into one line of text.
 */
public interface Flattener2 {

    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
