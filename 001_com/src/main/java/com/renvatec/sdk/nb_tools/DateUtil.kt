/*
 * Parses and formats time strings with fixed Locale.US patterns, creating a new SimpleDateFormat
 * on each call.
 */
package com.renvatec.sdk.nb_tools

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Uses the compact pattern yyyyMMddHHmmss, fourteen digits with no separators.
     */
    fun parseTimeString(time: String?): Long {
        return this.parseTimeString("yyyyMMddHHmmss", time)
    }

    fun parseTimeString(pattern: String?, time: String?): Long {
        try {
            // Null or empty input and any parse failure both end at the 0L below instead of an
            // exception, so 0L stands for every failed case.
            if (!TextUtils.isEmpty(time)) {
                val dateFormat = SimpleDateFormat(pattern, Locale.US)
                return dateFormat.parse(time).time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0L
    }

    fun formatCurrentTime(pattern: String): String {
        val dateFormat = SimpleDateFormat(pattern, Locale.US)
        val date = Date()
        return dateFormat.format(date)
    }

    fun getCurDate(): Int {
        val date = Date(System.currentTimeMillis())
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        return simpleDateFormat.format(date).toInt()
    }
}
