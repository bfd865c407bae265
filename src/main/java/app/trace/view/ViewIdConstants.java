/*
 * Holds int constants whose values rise strictly in the same order as the field names sort as
 * text, so no two fields share a value. Fields given a value in their declaration are compile-time
 * constants that other classes copy into their own code and may use as switch case labels. The 29
 * fields declared without a value are assigned in the static block, so callers read them from this
 * class at run time and cannot use them as case labels.
 */
package app.trace.view;

public final class ViewIdConstants {
    /**
     * This is the lowest value; the next field starts two higher, at 2131361827, so no field here
     * holds 2131361826.
     */
    public static final int accessibility_action_clickable_span = 2131361825;
    /**
     * The suffixes sort as text, not as numbers: _0 is 2131361827 and _1 is 2131361828, then _10
     * to _19 take 2131361829 to 2131361838, and _2 follows at 2131361839.
     */
    public static final int accessibility_custom_action_0 = 2131361827;
    public static final int accessibility_custom_action_1 = 2131361828;
    public static final int accessibility_custom_action_10 = 2131361829;
    public static final int accessibility_custom_action_11 = 2131361830;
    public static final int accessibility_custom_action_12 = 2131361831;
    public static final int accessibility_custom_action_13 = 2131361832;
    public static final int accessibility_custom_action_14 = 2131361833;
    public static final int accessibility_custom_action_15 = 2131361834;
    public static final int accessibility_custom_action_16 = 2131361835;
    public static final int accessibility_custom_action_17 = 2131361836;
    public static final int accessibility_custom_action_18 = 2131361837;
    public static final int accessibility_custom_action_19 = 2131361838;
    public static final int accessibility_custom_action_2 = 2131361839;
    public static final int accessibility_custom_action_20 = 2131361840;
    public static final int accessibility_custom_action_21 = 2131361841;
    public static final int accessibility_custom_action_22 = 2131361842;
    public static final int accessibility_custom_action_23 = 2131361843;
    public static final int accessibility_custom_action_24 = 2131361844;
    public static final int accessibility_custom_action_25 = 2131361845;
    public static final int accessibility_custom_action_26 = 2131361846;
    public static final int accessibility_custom_action_27 = 2131361847;
    public static final int accessibility_custom_action_28 = 2131361848;
    public static final int accessibility_custom_action_29 = 2131361849;
    /**
     * The same text order puts _3 (2131361850) after _29 (2131361849), and _4 to _9 continue one
     * apart up to 2131361858.
     */
    public static final int accessibility_custom_action_3 = 2131361850;
    public static final int accessibility_custom_action_30 = 2131361851;
    public static final int accessibility_custom_action_31 = 2131361852;
    public static final int accessibility_custom_action_4 = 2131361853;
    public static final int accessibility_custom_action_5 = 2131361854;
    public static final int accessibility_custom_action_6 = 2131361855;
    public static final int accessibility_custom_action_7 = 2131361856;
    public static final int accessibility_custom_action_8 = 2131361857;
    public static final int accessibility_custom_action_9 = 2131361858;
    public static final int action_container = 2131361875;
    public static final int action_divider = 2131361877;
    public static final int action_image = 2131361880;
    public static final int action_text = 2131361890;
    public static final int actions = 2131361891;
    public static final int async = 2131361985;
    public static final int blocking = 2131362345;
    public static final int bottom = 2131362369;
    public static final int chronometer = 2131362482;
    /**
     * Holds the same value, 2131362541, as LayoutMarkIds.common_key_mark_inflate_layout_name;
     * changing only one of them makes the two fields differ.
     */
    public static final int common_key_mark_inflate_layout_name = 2131362541;
    public static final int dialog_button = 2131362661;
    public static final int end = 2131362767;
    public static final int forever = 2131362854;
    public static final int icon = 2131362973;
    public static final int icon_group = 2131362976;
    public static final int info = 2131362993;
    public static final int italic = 2131363004;
    public static final int item_touch_helper_previous_elevation = 2131363078;
    /**
     * The four fields sharing the key_for_view_ubt prefix take consecutive values from 2131363176
     * to 2131363179.
     */
    public static final int key_for_view_ubt_properties = 2131363176;
    public static final int key_for_view_ubt_properties_is_visible = 2131363177;
    public static final int key_for_view_ubt_properties_test = 2131363178;
    public static final int key_for_view_ubt_traceid = 2131363179;
    public static final int left = 2131363201;
    public static final int line1 = 2131363240;
    public static final int line3 = 2131363243;
    public static final int none = 2131363505;
    public static final int normal = 2131363508;
    public static final int notification_background = 2131363514;
    public static final int notification_main_column = 2131363515;
    public static final int notification_main_column_container = 2131363516;
    public static final int right = 2131363758;
    public static final int right_icon = 2131363769;
    public static final int right_side = 2131363770;
    public static final int start = 2131363961;
    /**
     * The tag_ fields run from 2131364031 to 2131364042, and no field here holds 2131364035 to
     * 2131364037 or 2131364039.
     */
    public static final int tag_accessibility_actions = 2131364031;
    public static final int tag_accessibility_clickable_spans = 2131364032;
    public static final int tag_accessibility_heading = 2131364033;
    public static final int tag_accessibility_pane_title = 2131364034;
    public static final int tag_screen_reader_focusable = 2131364038;
    public static final int tag_transition_group = 2131364040;
    public static final int tag_unhandled_key_event_manager = 2131364041;
    public static final int tag_unhandled_key_listeners = 2131364042;
    public static final int text = 2131364052;
    public static final int text2 = 2131364053;
    public static final int time = 2131364075;
    public static final int title = 2131364082;
    public static final int top = 2131364105;
    /**
     * From here to the end the 35 values run without a gap from 2131364119 to 2131364153, mixing
     * the two kinds of field; trace_for_exposure, for example, holds 2131364121 in its
     * declaration, while 2131364120 and 2131364123 on either side come from the static block.
     */
    public static final int trace_choose_trace_environment;
    public static final int trace_choose_xlog_environment;
    public static final int trace_for_exposure = 2131364121;
    public static final int trace_for_exposure_key = 2131364122;
    public static final int trace_id_key_bind_data_callback;
    public static final int trace_id_key_bind_page_data_bundle;
    public static final int trace_id_key_bind_page_data_callback;
    public static final int trace_id_key_bind_trace_data;
    public static final int trace_id_key_for_fragment_status;
    public static final int trace_id_key_for_mark;
    public static final int trace_id_key_for_page_traceid;
    /**
     * Stays a compile-time constant at 2131364130, between trace_id_key_for_page_traceid
     * (2131364129) and the inline trace_id_key_for_view_ubt_source (2131364131).
     */
    public static final int trace_id_key_for_page_trackid = 2131364130;
    public static final int trace_id_key_for_view_ubt_source = 2131364131;
    public static final int trace_id_key_has_multi_same_sub_view;
    public static final int trace_id_key_is_lock_screen;
    /**
     * Its inline value 2131364134 sits between the static-block values 2131364133 and 2131364135.
     */
    public static final int trace_id_key_is_same_view = 2131364134;
    public static final int trace_id_key_pop_class_name;
    public static final int trace_log_tag;
    public static final int trace_mark_view_is_page_root_view;
    /**
     * Its inline value 2131364138 sits between the static-block values 2131364137 and 2131364139.
     */
    public static final int trace_mark_window_is_dialog_or_pp_view = 2131364138;
    public static final int trace_record_fragment_id;
    public static final int trace_record_fragment_title;
    public static final int trace_record_layout_file_id;
    public static final int trace_record_module_type;
    public static final int trace_record_page_class_current;
    public static final int trace_switch_ksh_trace_data_debug;
    public static final int trace_switch_ksh_trace_debug;
    public static final int trace_trace_debug;
    public static final int trace_trace_release;
    public static final int trace_trace_uat;
    public static final int trace_tv_close_dialog;
    public static final int trace_tv_trace_clear_cache;
    public static final int trace_xlog_debug;
    public static final int trace_xlog_release;
    public static final int trace_xlog_uat;

    static {
        // Each blank final field above must be assigned exactly once in this block, or the class
        // fails to compile. Reading any of these fields first runs class initialization, which
        // carries out these assignments in order.
        trace_choose_trace_environment = 2131364119;
        trace_choose_xlog_environment = 2131364120;
        trace_id_key_bind_data_callback = 2131364123;
        trace_id_key_bind_page_data_bundle = 2131364124;
        trace_id_key_bind_page_data_callback = 2131364125;
        trace_id_key_bind_trace_data = 2131364126;
        trace_id_key_for_fragment_status = 2131364127;
        trace_id_key_for_mark = 2131364128;
        trace_id_key_for_page_traceid = 2131364129;
        trace_id_key_has_multi_same_sub_view = 2131364132;
        trace_id_key_is_lock_screen = 2131364133;
        trace_id_key_pop_class_name = 2131364135;
        trace_log_tag = 2131364136;
        trace_mark_view_is_page_root_view = 2131364137;
        trace_record_fragment_id = 2131364139;
        trace_record_fragment_title = 2131364140;
        trace_record_layout_file_id = 2131364141;
        trace_record_module_type = 2131364142;
        trace_record_page_class_current = 2131364143;
        trace_switch_ksh_trace_data_debug = 2131364144;
        trace_switch_ksh_trace_debug = 2131364145;
        trace_trace_debug = 2131364146;
        trace_trace_release = 2131364147;
        trace_trace_uat = 2131364148;
        trace_tv_close_dialog = 2131364149;
        trace_tv_trace_clear_cache = 2131364150;
        trace_xlog_debug = 2131364151;
        trace_xlog_release = 2131364152;
        trace_xlog_uat = 2131364153;
    }
}
