/*
 * Integer levels with the same values as android.util.Log priorities, plus ALL and NONE as the int
 * extremes for filtering. The name methods turn a level into long or one-letter text.
 */
package com.valletix.logkit.xlog;

/**
 * Log levels, ordered from the most verbose to errors.
 */
public class LogLevel {

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ALL = Integer.MIN_VALUE;
    public static final int NONE = Integer.MAX_VALUE;

    public static String getLevelName(int logLevel) {
        switch (logLevel) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARN:
                return "WARN";
            case ERROR:
                return "ERROR";
            default:
                // Levels outside 2 to 6 are named by their distance from the nearest end: 1 gives
                // "VERBOSE-1" and 8 gives "ERROR+2".
                return logLevel < VERBOSE ? "VERBOSE-" + (VERBOSE - logLevel) : "ERROR+" + (logLevel - ERROR);
        }
    }

    public static String getShortLevelName(int logLevel) {
        switch (logLevel) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                // The same distance scheme in short form: 1 gives "V-1" and 8 gives "E+2".
                return logLevel < VERBOSE ? "V-" + (VERBOSE - logLevel) : "E+" + (logLevel - ERROR);
        }
    }
}
