/*
 * Holds int constants: all but trace_debug_menu_dialog are compile-time constants that callers
 * copy into their own code, while trace_debug_menu_dialog is set in the static block and read from
 * this class at run time.
 */
package app.trace.view;

public final class NotificationIds {
    public static final int custom_dialog = 2131558682;
    public static final int notification_action = 2131558852;
    public static final int notification_action_tombstone = 2131558853;
    public static final int notification_template_custom_big = 2131558860;
    public static final int notification_template_icon_group = 2131558861;
    public static final int notification_template_part_chronometer = 2131558865;
    public static final int notification_template_part_time = 2131558866;
    public static final int trace_debug_menu_dialog;

    static {
        // Because this field is assigned here, it cannot serve as a switch case label.
        trace_debug_menu_dialog = 2131558908;
    }
}
