/*
 * Writes an entry as "time|level|tag|message" using the short level name. For example, time 123,
 * DEBUG, tag "Net" and message "ok" give "123|D|Net|ok".
 */
package com.valletix.logkit.xlog.flattener;

import com.valletix.logkit.xlog.LogLevel;

/**
 * Flattens an entry as "timeMillis|level|tag|message".
 */
public class DefaultFlattener implements Flattener, Flattener2 {

    @Override
    public CharSequence flatten(int logLevel, String tag, String message) {
        // The three-argument form stamps the entry with the current time.
        return flatten(System.currentTimeMillis(), logLevel, tag, message);
    }

    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        return timeMillis + "|" + LogLevel.getShortLevelName(logLevel) + "|" + tag + "|" + message;
    }
}
