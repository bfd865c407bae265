/*
 * Holds int constants whose values rise in the same order as their names sort. Three are
 * compile-time constants given in their declarations; the other nine are assigned in the static
 * block, so callers read those at run time and cannot use them as case labels.
 */
package app.trace.view;

public final class StringIds {
    public static final int app_name = 2131886188;
    public static final int status_bar_notification_info_overflow = 2131887500;
    public static final int trace_txt_albumId = 2131887580;
    public static final int trace_txt_all;
    public static final int trace_txt_change;
    /**
     * Its inline value 2131887583 fills the gap between trace_txt_change (2131887582) and
     * trace_txt_flow (2131887584), which are both set in the static block.
     */
    public static final int trace_txt_child1 = 2131887583;
    public static final int trace_txt_flow;
    public static final int trace_txt_more;
    public static final int trace_txt_play;
    public static final int trace_txt_refresh;
    public static final int trace_txt_see_more;
    public static final int trace_txt_uninteresting;

    static {
        trace_txt_all = 2131887581;
        trace_txt_change = 2131887582;
        trace_txt_flow = 2131887584;
        trace_txt_more = 2131887585;
        trace_txt_play = 2131887586;
        trace_txt_refresh = 2131887587;
        trace_txt_see_more = 2131887588;
        trace_txt_uninteresting = 2131887589;
    }
}
