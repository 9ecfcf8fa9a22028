/*
 * Converts between epoch milliseconds and date strings, yyyyMMdd by default, using formats set to
 * the GMT+08 zone. getSafeDateFormat keeps one SimpleDateFormat per pattern per thread, since a
 * SimpleDateFormat instance must not be shared between threads. Example: millis2String(0) gives
 * 19700101, and string2Millis("19700101") gives -28800000, which is midnight at GMT+08.
 */
package cn.alnora.soe.utils;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class SOETimeUtils {
    public static final String SIMPLE_DATE_YEAR = "yyyyMMdd";

    private static SimpleDateFormat getSimpleYearFormat() {
        return getSafeDateFormat(SIMPLE_DATE_YEAR);
    }

    static private final ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL
            = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Reuses the cached instance, so changes a caller makes to the returned format carry over to
     * later calls on that thread. An invalid pattern makes the constructor throw, and nothing is
     * cached for it.
     */
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> sdfMap = SDF_THREAD_LOCAL.get();
        SimpleDateFormat simpleDateFormat = sdfMap.get(pattern);
        if (simpleDateFormat == null) {
            TimeZone tz = TimeZone.getTimeZone("GMT+08");
            simpleDateFormat = new SimpleDateFormat(pattern);
            simpleDateFormat.setTimeZone(tz);
            sdfMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }

    private SOETimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    public static String millis2String(final long millis) {
        return millis2String(millis, getSimpleYearFormat());
    }


    public static String millis2String(final long millis, final String pattern) {
        return millis2String(millis, getSafeDateFormat(pattern));
    }


    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }


    public static long string2Millis(final String time) {
        return string2Millis(time, getSimpleYearFormat());
    }

    public static long string2Millis(final String time, final String pattern) {
        return string2Millis(time, getSafeDateFormat(pattern));
    }


    /**
     * Returns -1 when the text does not match the format; the stack trace is printed, not thrown.
     */
    public static long string2Millis(final String time, final DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
