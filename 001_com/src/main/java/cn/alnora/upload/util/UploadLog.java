/*
 * Wraps Timber in a static logger that init() activates by planting a DebugTree. Its isLoggable
 * check reads mTag, sIsEnabled, mLogLevel and the calling thread's last custom tag. Each level's
 * overloads funnel into one four-argument method that logs under mTag for a null tag, or stores
 * the custom tag in the thread-local sThreadTag before logging so the filter accepts it. Because
 * that tag lives per thread, these methods take no lock. Nothing prints until init() has run and
 * setIsEnabled(true) has been called.
 */
package cn.alnora.upload.util;

import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;

public class UploadLog {
    private static String mTag = "UploadLog";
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
                // Accepts only mTag or the calling thread's last custom tag, and only once
                // setIsEnabled(true) has been called. The level is the priority Timber passes in,
                // which is one above the matching LEVEL_ constant.
                return (mTag.equals(tag)|| TextUtils.equals(sThreadTag.get(), tag)) && sIsEnabled && level > mLogLevel;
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

    /**
     * This must be written before Timber.tag(...) logs, or the filter rejects the custom tag. An
     * earlier custom tag stops passing once a new one is used on the same thread.
     */
    private static volatile String tempTag="";
    /**
     * Each thread keeps only its own latest custom tag, so two threads logging under different
     * tags do not reject each other's lines. A thread that has never used a custom tag holds null
     * here, and only mTag passes for it.
     */
    private static final ThreadLocal<String> sThreadTag = new ThreadLocal<>();
    public  static void v(String tag, Throwable t, String message, Object... args){
        if (tag == null) {
            Timber.tag(mTag).v(t,message, args);
        } else {
            tempTag=tag;
            sThreadTag.set(tag);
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
     * Cuts msg into pieces of 2001 minus the tag length characters, logging each full piece under
     * TAG and the rest under mTag. Example: TAG "Up" gives 1999, so a 4500-character msg logs two
     * 1999-character lines under Up and a last 502-character line under mTag. TAG and msg must not
     * be null.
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

    public  static void d(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).d(t,message, args);
        } else {
            tempTag=tag;
            sThreadTag.set(tag);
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
    public  static void i(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).i(t,message, args);
        } else {
            tempTag=tag;
            sThreadTag.set(tag);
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

    public  static void w(String tag, Throwable t, String message, Object... args){
        if (tag == null) {
            Timber.tag(mTag).w(t,message, args);
        } else {
            tempTag=tag;
            sThreadTag.set(tag);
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


    public  static void e(String tag, Throwable t, String message, Object ... args){
        if (tag == null) {
            Timber.tag(mTag).e(t,message, args);
        } else {
            tempTag=tag;
            sThreadTag.set(tag);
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
     * Sets the single mark, shared by all threads, that elapsed() measures from. An empty msg
     * resets it without logging, and both methods log at error level.
     */
    public  static void msgStartTime(String msg){
        mTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(msg)) {
            e("[Started：" + mTimestamp + "]" + msg);
        }
    }

    /**
     * Example: with the mark at 1000 ms and now at 1250, it logs an elapsed time of 250 and moves
     * the mark to 1250. Before any mark is set, mTimestamp is 0 and the full epoch time is
     * reported.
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
     * Example: with LEVEL_WARN (4), a warn line arrives with priority 5 and passes because 5 > 4,
     * while an info line at priority 4 is dropped.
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
