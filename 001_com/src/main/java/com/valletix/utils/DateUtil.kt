/*
 * Date and time helpers that mix java.time (LocalDate, Duration, DateTimeFormatter) with the
 * legacy SimpleDateFormat and Calendar. The LocalDate formatters go through formatDate, which maps
 * a null date to an empty string, and build their patterns with Locale.CHINA. The SimpleDateFormat
 * helpers use Locale.US. The parse helpers catch exceptions and return 0. Every call builds its
 * own formatter, and no state is shared.
 */
package com.valletix.utils

import android.text.TextUtils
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
import kotlin.jvm.JvmStatic

object DateUtil {

    fun isSameYearMonth(currentLocalDate: LocalDate?, localDate: LocalDate?): Boolean {
        // Because of the safe calls, two null dates compare equal and give true; a single null
        // gives false.
        return currentLocalDate?.year == localDate?.year && currentLocalDate?.month == localDate?.month
    }

    fun formatDayAndHMS(seconds: Long?): String {
        // Null counts as zero seconds. For example, 90061 seconds splits into 1 day, 1 hour, 1
        // minute and 1 second, and the day prefix with 天 appears only when days are nonzero.
        val duration = Duration.ofSeconds(seconds?:0L)

        val day = duration.toDays()
        val hours = duration.toHours() % 24
        val minutes = duration.toMinutes() % 60
        // This local shadows the parameter; from here on, seconds means the seconds within the
        // minute.
        val seconds = duration.toSeconds() % 60

        val stringHours = StringUtil.addZeroPrefix(hours.toInt())
        val stringMinutes = StringUtil.addZeroPrefix(minutes.toInt())
        val stringSeconds = StringUtil.addZeroPrefix(seconds.toInt())

        return if (day == 0L) "$stringHours:$stringMinutes:$stringSeconds" else "${day}天 $stringHours:$stringMinutes:$stringSeconds"
    }

    /**
     * For example, 90061 gives ["01", "03661"]. The remainder is always below 86400, so five
     * digits hold it; days are padded only to a minimum of two digits.
     */
    fun convertSecondsToDaysAndSeconds(totalSeconds: Long): Array<String> {
        val totalDays = (totalSeconds / 86400).toInt() // 86400 秒 = 1 天
        val remainingSeconds = (totalSeconds % 86400).toInt() // 剩余的秒数

        val daysFormatted = String.format("%02d", totalDays) // 格式化天数，补零到2位
        val secondsFormatted = String.format("%05d", remainingSeconds) // 格式化秒数，补零到5位

        return arrayOf(daysFormatted, secondsFormatted)
    }

    fun formatDate(date: LocalDate?, formatter: DateTimeFormatter) = date?.format(formatter) ?: ""

    fun formatDate(date: LocalDate?, formatterAsString: String): String {
        val formatter = getDateTimeFormatter(formatterAsString)
        return date?.format(formatter) ?: ""
    }

    /**
     * MM pads the month and M does not: March 2024 gives 2024年03月 or 2024年3月.
     */
    private const val yearMonthFormatter = "yyyy年MM月"
    private const val yearMonthShortFormatter = "yyyy年M月"
    private const val yearMonthDayFormatter = "yyyy年MM月dd日"

    private const val yearMonthDayShortFormatter = "yyyy年M月d日"
    const val yearMonthDayStandardFormatter = "yyyy-MM-dd"
    /**
     * EEEE is the full weekday name, which Locale.CHINA renders as 星期一 and so on.
     */
    private const val yearMonthDayWithWeekFormatter = "yyyy年MM月dd日 EEEE"

    fun getDateTimeFormatter(formatter: String): DateTimeFormatter {
        return DateTimeFormatter.ofPattern(formatter, Locale.CHINA)
    }

    fun formatToYearMonth(date: LocalDate?): String {
        val formatter = getDateTimeFormatter(yearMonthFormatter)
        return formatDate(date, formatter)
    }

    fun formatToShortYearMonth(date: LocalDate?): String {
        val formatter = getDateTimeFormatter(yearMonthShortFormatter)
        return formatDate(date, formatter)
    }

    fun formatToYearMonthDay(date: LocalDate?): String {
        val formatter = getDateTimeFormatter(yearMonthDayFormatter)
        return formatDate(date, formatter)
    }

    fun formatToYearMonthDayWithWeek(date: LocalDate?): String {
        val formatter = getDateTimeFormatter(yearMonthDayWithWeekFormatter)
        return formatDate(date, formatter)
    }

    /**
     * LocalDate.parse accepts only ISO yyyy-MM-dd and throws on any other text, uncaught here. The
     * result is true only when today is strictly later, so the same day gives false.
     */
    fun isAfter(date: String): Boolean {
        val currentDate = LocalDate.now()
        val date = LocalDate.parse(date)
        return currentDate.isAfter(date)
    }

   /**
    * Public patterns for formatTime and parseTimeString; yyyyMMdd2 includes the time of day.
    */
   const val yyyyMMdd = "yyyyMMdd"
   const val yyyyMMdd2 = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Compares calendar days in the system default zone, so two instants a millisecond apart
        // on either side of local midnight give false.
        val localDate1: LocalDate = Date(time1).toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val localDate2: LocalDate = Date(time2).toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

        return localDate1.isEqual(localDate2)
    }

    fun formatCurrentTime(): String {
        return formatCurrentTime("yyyyMMddHHmmss")
    }

    fun formatCurrentTime(pattern: String): String {
        // Locale.US keeps the output independent of the device locale.
        val dateFormat = SimpleDateFormat(pattern, Locale.US)
        return dateFormat.format(Date());
    }

    fun formatTime(time: Long, pattern: String): String {
        val dataFormat = SimpleDateFormat(pattern, Locale.US)
        return dataFormat.format(Date(time))
    }

    fun parseTimeString(dataString: String?): Long {
        return parseTimeString("yyyyMMddHHmmss", dataString)
    }

    /**
     * Returns 0 for a null, empty or unparsable string. A null pattern makes the SimpleDateFormat
     * constructor throw, which is also caught and gives 0.
     */
    fun parseTimeString(pattern: String?, dateString: String?): Long {
        var t = 0L
        try {
            if (!TextUtils.isEmpty(dateString)) {
                val dateFormat = SimpleDateFormat(pattern, Locale.US)
                val date = dateFormat.parse(dateString)
                t = date.time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }

    fun msFormatToString(time: Long): String {
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        mFormatBuilder.setLength(0)
        val totalSeconds = time / 1000
        // For example, 3725000 ms is 3725 s, at least an hour, so the result is "1:02:05"; 59000
        // ms gives "0:59" with an unpadded leading unit.
        return if (totalSeconds < 60 * 60) {
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            mFormatter.format("%1\$d:%2\$02d", minutes, seconds).toString()
        } else {
            val hours = totalSeconds / 3600
            val minutes = totalSeconds / 60 % 60
            val seconds = totalSeconds % 60
            mFormatter.format("%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds).toString()
        }
    }

    fun isNextSemester(): Boolean {
        try {
            val currentDate: Date = Calendar.getInstance().getTime()
            var calendar = Calendar.getInstance()
            // Calendar months are zero-based: 0 is January and 6 is July. The result is true only
            // strictly between 00:00 on January 10 and 00:00 on July 10 of the current year;
            // exceptions give false.
            calendar[Calendar.MONTH] = 0
            calendar[Calendar.DAY_OF_MONTH] = 10
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val startDate: Date = calendar.getTime()


            calendar = Calendar.getInstance()
            calendar[Calendar.MONTH] = 6
            calendar[Calendar.DAY_OF_MONTH] = 10
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val endDate: Date = calendar.getTime()

            if (endDate.after(currentDate) && currentDate.after(startDate)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun getFormatTimeHMS(remainTime: Long, preTips: String): String {
        // Whole days, truncated. From three days up the result is preTips followed by the day
        // count and 天; below that it falls back to hours, minutes and seconds.
        val day = (remainTime / 1000 / (24 * 60 * 60)).toInt()
        return if (day >= 3) {
            String.format("$preTips%d天", day)
        } else {
            getFormatTimeHMS(remainTime)
        }
    }

    fun getFormatTimeHMS(remainTime: Long): String {
        // 总秒数
        val totalSeconds = remainTime / 1000

        // 小时
        val hours = (totalSeconds / 3600).toInt()

        // 分钟
        val minutes = (totalSeconds % 3600).toInt() / 60

        // 秒数
        val seconds = (totalSeconds % 3600).toInt() % 60

        return StringUtil.addZeroPrefix(hours) + ":" + StringUtil.addZeroPrefix(minutes) + ":" + StringUtil.addZeroPrefix(seconds)
    }

    fun differenceInTimeDay(startTime: String, startTimeFormatter: String, endTime: String, endTimeFormatter: String): Long {
        return try {
            val start = DateTimeFormatter.ofPattern(startTimeFormatter, Locale.CHINA)
            val semesterStartDateTime = LocalDate.parse(startTime, start)
            val end = DateTimeFormatter.ofPattern(endTimeFormatter, Locale.CHINA)
            val currentDateTime = LocalDate.parse(endTime, end)
            // Counts whole days from start to end, negative when end comes first; for example,
            // 2024-09-01 to 2024-09-10 gives 9.
            semesterStartDateTime.until(currentDateTime, ChronoUnit.DAYS)
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure returns 0, the same value as two equal dates.
            0
        }
    }
}
