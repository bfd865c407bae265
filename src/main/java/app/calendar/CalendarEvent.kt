/*
 * Holds one calendar event's fields as nullable private properties; only eight of them can be read
 * through getters, and only eventId can be changed after construction. Equality, hashing and the
 * text form all cover every one of the 24 constructor fields, in the same order. Two events are
 * therefore equal only when every field matches, including ones that no getter exposes.
 */
package app.calendar

/**
 * Numeric fields default to 0 rather than null, except advanceTime. An event built without an id
 * therefore has eventId 0, and it is not equal to one built with eventId = null.
 */
class CalendarEvent(
    private var eventId: Long? = 0,
    private var calID: Long? = 0,
    private var title: String? = null,
    private var description: String? = null,
    private var eventLocation: String? = null,
    private var displayColor: Int? = 0,
    private var status: Int? = 0,
    private var start: Long? = 0,
    private var end: Long? = 0,
    private var duration: String? = null,
    private var eventTimeZone: String? = null,
    private var eventEndTimeZone: String? = null,
    private var allDay: Int? = 0,
    private var accessLevel: Int? = 0,
    private var availability: Int? = 0,
    private var hasAlarm: Int? = 0,
    private var rRule: String? = null,
    private var rDate: String? = null,
    private var hasAttendeeData: Int? = 0,
    private var lastDate: Int? = 0,
    private var organizer: String? = null,
    private var isOrganizer: String? = null,
    private var advanceTime: Int? = null,
    private var reminders: List<*>? = null
) {
    /**
     * This is null unless it was passed to the constructor, because no setter exists for it.
     */
    fun getAdvanceTime(): Int? {
        return advanceTime
    }

    fun getDescription(): String? {
        return description
    }

    fun getEnd(): Long? {
        return end
    }

    fun getEventLocation(): String? {
        return eventLocation
    }

    fun getEventId(): Long? {
        return eventId
    }

    fun getRRule(): String? {
        return rRule
    }

    fun getStart(): Long? {
        return start
    }

    fun getTitle(): String? {
        return title
    }

    /**
     * This is the only mutator. Because eventId takes part in equals and hashCode, changing it
     * while the object is a HashSet element or HashMap key leaves it stored under its old hash.
     */
    fun setEventId(eventId: Long?) {
        this.eventId = eventId
    }

    /**
     * Each field is compared with Kotlin's null-safe !=, so two nulls count as equal. Boxed Long
     * and Int values compare by value, not identity. The method returns false at the first
     * mismatch.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CalendarEvent) return false

        if (eventId != o.eventId) {
            return false
        }
        if (calID != o.calID) {
            return false
        }
        if (title != o.title) {
            return false
        }
        if (description != o.description) {
            return false
        }
        if (eventLocation != o.eventLocation) {
            return false
        }
        if (displayColor != o.displayColor) {
            return false
        }
        if (status != o.status) {
            return false
        }
        if (start != o.start) {
            return false
        }
        if (end != o.end) {
            return false
        }
        if (duration != o.duration) {
            return false
        }
        if (eventTimeZone != o.eventTimeZone) {
            return false
        }
        if (eventEndTimeZone != o.eventEndTimeZone) {
            return false
        }
        if (allDay != o.allDay) {
            return false
        }
        if (accessLevel != o.accessLevel) {
            return false
        }
        if (availability != o.availability) {
            return false
        }
        if (hasAlarm != o.hasAlarm) {
            return false
        }
        if (rRule != o.rRule) {
            return false
        }
        if (rDate != o.rDate) {
            return false
        }
        if (hasAttendeeData != o.hasAttendeeData) {
            return false
        }
        if (lastDate != o.lastDate) {
            return false
        }
        if (organizer != o.organizer) {
            return false
        }
        if (isOrganizer != o.isOrganizer) {
            return false
        }
        if (advanceTime != o.advanceTime) {
            return false
        }
        // The reminders lists are compared by their own equals; for standard lists that means
        // element by element, in order.
        if (reminders != o.reminders) {
            return false
        }
        return true
    }

    /**
     * The hash uses the 31-multiplier scheme over the same fields that equals compares, so equal
     * events hash equally. The nullable hashCode() extension gives 0 for null. For example,
     * eventId = 5 and calID = 2 with everything else null gives 5, then 31*5+2 = 157, and then 157
     * times 31 for each of the 22 remaining fields. Overflow wraps silently in Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (eventId.hashCode())
        result = 31 * result + (calID.hashCode())
        result = 31 * result + (title.hashCode())
        result = 31 * result + (description.hashCode())
        result = 31 * result + (eventLocation.hashCode())
        result = 31 * result + (displayColor.hashCode())
        result = 31 * result + (status.hashCode())
        result = 31 * result + (start.hashCode())
        result = 31 * result + (end.hashCode())
        result = 31 * result + (duration.hashCode())
        result = 31 * result + (eventTimeZone.hashCode())
        result = 31 * result + (eventEndTimeZone.hashCode())
        result = 31 * result + (allDay.hashCode())
        result = 31 * result + (accessLevel.hashCode())
        result = 31 * result + (availability.hashCode())
        result = 31 * result + (hasAlarm.hashCode())
        result = 31 * result + (rRule.hashCode())
        result = 31 * result + (rDate.hashCode())
        result = 31 * result + (hasAttendeeData.hashCode())
        result = 31 * result + (lastDate.hashCode())
        result = 31 * result + (organizer.hashCode())
        result = 31 * result + (isOrganizer.hashCode())
        result = 31 * result + (advanceTime.hashCode())
        result = 31 * result + (reminders.hashCode())
        return result
    }

    /**
     * In this text form, eventId is labelled "id" and isOrganizer is labelled "is_Organizer". Null
     * fields print as "null".
     */
    override fun toString(): String {
        return "CalendarEvent(id=$eventId, calID=$calID, title=$title, description=$description, eventLocation=$eventLocation, displayColor=$displayColor, status=$status, start=$start, end=$end, duration=$duration, eventTimeZone=$eventTimeZone, eventEndTimeZone=$eventEndTimeZone, allDay=$allDay, accessLevel=$accessLevel, availability=$availability, hasAlarm=$hasAlarm, rRule=$rRule, rDate=$rDate, hasAttendeeData=$hasAttendeeData, lastDate=$lastDate, organizer=$organizer, is_Organizer=$isOrganizer, advanceTime=$advanceTime, reminders=$reminders)"
    }
}
