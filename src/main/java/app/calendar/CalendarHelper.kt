/*
 * Writes app events into the device calendar through the CalendarContract provider. saveEvent
 * looks the event up with findEventId and tries updateEventWithReminder on a hit. When there is no
 * hit or the update reports no success, it inserts into the calendar chosen by
 * getOrCreateCalendarId and then adds an alert reminder. fillEventValues supplies the columns for
 * both insert and update, and expands recurrence templates with buildRRule, which reuses the
 * shared buffer. Methods signal failure through their Long result: -2 when WRITE_CALENDAR is not
 * granted on Android 6.0 and later, and -1 or 0 when the provider returns nothing or changes no
 * row.
 */
package app.calendar

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import java.util.TimeZone

object CalendarHelper {

    /**
     * Scratch builder reused by every buildRRule call. It is cleared at the start of each call, so
     * its contents only matter until that call returns.
     */
    var buffer = StringBuilder()
    /**
     * Returns the event id when an existing row and its reminder were updated. It returns 0 after
     * a new event is inserted with its reminder, or without one when the advance time is -2. It
     * returns -1 when the insert or the reminder insert fails, and -2 when WRITE_CALENDAR is not
     * granted on Android 6.0+. Example: a found event with id 42 whose reminder row updates
     * returns 42. An event without an id is searched as -1 and is inserted when no row matches.
     */
    fun saveEvent(context: Context, calendarEvent: CalendarEvent): Long {
        // findEventId yields the id when the row exists, -1 when absent and -2 without permission,
        // so only a positive value takes the update path.
        val existingEventId: Long = findEventId(calendarEvent.getEventId() ?: -1L, context)
        if (existingEventId > 0) {
            // A result of 0 or less falls through to the insert below. That happens when no
            // reminder row matched, the event update changed nothing, or permission is missing.
            val result: Long = updateEventWithReminder(existingEventId, context, calendarEvent)
            if (result > 0) {
                return result
            }
        }
        val calendarId: Long = getOrCreateCalendarId(context)

        val eventsUri = Events.CONTENT_URI
        val remindersUri = CalendarContract.Reminders.CONTENT_URI

        val event = ContentValues()
        event.put(Events.CALENDAR_ID, calendarId)
        // The values also include Events._ID taken from the event, since fillEventValues is shared
        // with updateEvent.
        fillEventValues(calendarEvent, event)

        // On Android 6.0+ the runtime permission is checked before inserting. Earlier versions
        // grant it at install time, so both branches insert the same values.
        val eventUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return -2
            }
            context.contentResolver.insert(eventsUri, event)
        } else {
            context.contentResolver.insert(eventsUri, event)
        }

        var insertSuccess = false
        // existingEventId is positive here only when the update path above did not return. In that
        // case the reminder is still attached to that id if this insert returned null.
        if (existingEventId > 0 || eventUri != null) {
            val advanceTime = calendarEvent.getAdvanceTime() ?: 0
            // no remind

            if (-2 == advanceTime){
                return 0
            }

            // Prefers the id of the just-inserted row. ContentUris.parseId reads the trailing path
            // segment of the returned URI.
            val eId = if (eventUri != null) ContentUris.parseId(eventUri) else existingEventId

            val reminder = ContentValues()
            reminder.put(CalendarContract.Reminders.EVENT_ID, eId)
            // MINUTES takes the raw getAdvanceTime() value, not the defaulted advanceTime, so a
            // null advance time is put into the row as null.
            reminder.put(CalendarContract.Reminders.MINUTES, calendarEvent.getAdvanceTime())
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            val reminderUri = context.contentResolver.insert(remindersUri, reminder)
            insertSuccess = reminderUri != null
        }
        return if (insertSuccess) 0 else -1
    }

    @SuppressLint("Recycle")
    fun getFirstCalendarId(context: Context): Long {
        var id: Long = -1
        val cursor = context.contentResolver.query(Calendars.CONTENT_URI, null, null, null, null) ?: return id
        cursor.use {
            val count = it.count
            if (count > 0) {
                it.moveToFirst()
                id = it.getInt(it.getColumnIndex(Calendars._ID)).toLong()
            }
        }
        return id
    }

    /**
     * Inserts a local calendar and returns its new row id. It returns -1 when the provider returns
     * no URI, or -2 without WRITE_CALENDAR on Android 6.0+.
     */
    fun createLocalCalendar(context: Context): Long {
        val eventsUri = Calendars.CONTENT_URI
        val account = ContentValues()
        account.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        account.put(Calendars.NAME, "exampleapp")
        account.put(Calendars.ACCOUNT_NAME, "EXAMPLEAPP")
        account.put(Calendars.CALENDAR_DISPLAY_NAME, "EXAMPLEAPP\u7684\u8d26\u6237")
        account.put(Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"))
        account.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        account.put(Calendars.VISIBLE, 1)
        account.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        account.put(Calendars.CAN_MODIFY_TIME_ZONE, 1)
        account.put(Calendars.SYNC_EVENTS, 1)
        account.put(Calendars.OWNER_ACCOUNT, "EXAMPLEAPP")
        account.put(Calendars.CAN_ORGANIZER_RESPOND, 1)
        account.put(Calendars.MAX_REMINDERS, 8)
        account.put(Calendars.ALLOWED_REMINDERS, "0,1,2,3,4")
        account.put(Calendars.ALLOWED_AVAILABILITY, "0,1,2")
        account.put(Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2")

        // Rows in Calendars can only be inserted by a sync adapter. The URI therefore carries
        // CALLER_IS_SYNCADAPTER together with the account name and type query parameters the
        // provider expects alongside it.
        var calendarUri: Uri? = eventsUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, "EXAMPLEAPP")
            .appendQueryParameter(
                Calendars.ACCOUNT_TYPE,
                "calendar_location"
            ).build()

        // The insert result replaces the builder URI. From here on, calendarUri is the new
        // calendar row, or null when the insert failed.
        calendarUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return -2
            }
            context.contentResolver.insert(calendarUri!!, account)
        } else {
            context.contentResolver.insert(calendarUri!!, account)
        }
        return calendarUri?.let { ContentUris.parseId(it) } ?: -1L

    }

    /**
     * Creates a calendar only when no calendar row is found. Negative results from
     * createLocalCalendar are returned unchanged.
     */
    fun getOrCreateCalendarId(context: Context): Long {
        var calendarId = getFirstCalendarId(context)
        if (calendarId < 0) {
            calendarId = createLocalCalendar(context)
        }
        return calendarId
    }

    /**
     * Completes a known RRULE template. The seven fixed weekly templates get the end date
     * appended, e.g. "...BYDAY=MO;UNTIL=" becomes "...BYDAY=MO;UNTIL=yyyyMMddTHHmmssZ" (the end of
     * the until day, in UTC). The last two also insert the weekday code or the day of month of star;
     * the day-of-month one repeats monthly. Any other value is returned as given.
     */
    fun buildRRule(value: String, star: Long, until: Long): String {

        // Clearing first keeps text from an earlier call out of this result.
        buffer.delete(0, buffer.length)
        when (value) {
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=" -> return buffer.append(value).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=" -> return buffer.append(value).append(RecurrenceUtil.getWeekdayCode(star))
                .append(
                    ";UNTIL="
                ).append(RecurrenceUtil.formatUntilDate(until)).toString()
            "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY=" -> return buffer.append("FREQ=MONTHLY;INTERVAL=1;WKST=SU;BYMONTHDAY=").append(RecurrenceUtil.getDayOfMonth(star))
                .append(
                    ";UNTIL="
                ).append(RecurrenceUtil.formatUntilDate(until)).toString()
        }
        return value
    }

    /**
     * Fills the columns shared by insert and update. A null start or end is passed to buildRRule
     * as 0, the epoch. UNTIL is derived from the event's end, so a recurring event stops on the
     * calendar day its end falls on. Example: a WKST=SU;BYDAY= template with a start on a
     * Wednesday becomes BYDAY=WE;UNTIL= that end day at 23:59:59 local time, written in UTC.
     */
    fun fillEventValues(event: CalendarEvent, values: ContentValues) {
        values.put(Events._ID, event.getEventId())
        values.put(Events.DTSTART, event.getStart())
        values.put(Events.DTEND, event.getEnd())
        values.put(Events.TITLE, event.getTitle())
        values.put(Events.DESCRIPTION, event.getDescription())
        values.put(Events.EVENT_LOCATION, event.getEventLocation())
        // Times are interpreted in the device's default zone, the same zone RecurrenceUtil uses to
        // pick the weekday and the end of the UNTIL day.
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        values.put(
            Events.ACCESS_LEVEL,
            Events.ACCESS_DEFAULT
        )
        values.put(Events.STATUS, Events.STATUS_TENTATIVE)
        values.put(Events.HAS_ALARM, 1)
        values.put(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
        val rrule = event.getRRule()
        if (rrule != null) {
            values.put(Events.RRULE, buildRRule(rrule, event.getStart() ?: 0, event.getEnd() ?: 0))
        }
    }

    /**
     * Overwrites every column from fillEventValues on the row whose _ID equals eventId. It returns
     * eventId when at least one row changed, 0 when none matched, and -2 without permission on
     * Android 6.0+.
     */
    fun updateEvent(context: Context, eventId: Long, newEvent: CalendarEvent): Long {
        val uri = Events.CONTENT_URI
        val event = ContentValues()
        fillEventValues(newEvent, event)
        val num: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return -2
            }
            context.contentResolver.update(
                uri, event, "(${Events._ID} = ?)", arrayOf(eventId.toString())
            )
        } else {
            context.contentResolver.update(
                uri, event, "(" + Events._ID + " = ?)",
                arrayOf(eventId.toString())
            )
        }
        return if (num > 0) eventId else 0
    }

    /**
     * Updates the reminder only after the event row changed. The result is updateReminder's
     * (eventId, 0 or -2), or -1 when updateEvent reported 0 or -2.
     */
    fun updateEventWithReminder(
        eventId: Long, context: Context, newCalendarEvent: CalendarEvent
    ): Long {
        val updateResult = updateEvent(context, eventId, newCalendarEvent)
        return if (updateResult > 0) {
            updateReminder(context, newCalendarEvent, eventId)
        } else -1
    }

    /**
     * Rewrites minutes and method on every reminder row of the event and never inserts one, so an
     * event with no reminder rows yields 0.
     */
    fun updateReminder(context: Context, event: CalendarEvent, eventId: Long): Long {
        val uri = CalendarContract.Reminders.CONTENT_URI
        val reminder = ContentValues()

        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId)
        reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceTime())
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)

        val num = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return -2
            }
            context.contentResolver.update(
                uri,
                reminder,
                "(" + CalendarContract.Reminders.EVENT_ID + " = ?)",
                arrayOf(eventId.toString())
            )
        } else {
            context.contentResolver.update(
                uri,
                reminder,
                "(" + CalendarContract.Reminders.EVENT_ID + " = ?)", arrayOf(eventId.toString())
            )
        }
        return if (num > 0) eventId else 0
    }

    @SuppressLint("Recycle")
    fun findEventId(eventId: Long, context: Context): Long {
        val eventsUri = Events.CONTENT_URI
        val eventsProjection = arrayOf(Events._ID)
        val eventsWhere = "(" + Events._ID + " = ?)"
        val eventsWhereParam = arrayOf(eventId.toString())
        val eventsCur = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return -2
            }
            context.contentResolver.query(eventsUri, eventsProjection, eventsWhere, eventsWhereParam, null)
        } else {
            context.contentResolver.query(
                eventsUri,
                eventsProjection,
                eventsWhere,
                eventsWhereParam,
                null
            )
        }) ?: return -1L

        // All matching rows are collected but only the first id is used. The selection is on the
        // _ID key, so at most one row matches.
        val events = ArrayList<CalendarEvent>()
        if (eventsCur.moveToFirst()) {
            do {
                val event = CalendarEvent()
                event.setEventId(eventsCur.getLong(eventsCur.getColumnIndex(Events._ID)))
                events.add(event)
            } while (eventsCur.moveToNext())
        }
        eventsCur.close()
        return if (events.isEmpty()) -1L else events[0].getEventId() ?: -1L
    }
}
