/*
 * Date and time helpers built on Calendar, SimpleDateFormat and TimeZone, plus shared format
 * patterns and String/Date extensions. Months in parameters and results here are 1-based (1 to
 * 12), and getDate and getWeek turn them into Calendar's 0-based months. Each call makes a new
 * Calendar or SimpleDateFormat, so no formatter is shared between threads.
 */
package com.talreto.common.android.lib.util

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期时间工具类
 */
object UtilDate {

    /**
     * 通过Calendar获得当前日期时间
     *
     */
    val currentDateHour: String
        get() {
            val calendar = Calendar.getInstance()
            val day = calendar[Calendar.DATE]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // Day of month and 24-hour hour joined by "|", for example "5|14" on the 5th at 14:xx.
            return day.toString() + "|" + hour
        }
    fun getCurrentTime(dateFormat: String = "yyyy-MM-dd HH:mm:ss"): String {
        return getDateFormat(System.currentTimeMillis(), dateFormat)
    }

    /**
     * 获取当前时间戳-秒
     */
    fun getCurrentTimeStampSecond(): Long {
        var temp = System.currentTimeMillis()
        // Current millisecond values have 13 decimal digits, so they are divided down to seconds.
        // A value of 12 digits or fewer is returned unchanged.
        if (temp.toString().length > 12) {
            temp /= 1000
        }
        return temp
    }

    /**
     * @param year 2019
     * @param month 1-12 正常月份
     * @param day 1-31 正常日期
     * @param hour 0-23
     * @param minute 0-59
     */
    fun getDate(year: Int = getDateInfo(Date(), Calendar.YEAR), month: Int = getDateInfo(Date(), Calendar.MONTH), day: Int = getDateInfo(Date(), Calendar.DAY_OF_MONTH), hour: Int = 0, minute: Int = 0): Date {
        val calendar = Calendar.getInstance()
        // Calendar months are 0-based, so month 1 becomes January. Seconds and milliseconds are
        // not cleared and keep the current time's values.
        calendar.set(year, month - 1, day, hour, minute)
        return calendar.time
    }

    fun getDateFormat(timeMillis: Long, dateFormat: String, local: Locale = Locale.getDefault(), timeZone: TimeZone? = null): String {
        val date = Date(timeMillis)
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat(dateFormat, local)
        // A null timeZone keeps SimpleDateFormat's default zone.
        if (timeZone != null) {
            sdf.timeZone = timeZone
        }
        return sdf.format(date)
    }

    fun getDateInfo(date: Date, type: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        var value = 0
        when (type) {
            Calendar.YEAR -> value = calendar.get(Calendar.YEAR)
            // Returned 1-based, which matches the month parameter of getDate. Types not listed
            // here give -1.
            Calendar.MONTH -> value = calendar.get(Calendar.MONTH) + 1
            Calendar.DAY_OF_MONTH -> value = calendar.get(Calendar.DAY_OF_MONTH)
            Calendar.HOUR_OF_DAY -> value = calendar.get(Calendar.HOUR_OF_DAY)
            Calendar.MINUTE -> value = calendar.get(Calendar.MINUTE)
            Calendar.DAY_OF_WEEK -> value = calendar.get(Calendar.DAY_OF_WEEK)
            else -> value = -1
        }

        return value
    }

    /**
     * 获取当前时区
     */
    fun getTimeZone(): String {
        val tz = TimeZone.getDefault()
        val isInDayLight = tz.inDaylightTime(Date())
        UtilLog.d("UtilDate", "-----getTimeZone isInDayLight " + isInDayLight + " || " + tz.getDisplayName(false, TimeZone.SHORT, Locale.PRC) + " ||  " + tz.getDisplayName(true, TimeZone.SHORT, Locale.PRC))
        // A short name in Locale.PRC, using the daylight-saving variant when daylight time is in
        // effect at this moment.
        return tz.getDisplayName(isInDayLight, TimeZone.SHORT, Locale.PRC)
    }

    /**
     * 获取系统支持的时区
     */
    fun getTimeZoneList() {
        // Only logs each zone and the total count; it returns nothing.
        val tzIds = TimeZone.getAvailableIDs() //获取所有时区ID
        for (tzId in tzIds) {
            val tz = TimeZone.getTimeZone(tzId)
            UtilLog.d("UtilDate", "-----tz $tzId || $tz")
        }
        UtilLog.d("UtilDate", "-----size " + tzIds.size)
    }

    fun getWeek(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        // Calendar numbering: 1 is Sunday through 7 is Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * @param day 天为单位
     */
    fun moreThen(date: Date, day: Int): Boolean {
        // Widened to Long before multiplying: 30 days is 2,592,000,000 ms, which is above Int's
        // maximum.
        val oneDay = day.toLong() * 24 * 60 * 60 * 1000
        val now = Date().time
        val then = date.time
        // Strictly greater, so exactly day days gives false, and a future date always gives false.
        return now - then > oneDay
    }

    fun simpleDateFormat(date: Date): String {

        // Uses the default locale's default date style, not a fixed pattern.
        return SimpleDateFormat.getDateInstance().format(date)
    }

    fun string2Date(dateString: String, formatStr: String = "yyyyMMdd"): Date? {
        val format = SimpleDateFormat(formatStr, Locale.getDefault())
        try {
            // A string that does not match formatStr is printed and gives null.
            return format.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return null
    }

    fun getDateFormat(date: Date, dateFormat: String = "yyyyMMdd", local: Locale = Locale.getDefault()): String {
        @SuppressLint("SimpleDateFormat") val s = SimpleDateFormat(dateFormat, local).format(date)
        return s
    }

}

/**
 * Shared pattern strings for getDateFormat, parseDate and formatted.
 */
const val YYYYMMDD_WITH_DOT = "yyyy.MM.dd"

const val YYYYMMDD_WITH_DASH = "yyyy-MM-dd"

const val YYYYMMDD_HHMM = "yyyy-MM-dd HH:mm"

const val YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss"

const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH-mm-ss"

const val YYYYMMDDHHMMssSSS = "yyyyMMddHHmmssSSS"

const val YYYYMMDDHHMMSS = "yyyyMMddHHmmss"

const val YYYYMMDD = "yyyyMMdd"

const val HHMMSS = "HHmmss"

const val HHMM = "HH:mm"

const val MMSS = "mm:ss"

const val MMMDDHHMM = "MMM dd HH:mm"

const val EEEDDMMMHHMM = "EEE-dd-MMM HH:mm"

const val MMDDHHMM = "MM-dd HH:mm"

const val MMMDD = "MMM dd"

/**
 * Wrapper for SimpleDateFormat formatting patterns, and API to parse string to date and format date to string.
 */
@Throws(ParseException::class)
fun String.parseDate(pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(this)

/**
 * Formats with the default locale and time zone.
 */
fun Date.formatted(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
