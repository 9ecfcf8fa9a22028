/*
 * Converts between dates, epoch milliseconds, durations and display strings, mostly for
 * Chinese-language output. LocalDate values are formatted through getDateTimeFormatter, which
 * builds a new Locale.CHINA formatter on each call, and all formatToXxx helpers route through
 * formatDate, which returns an empty string for null. Epoch-millisecond strings go through
 * SimpleDateFormat with Locale.US in the default time zone. The duration helpers split a seconds
 * or milliseconds count into days, hours, minutes and seconds with plain division and remainder.
 * No state is shared between calls.
 */
package com.valletix.utilkit.utils

import android.text.TextUtils
import com.valletix.utils.StringUtil
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * Holds only constants, so every call is independent of earlier calls.
 */
object DateUtil {

    /**
     * 格式化日期为 "yyyy-MM-dd" 格式
     */
    const val yearMonthDayStandardFormatter = "yyyy-MM-dd"

    /**
     * A single M or d prints months and days without a leading zero, while MM and dd pad them to
     * two digits.
     */
    private const val yearMonthShortFormatter = "yyyy年M月"
    private const val yearMonthFormatter = "yyyy年MM月"
    private const val yearMonthDayShortFormatter = "yyyy年M月d日"
    private const val yearMonthDayFormatter = "yyyy年MM月dd日"
    private const val yearMonthDayWithWeekFormatter = "yyyy年MM月dd日 EEEE"

    /**
     * 默认日期格式化格式
     */
    const val yyyyMMdd = "yyyyMMdd"
    /**
     * Despite its name, this is a full date-time pattern with separators down to seconds.
     */
    const val yyyyMMdd2 = "yyyy-MM-dd HH:mm:ss"

    /**
     * Two nulls compare equal, so both null gives true; exactly one null gives false.
     */
    fun isSameYearMonth(currentLocalDate: LocalDate?, localDate: LocalDate?): Boolean {
        return currentLocalDate?.year == localDate?.year && currentLocalDate?.month == localDate?.month
    }

    /**
     * 将日时分秒转为格式化为：00:00:00（当天）或0天 00:00:00（超过一天）
     */
    fun formatDayAndHMS(seconds: Long?): String {
        // A null count is treated as zero seconds, which yields the short form without days.
        val duration = Duration.ofSeconds(seconds ?: 0L)
        // For 90061 seconds: days 1, hours 1, minutes 1, seconds 1, so the day prefix is added.
        val days = duration.toDays()
        val hours = StringUtil.addZeroPrefix((duration.toHours() % 24).toInt())
        val minutes = StringUtil.addZeroPrefix((duration.toMinutes() % 60).toInt())
        val secondsRemaining = StringUtil.addZeroPrefix((duration.toSeconds() % 60).toInt())
        return if (days == 0L)
            "$hours:$minutes:$secondsRemaining"
        else
            "${days}天 $hours:$minutes:$secondsRemaining"
    }

    /**
     * 秒转为 天秒数组
     * 例如：86400转为为数组["01","00000"]
     * 250000转为为数组["02","77200"]
     */
    fun convertSecondsToDaysAndSeconds(totalSeconds: Long): Array<String> {
        // %02d sets a minimum width, so counts of 100 days or more print with three or more
        // digits.
        val day = (totalSeconds / 86400).toInt()
        val seconds = (totalSeconds % 86400).toInt()
        val arr = Array(2) {""}
        arr[0] = String.format("%02d",day)
        arr[1] = String.format("%05d", seconds)
        return arr
    }

    /**
     * 格式化日期
     *
     * @param localDate
     * @return
     */
    fun formatDate(localDate: LocalDate?, format: DateTimeFormatter) = localDate?.format(format) ?: ""

    /**
     * 格式化日期
     *
     * @param localDate
     * @return
     */
    fun formatDate(localDate: LocalDate?, formatter: String) = localDate?.format(getDateTimeFormatter(formatter)) ?: ""

    fun getDateTimeFormatter(formatter: String): DateTimeFormatter {
        // The CHINA locale decides the language of weekday names printed by EEEE.
        return DateTimeFormatter.ofPattern(formatter, Locale.CHINA)
    }

    fun formatToYearMonth(localDate: LocalDate?) = formatDate(localDate, getDateTimeFormatter(yearMonthFormatter))

    fun formatToShortYearMonth(localDate: LocalDate?) = formatDate(localDate, getDateTimeFormatter(yearMonthShortFormatter))

    fun formatToYearMonthDay(localDate: LocalDate?) = formatDate(localDate, getDateTimeFormatter(yearMonthDayFormatter))

    fun formatToYearMonthDayWithWeek(localDate: LocalDate?) = formatDate(localDate, getDateTimeFormatter(yearMonthDayWithWeekFormatter))

    /**
     * Parses ISO yyyy-MM-dd text. A malformed string throws. The check is strict, so a date equal
     * to today returns false.
     */
    fun isAfter(date: String): Boolean {
        //判断现在是否超过指定日期
        return LocalDate.now().isAfter(LocalDate.parse(date))
    }

    /**
     * Both instants are converted to calendar dates in the device's default zone, so the result
     * can change with that zone.
     */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean =
        Date(time1).toInstant().atZone(ZoneId.systemDefault())
            .toLocalDate().isEqual(Date(time2).toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

    fun formatCurrentTime(): String {
        return formatCurrentTime("yyyyMMddHHmmss")
    }

    fun formatCurrentTime(pattern: String): String {
        // The US locale keeps the output digits ASCII. Time zone is the default.
        val sdf = SimpleDateFormat(pattern, Locale.US)
        return sdf.format(Date())
    }

    fun formatTime(timeMillis: Long, pattern: String): String {
        val sdf = SimpleDateFormat(pattern, Locale.US)
        return sdf.format(Date(timeMillis))
    }

    fun parseTimeString(time: String?): Long {
        return parseTimeString("yyyyMMddHHmmss", time)
    }

    /**
     * Returns 0 for null or empty text, and for any exception thrown while parsing.
     */
    fun parseTimeString(pattern: String?, time: String?): Long {
        var startTime: Long = 0
        try {
            if (!TextUtils.isEmpty(time)) {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                startTime = sdf.parse(time).time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return startTime
    }


    fun msFormatToString(ms: Long): String {
        var sb: StringBuilder? = StringBuilder()
        // The Formatter writes into sb, so its toString returns the text built in sb.
        var formatter: Formatter? = Formatter(sb, Locale.getDefault())
        sb?.setLength(0)
        val totalSeconds: Long = ms / 1000
        val durationSeconds: Long = totalSeconds
        // 125000 ms gives 125 s, printed as 2:05; 3725000 ms gives 1:02:05.
        return if (durationSeconds < 3600) {
            formatter?.format("%1\$d:%2\$02d", durationSeconds / 60, durationSeconds % 60).toString()
        } else {
            formatter?.format("%1\$d:%2\$02d:%3\$02d",
                    durationSeconds / 3600,
                    durationSeconds / 60 % 60,
                    durationSeconds % 60).toString()
        }
    }

    fun isNextSemester(): Boolean {
        try {
            /**
             * 判断当前时间是否在1月10号至7月10号之间
             */
            val now = java.util.Calendar.getInstance()
            // Both calendars start from the current instant, so they fall in the current year;
            // month 0 is January.
            val endC = Calendar.getInstance();
            endC.set(Calendar.MONTH, 0);
            endC.set(Calendar.DATE, 10);
            endC.set(Calendar.HOUR_OF_DAY, 0);
            endC.set(Calendar.MINUTE, 0);
            endC.set(Calendar.SECOND, 0);
            endC.set(Calendar.MILLISECOND, 0);
            val endTime: Date = endC.time

            val startC = Calendar.getInstance();
            startC.set(Calendar.MONTH, 6);
            startC.set(Calendar.DATE, 10);
            startC.set(Calendar.HOUR_OF_DAY, 0);
            startC.set(Calendar.MINUTE, 0);
            startC.set(Calendar.SECOND, 0);
            startC.set(Calendar.MILLISECOND, 0);
            val startTime: Date = startC.time

            // True only when now lies strictly after January 10 and before July 10 of this year.
            if (startTime.after(now.time) && now.time.after(endTime)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getFormatTimeHMS(timeMillis: Long, preTips: String): String {
        val totalMinute = timeMillis / 1000 / 60
        val day = (totalMinute / 60 / 24).toInt()
        // Three or more whole days print as the tip followed by the day count; shorter spans fall
        // back to hours, minutes and seconds.
        return if (day >= 3) String.format("${preTips}%d天", day) else getFormatTimeHMS(timeMillis)
    }

    fun getFormatTimeHMS(timeMillis: Long): String {
        val totalSeconds = timeMillis / 1000
        // Hours are not wrapped at 24, so 53 hours prints as 53 rather than as days.
        val hours = (totalSeconds / 3600).toInt()
        var remainingSeconds = (totalSeconds % 3600).toInt()
        val minutes = remainingSeconds / 60
        remainingSeconds = remainingSeconds % 60
        return "${StringUtil.addZeroPrefix(hours)}:${StringUtil.addZeroPrefix(minutes)}:${StringUtil.addZeroPrefix(remainingSeconds)}"
    }

    fun differenceInTimeDay(startTime: String, startTimeFormatter: String, endTime: String, endTimeFormatter: String): Long {
        // Each input uses its own pattern. The result is signed: negative when the end comes
        // before the start, and 0 on a parse failure or on the same day.
        return try {
            LocalDate.parse(startTime, DateTimeFormatter.ofPattern(startTimeFormatter, Locale.CHINA))
                .until(LocalDate.parse(endTime, DateTimeFormatter.ofPattern(endTimeFormatter, Locale.CHINA)), ChronoUnit.DAYS)
        } catch (exception: Exception) {
            exception.printStackTrace()
            0L
        }
    }

}
