/*
 * Holds int constants: eight are compile-time constants given in their declarations, while
 * trace_dialog_style is the only one assigned in the static block and read from this class at run
 * time.
 */
package app.trace.view;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131952085;
    public static final int TextAppearance_Compat_Notification_Info = 2131952086;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952088;
    public static final int TextAppearance_Compat_Notification_Time = 2131952091;
    public static final int TextAppearance_Compat_Notification_Title = 2131952093;
    public static final int Widget_Compat_NotificationActionContainer = 2131952332;
    public static final int Widget_Compat_NotificationActionText = 2131952333;
    public static final int Widget_Support_CoordinatorLayout = 2131952477;
    public static final int trace_dialog_style;

    static {
        // At 2131952495 it is the highest value here, 18 above Widget_Support_CoordinatorLayout.
        trace_dialog_style = 2131952495;
    }
}
