/*
 * Converts epoch milliseconds into the date pieces that CalendarHelper.buildRRule splices into
 * RRULE strings. Each piece is read in the device's default time zone.
 */
package app.calendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object RecurrenceUtil {

    fun getDayOfMonth(main: Long): Int {
        val date = Date(main)
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.DATE)
    }

    fun formatDateCompact(main: Long): String {
        val d = Date(main)
        val fmt = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return fmt.format(d)
    }

    /**
     * Moves the instant to 23:59:59 of its local day, then prints it in UTC. In a UTC+8 zone, that
     * day's end prints as the same date at T155959Z.
     */
    fun formatUntilDate(main: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = main
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 0)
        val fmt = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.getDefault())
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        return fmt.format(cal.time)
    }

    /**
     * 返回 MO/TU/WE... 的 iCal 代码
     */
    fun getWeekdayCode(main: Long): String? {
        val d = Date(main)
        val c = Calendar.getInstance()
        c.time = d
        // Calendar.DAY_OF_WEEK: SUNDAY=1..SATURDAY=7，映射成 0..6
        val idx = c.get(Calendar.DAY_OF_WEEK) - 1
        return toRRuleDay(if (idx < 0) 0 else idx)
    }

    /**
     * Maps 0..6, Sunday first, to iCalendar weekday codes. Any other index gives null.
     */
    fun toRRuleDay(idx: Int): String? {
        return when (idx) {
            0 -> "SU"
            1 -> "MO"
            2 -> "TU"
            3 -> "WE"
            4 -> "TH"
            5 -> "FR"
            6 -> "SA"
            else -> null
        }
    }
}
