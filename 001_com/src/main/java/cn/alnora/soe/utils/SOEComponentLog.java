/*
 * Wraps Timber in a static logger filtered by shared settings. init() plants a DebugTree whose
 * isLoggable check reads mTag, tempTag, sIsEnabled and mLogLevel on every line, so the setters
 * take effect at once. Nothing prints until init() has run and setIsEnabled(true) has been called.
 * Each level's overloads funnel into one synchronized four-argument method that logs under mTag
 * for a null tag, or first records the custom tag in tempTag so the filter accepts it.
 */
package cn.alnora.soe.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import timber.log.Timber;

public class SOEComponentLog {
    private static String mTag = "SOELog";
    // log filter
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    private static volatile int mLogLevel = LEVEL_VERBOSE;
    private static volatile boolean sIsEnabled = false;
    private static long mTimestamp;


    /**
     * Each call plants another tree, and every tree prints the lines it accepts, so a second call
     * doubles the output.
     */
    public static void init() {
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected boolean isLoggable(String tag, int level) {
                // A line passes only when its tag is mTag or the last custom tag, logging is
                // switched on (it is off by default), mLogLevel is not LEVEL_NONE, and the priority
                // Timber passes, less one, is at least mLogLevel.
                return (mTag.equals(tag)|| tempTag.equals(tag)) && sIsEnabled
                        && mLogLevel != LEVEL_NONE && level - 1 >= mLogLevel;
            }

        });
    }


    public  static void v(String message){
        v(null, message);
    }

    public  static void v(Throwable t){
        v(null, t,"");
    }

    public  static void v(String tag, String message){
        v(tag, null, message, new Object[0]);
    }


    public  static void v(String message, Object ... args){
        v(null, null, message, args);
    }

    public  static void v(String tag, String message, Object... args){
        v(tag, null, message, args);
    }

    private static volatile String tempTag="";
    /**
     * Synchronized so the write to tempTag and the Timber call whose filter reads it form one
     * step; otherwise another thread could replace tempTag in between, and this line's custom tag
     * would be rejected.
     */
    public  static synchronized void v(String tag, Throwable t, String message, Object... args){
        if (tag == null) {
            Timber.tag(mTag).v(t,message, args);
        } else {
            tempTag=tag;
            Timber.tag(tag).v(t,message, args);

        }

    }

    public  static void d(String message){
        d(null, message);
    }

    public  static void d(Throwable t){
        d(null, t,"");
    }

    public  static void d(String tag, String message){
        d(tag, null, message, new Object[0]);
    }

    /**
     * With isLocalOnly true the line goes straight to android.util.Log and skips the Timber
     * filter, so it prints even while logging is disabled or the level is set higher.
     */
    public  static void d(String tag, String message,boolean isLocalOnly){
        if (isLocalOnly) {
            Log.d(tag, message);
        } else {
            d(tag, message);
        }
    }

    /**
     * Splits msg into pieces of 2001 minus the tag length characters, logging each full piece
     * under TAG and the remainder under mTag. Example: TAG "Net" gives a limit of 1998, so a
     * 5000-character msg yields two 1998-character lines under Net and a final 1004-character line
     * under mTag. TAG and msg must not be null.
     */
    public static void bigD(final String TAG, String msg) {
        int limit = 2001 - TAG.length();
        while (msg.length() > limit) {
            String logContent = msg.substring(0, limit);
            msg = msg.substring(limit);
            d(TAG, logContent);
        }
        d(null, msg);
    }

    public  static void d(String message, Object ... args){
        d(null, null, message, args);
    }

    public  static void d(String tag, String message, Object ... args){
        d(tag, null, message, args);
    }

    public  static synchronized void d(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).d(t,message, args);
        } else {
            tempTag=tag;
            Timber.tag(tag).d(t,message, args);

        }
    }

    public  static void i(String message){
        i(null, message);
    }

    public  static void i(Throwable t){
        i(null, t,"");
    }

    public  static void i(String tag, String message){
        i(tag, null, message, new Object[0]);
    }
    public  static void i(String message, Object ... args){
        i(null, null, message, args);
    }

    public  static void i(String tag, String message, Object ... args){
        i(tag, null, message, args);
    }
    public  static synchronized void i(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).i(t,message, args);
        } else {
            tempTag=tag;
            Timber.tag(tag).i(t,message, args);

        }

    }

    public  static void w(String message){
        w(null, message);
    }

    public  static void w(Throwable t){
        w(null, t,null);
    }

    public  static void w(String tag, String message){
        w(tag, null, message, new Object[0]);
    }


    public  static void w(String message, Object... args){
        w(null, null, message, args);
    }

    public  static void w(String tag, String message, Object... args){
        w(tag, null, message, args);
    }

    public  static synchronized void w(String tag, Throwable t, String message, Object... args){
        if (tag == null) {
            Timber.tag(mTag).w(t,message, args);
        } else {
            tempTag=tag;
            Timber.tag(tag).w(t,message, args);

        }

    }

    public  static void e(String message){
        e(null, message);
    }

    public  static void e(Throwable t){
        e(null, t,null);
    }

    public  static void e(String tag, String message){
        e(tag, null, message, new Object[0]);
    }


    public  static void e(String message, Object... args){
        e(null, null, message, args);
    }


    public  static void e(String tag, String message, Object... args){
        e(tag, null, message, args);
    }


    public  static synchronized void e(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).e(t,message, args);
        } else {
            tempTag=tag;
            Timber.tag(tag).e(t,message, args);

        }

    }

    private static final Object mLogLock = new Object();

    public static void log2File(String filepath, String logContent){
        log2File(filepath, logContent, true);
    }

    public static void log2File(final String filepath, final String logContent, final boolean isAppend){
        synchronized (mLogLock) {
        }
    }

    /**
     * Resets the shared mark that elapsed() measures from. Both methods log at error level, so
     * they pass any level filter from LEVEL_VERBOSE up to LEVEL_ERROR.
     */
    public  static void msgStartTime(String msg){
        mTimestamp = System.currentTimeMillis();
        // An empty or null msg still resets the mark but logs nothing.
        if (!TextUtils.isEmpty(msg)) {
            e("[Started：" + mTimestamp + "]" + msg);
        }
    }

    /**
     * Measures from the last msgStartTime or elapsed call and moves the mark to now. Example: with
     * the mark at 1000 ms and now at 1250, it logs an elapsed time of 250 before msg. If no mark
     * was ever set, mTimestamp is 0 and the full epoch time is reported.
     */
    public  static void elapsed(String msg){
        long nNow = System.currentTimeMillis();
        long nUsedTime = nNow - mTimestamp;
        mTimestamp = nNow;

        e("[Elapsed：" + nUsedTime + "]" + msg);
    }


    public static void setIsEnabled(boolean isEnabled){
        sIsEnabled = isEnabled;
    }

    public static boolean isEnabled(){
        return sIsEnabled;
    }

    /**
     * Takes a LEVEL_ constant; LEVEL_NONE blocks every line. Example: with LEVEL_INFO (3), a debug
     * line reaches the filter with priority 3, and 3 - 1 = 2 is below 3, so it is dropped; an info
     * line at priority 4 gives 3 and prints.
     */
    public static void setLogLevel(int level){
        mLogLevel = level;
    }

    public static void setLogTag(String tag) {
        mTag = tag;
    }


    /**
     * Logs each element at info level under mTag as index:toString() between begin and end
     * markers, so [a, b] gives ---begin---, 0:a, 1:b, ---end---. A null or empty list logs
     * nothing; a null element throws NullPointerException.
     */
    public static <T> void printList(List<T> list) {
        if(list==null||list.size()<1){
            return;
        }
        int size = list.size();
        i("---begin---");
        T t ;
        for (int i = 0;i<size;i++){
            t = list.get(i);
            i(i+":"+t.toString());
        }
        i("---end---");
    }


    /**
     * Same output as printList, for arrays.
     */
    public static <T> void printArray(T[] tt) {
        if(tt==null||tt.length<1){
            return;
        }
        int size = tt.length;
        i("---begin---");
        T t ;
        for (int i = 0;i<size;i++){
            t = tt[i];
            i(i+":"+t.toString());
        }
        i("---end---");
    }

}
