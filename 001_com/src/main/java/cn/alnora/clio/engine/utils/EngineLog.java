/*
 * Static logging facade over Timber. init plants one DebugTree whose isLoggable filter reads the
 * shared static flags sIsEnabled, mLogLevel and mTag at the moment each message is checked. Every
 * verbose, debug, info, warn and error overload ends in a four-argument form that builds a tag
 * starting with mTag and hands it to Timber. Nothing prints until both init and setIsEnabled(true)
 * have run. msgStartTime and elapsed share mTimestamp to log split times at error level.
 */
package cn.alnora.clio.engine.utils;

import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;

public class EngineLog {

    /**
     * Compared against Android log priorities in isLoggable: with LEVEL_INFO (3), an info message
     * (priority 4) passes and a debug message (priority 3) is dropped.
     */
    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_VERBOSE = 1;

    public static final int LEVEL_DEBUG = 2;

    public static final int LEVEL_INFO = 3;

    public static final int LEVEL_WARN = 4;

    public static final int LEVEL_ERROR = 5;

    private static volatile String tempTag = "";

    private static final Object mLogLock = new Object();

    /**
     * Starts false, so every message is filtered out until setIsEnabled(true); volatile so the
     * filter sees changes made on any thread.
     */
    private static volatile boolean sIsEnabled = false;

    /**
     * The default lets Android verbose (priority 2) and every higher priority through.
     */
    private static volatile int mLogLevel = LEVEL_VERBOSE;

    /**
     * isLoggable compares each tag against the current value, so a setLogTag call also changes
     * which tags pass.
     */
    private static String mTag = "EngineLog";

    private static long mTimestamp;

    /**
     * Call once: each call plants another tree, and every planted tree prints each message.
     */
    public static void init() {
        Timber.plant(new Timber.DebugTree() {

            @Override
            protected boolean isLoggable(String tag, int priority) {
                // A message prints only when logging is enabled, its priority is above mLogLevel
                // (Android priorities are one above the LEVEL_ constants), and its tag starts with
                // the current mTag. Every tag built below starts with mTag, so a null tag is never
                // printed.
                return tag != null && tag.startsWith(mTag) && sIsEnabled && priority > mLogLevel;
            }

        });
    }

    /**
     * A null tag makes the message go out under mTag alone.
     */
    public static void v(String msg) {
        EngineLog.v(null, msg);
    }

    public static void v(Throwable t) {
        EngineLog.v(null, t, "", new Object[] {});
    }

    public static void v(String tag, String msg) {
        EngineLog.v(tag, null, msg, new Object[] {});
    }

    /**
     * The cast selects the tag/throwable/message form; a bare null could also match the (tag, msg,
     * args...) overload, which would treat msg as a format argument.
     */
    public static void v(String msg, Object... args) {
        EngineLog.v(null, (Throwable) null, msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        EngineLog.v(tag, null, msg, args);
    }

    /**
     * Builds the final tag: a null tag gives mTag, and a tag "Net" under mTag "EngineLog" gives
     * "EngineLog:Net", which still passes the startsWith check in the filter.
     */
    public static void v(String tag, Throwable t, String msg, Object... args) {
        if (tag == null) {
            Timber.tag(mTag).v(t, msg, args);
        } else {
            Timber.tag(mTag + ":" + tag).v(t, msg, args);
        }
    }

    public static void d(String msg) {
        EngineLog.d(null, msg);
    }

    public static void d(Throwable t) {
        EngineLog.d(null, t, "", new Object[] {});
    }

    public static void d(String tag, String msg) {
        EngineLog.d(tag, null, msg, new Object[] {});
    }

    /**
     * Splits a long message into chunks of 2001 minus the tag length, so tag must not be null.
     * With tag "Net" (3 chars) the chunks are 1998 characters, and a 5000-character message logs
     * as 1998, 1998 and 1004.
     */
    public static void bigD(String tag, String msg) {
        //字数上限
        int strLength = 2001 - tag.length();
        // Each pass logs the head and keeps the tail; whatever is left, even an empty string, is
        // logged after the loop.
        while (msg.length() > strLength) {
            String logContent = msg.substring(0, strLength);
            EngineLog.d(tag, logContent);
            msg = msg.substring(strLength);
        }
        //剩下的
        EngineLog.d(tag, msg);
    }

    public static void d(String msg, Object... args) {
        EngineLog.d(null, (Throwable) null, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        EngineLog.d(tag, null, msg, args);
    }

    public static void d(String tag, Throwable t, String msg, Object... args) {
        if (tag == null) {
            Timber.tag(mTag).d(t, msg, args);
        } else {
            Timber.tag(mTag + ":" + tag).d(t, msg, args);
        }
    }

    public static void i(String msg) {
        EngineLog.i(null, msg);
    }

    public static void i(Throwable t) {
        EngineLog.i(null, t, "", new Object[] {});
    }

    public static void i(String tag, String msg) {
        EngineLog.i(tag, null, msg, new Object[] {});
    }

    public static void i(String msg, Object... args) {
        EngineLog.i(null, (Throwable) null, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        EngineLog.i(tag, null, msg, args);
    }

    public static void i(String tag, Throwable t, String msg, Object... args) {
        if (tag == null) {
            Timber.tag(mTag).i(t, msg, args);
        } else {
            Timber.tag(mTag + ":" + tag).i(t, msg, args);
        }
    }

    public static void w(String msg) {
        EngineLog.w(null, msg);
    }

    public static void w(Throwable t) {
        // Unlike the verbose, debug and info forms, the throwable-only warn and error forms pass a
        // null message rather than an empty one.
        EngineLog.w(null, t, null, new Object[] {});
    }

    public static void w(String tag, String msg) {
        EngineLog.w(tag, null, msg, new Object[] {});
    }

    public static void w(String msg, Object... args) {
        EngineLog.w(null, (Throwable) null, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        EngineLog.w(tag, null, msg, args);
    }

    public static void w(String tag, Throwable t, String msg, Object... args) {
        if (tag == null) {
            Timber.tag(mTag).w(t, msg, args);
        } else {
            Timber.tag(mTag + ":" + tag).w(t, msg, args);
        }
    }

    public static void e(String msg) {
        EngineLog.e(null, msg);
    }

    public static void e(Throwable t) {
        EngineLog.e(null, t, null, new Object[] {});
    }

    public static void e(String tag, String msg) {
        EngineLog.e(tag, null, msg, new Object[] {});
    }

    public static void e(String msg, Object... args) {
        EngineLog.e(null, (Throwable) null, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        EngineLog.e(tag, null, msg, args);
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        if (tag == null) {
            Timber.tag(mTag).e(t, msg, args);
        } else {
            Timber.tag(mTag + ":" + tag).e(t, msg, args);
        }
    }

    public static void log2File(String tag, String log) {
        log2File(tag, log, true);
    }

    public static void log2File(String tag, String log, boolean needTime) {
        synchronized (mLogLock) {
        }
    }

    /**
     * Stores the start mark for elapsed. A null or empty msg only resets the mark without logging.
     * Error level (priority 6) is above every LEVEL_ constant, so this prints whenever logging is
     * enabled.
     */
    public static void msgStartTime(String msg) {
        mTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(msg)) {
            EngineLog.e("[Started：" + mTimestamp + "]" + msg);
        }
    }

    /**
     * Logs the milliseconds since the last mark and moves the mark. A start at 1000 followed by
     * calls at 1250 and 1400 logs 250, then 150. Without an earlier mark the first value is the
     * full current time in milliseconds.
     */
    public static void elapsed(String msg) {
        final long now = System.currentTimeMillis();
        final long timestamp = now - mTimestamp;
        mTimestamp = now;
        EngineLog.e("[Elapsed：" + timestamp + "]" + msg);
    }

    public static void setIsEnabled(boolean isEnabled) {
        sIsEnabled = isEnabled;
    }

    public static boolean isEnabled() {
        return sIsEnabled;
    }

    public static void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    public static void setLogTag(String tag) {
        mTag = tag;
    }

    /**
     * Logs each element at info level as "index:value" between begin and end markers, so a list of
     * "a" and "b" prints "0:a" and "1:b". A null or empty list logs nothing. Elements must be
     * non-null, since toString() is called on each one.
     */
    public static <T> void printList(List<T> list) {
        if (list == null || list.size() < 1) {
            return;
        }

        int size = list.size();
        EngineLog.i("---begin---");
        for (int i = 0; i < size; i++) {
            T t = list.get(i);
            EngineLog.i(i + ":" + t.toString());
        }

        EngineLog.i("---end---");
    }

    /**
     * Array version of printList, with the same markers, index prefix and non-null element rule.
     */
    public static <T> void printArray(T[] array) {
        if (array == null || array.length < 1) {
            return;
        }
        int size = array.length;

        EngineLog.i("---begin---");
        for (int i = 0; i < size; i++) {
            T t = array[i];
            EngineLog.i(i + ":" + t.toString());
        }

        EngineLog.i("---end---");
    }

}
