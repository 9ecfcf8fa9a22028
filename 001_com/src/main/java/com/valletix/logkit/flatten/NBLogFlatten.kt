package com.valletix.logkit.flatten

import android.os.Process
import com.valletix.logkit.xlog.LogLevel
import com.valletix.logkit.xlog.flattener.Flattener2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Flattens a log entry into a single line of the form:
 *   2018-05-31 21:33:02 <12308> W/MainActivity : How are you doing?
 *
 * The parts have the following meaning:
 *   2018-05-31 21:33:02 - the time of the log entry.
 *   <12308> - the pid (process id) of the process which logged the line.
 *   W - one character indicating the level at which the message was logged
 *       (in this case, 'W' for 'warning'), see LogLevel.
 *   MainActivity - the tag of the line.
 *   How are you doing? - the log message itself.
 */
class NBLogFlatten : Flattener2 {

    /**
     * Computed once on first use; the process id stays the same while this instance lives.
     */
    private val pid: String by lazy { "<" + Process.myPid() + ">" }

    private fun parseTimeString(curTimeMills: Long): String {
        val pattern = "yyyy-MM-dd HH:mm:ss"
        var msg: String
        try {
            // A new formatter each call, since SimpleDateFormat is not thread-safe. Locale.US
            // keeps the digits ASCII on any device locale.
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
            val date = Date(curTimeMills)
            msg = simpleDateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            // If formatting fails, the raw millis are written instead.
            msg = curTimeMills.toString()
        }

        return msg
    }

    override fun flatten(timeMillis: Long, logLevel: Int, tag: String?, message: String?): CharSequence {
        // A null tag or message is printed as "null".
        return (parseTimeString(timeMillis) + " " + pid + " " +
                LogLevel.getShortLevelName(logLevel) + "/" + tag + " : " + message)
    }
}
