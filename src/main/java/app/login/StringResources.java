/*
 * Named int constants, one per text entry, used in place of bare numbers. Entries are declared in
 * alphabetical order and their values rise strictly in that same order, so no two entries share a
 * value. Values run consecutively within a prefix group, with gaps between groups. Every entry
 * except login_froze is a compile-time constant; login_froze is assigned in the static initializer
 * and so is read at run time.
 */
package app.login;

public final class StringResources {
    /**
     * Static final ints with literal initializers are copied by the Java compiler into every class
     * that reads them. Editing a number here therefore does not reach callers that are already
     * compiled until they are rebuilt. The abc_ entries form an unbroken run of 27 values, from
     * 2131886081 to 2131886107.
     */
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
    public static final int abc_menu_alt_shortcut_label = 2131886089;
    public static final int abc_menu_ctrl_shortcut_label = 2131886090;
    public static final int abc_menu_delete_shortcut_label = 2131886091;
    public static final int abc_menu_enter_shortcut_label = 2131886092;
    public static final int abc_menu_function_shortcut_label = 2131886093;
    public static final int abc_menu_meta_shortcut_label = 2131886094;
    public static final int abc_menu_shift_shortcut_label = 2131886095;
    public static final int abc_menu_space_shortcut_label = 2131886096;
    public static final int abc_menu_sym_shortcut_label = 2131886097;
    public static final int abc_prepend_shortcut_label = 2131886098;
    public static final int abc_search_hint = 2131886099;
    public static final int abc_searchview_description_clear = 2131886100;
    public static final int abc_searchview_description_query = 2131886101;
    public static final int abc_searchview_description_search = 2131886102;
    public static final int abc_searchview_description_submit = 2131886103;
    public static final int abc_searchview_description_voice = 2131886104;
    public static final int abc_shareactionprovider_share_with = 2131886105;
    public static final int abc_shareactionprovider_share_with_application = 2131886106;
    public static final int abc_toolbar_collapse_description = 2131886107;
    /**
     * app_name and appbar_scrolling_view_behavior fall outside that run, 81 and then 15 above the
     * previous value.
     */
    public static final int app_name = 2131886188;
    public static final int appbar_scrolling_view_behavior = 2131886203;
    /**
     * These two names differ only by an underscore, yet they are distinct constants with adjacent
     * values. Both are plain ints, so passing one in place of the other still compiles.
     */
    public static final int bottom_sheet_behavior = 2131886887;
    public static final int bottomsheet_action_expand_halfway = 2131886888;
    /**
     * The three character_counter_ entries take the consecutive values 2131886902 to 2131886904.
     */
    public static final int character_counter_content_description = 2131886902;
    public static final int character_counter_overflowed_content_description = 2131886903;
    public static final int character_counter_pattern = 2131886904;
    public static final int chip_text = 2131886908;
    public static final int clear_text_end_icon_content_description = 2131886911;
    public static final int error_icon_content_description = 2131886973;
    public static final int exposed_dropdown_menu_content_description = 2131886980;
    public static final int fab_transformation_scrim_behavior = 2131886981;
    public static final int fab_transformation_sheet_behavior = 2131886982;
    /**
     * The seven gt4_ entries run consecutively from 2131886989 to 2131886995.
     */
    public static final int gt4_device_not_supported = 2131886989;
    public static final int gt4_parameter_config_error = 2131886990;
    public static final int gt4_user_cancel = 2131886991;
    public static final int gt4_web_callback_error = 2131886992;
    public static final int gt4_web_view_load_error = 2131886993;
    public static final int gt4_web_view_load_timeout = 2131886994;
    public static final int gt4_web_view_ssl_error = 2131886995;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886999;
    public static final int icon_content_description = 2131887022;
    public static final int item_view_role_description = 2131887034;
    /**
     * login_froze, declared just below, is a blank final. Java requires the static initializer to
     * assign it exactly once, or the class does not compile.
     */
    public static final int login_already_bind = 2131887274;
    public static final int login_froze;
    /**
     * The material_ entries are 20 consecutive values, 2131887319 to 2131887338. The mtrl_ group
     * starts 3 higher, at 2131887341.
     */
    public static final int material_clock_display_divider = 2131887319;
    public static final int material_clock_toggle_content_description = 2131887320;
    public static final int material_hour_selection = 2131887321;
    public static final int material_hour_suffix = 2131887322;
    public static final int material_minute_selection = 2131887323;
    public static final int material_minute_suffix = 2131887324;
    public static final int material_motion_easing_accelerated = 2131887325;
    public static final int material_motion_easing_decelerated = 2131887326;
    public static final int material_motion_easing_emphasized = 2131887327;
    public static final int material_motion_easing_linear = 2131887328;
    public static final int material_motion_easing_standard = 2131887329;
    public static final int material_slider_range_end = 2131887330;
    public static final int material_slider_range_start = 2131887331;
    public static final int material_timepicker_am = 2131887332;
    public static final int material_timepicker_clock_mode_description = 2131887333;
    public static final int material_timepicker_hour = 2131887334;
    public static final int material_timepicker_minute = 2131887335;
    public static final int material_timepicker_pm = 2131887336;
    public static final int material_timepicker_select_time = 2131887337;
    public static final int material_timepicker_text_input_mode_description = 2131887338;
    /**
     * The 35 mtrl_ entries run without a gap from 2131887341 to 2131887375, in the same order as
     * their names.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887341;
    public static final int mtrl_chip_close_icon_content_description = 2131887342;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887343;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887344;
    public static final int mtrl_picker_a11y_next_month = 2131887345;
    public static final int mtrl_picker_a11y_prev_month = 2131887346;
    public static final int mtrl_picker_announce_current_selection = 2131887347;
    public static final int mtrl_picker_cancel = 2131887348;
    public static final int mtrl_picker_confirm = 2131887349;
    public static final int mtrl_picker_date_header_selected = 2131887350;
    public static final int mtrl_picker_date_header_title = 2131887351;
    public static final int mtrl_picker_date_header_unselected = 2131887352;
    public static final int mtrl_picker_day_of_week_column_header = 2131887353;
    public static final int mtrl_picker_invalid_format = 2131887354;
    public static final int mtrl_picker_invalid_format_example = 2131887355;
    public static final int mtrl_picker_invalid_format_use = 2131887356;
    public static final int mtrl_picker_invalid_range = 2131887357;
    public static final int mtrl_picker_navigate_to_year_description = 2131887358;
    public static final int mtrl_picker_out_of_range = 2131887359;
    public static final int mtrl_picker_range_header_only_end_selected = 2131887360;
    public static final int mtrl_picker_range_header_only_start_selected = 2131887361;
    public static final int mtrl_picker_range_header_selected = 2131887362;
    public static final int mtrl_picker_range_header_title = 2131887363;
    public static final int mtrl_picker_range_header_unselected = 2131887364;
    public static final int mtrl_picker_save = 2131887365;
    public static final int mtrl_picker_text_input_date_hint = 2131887366;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887367;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887368;
    public static final int mtrl_picker_text_input_day_abbr = 2131887369;
    public static final int mtrl_picker_text_input_month_abbr = 2131887370;
    public static final int mtrl_picker_text_input_year_abbr = 2131887371;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887372;
    public static final int mtrl_picker_toggle_to_day_selection = 2131887373;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887374;
    public static final int mtrl_picker_toggle_to_year_selection = 2131887375;
    /**
     * The password_ and path_ entries share one run of five values, 2131887409 to 2131887413.
     */
    public static final int password_toggle_content_description = 2131887409;
    public static final int path_password_eye = 2131887410;
    public static final int path_password_eye_mask_strike_through = 2131887411;
    public static final int path_password_eye_mask_visible = 2131887412;
    public static final int path_password_strike_through = 2131887413;
    /**
     * The two qcommon_ entries are adjacent values.
     */
    public static final int qcommon_agree_permission = 2131887452;
    public static final int qcommon_permission_go_set = 2131887453;
    /**
     * search_menu_title and the last entry each stand alone, separated by gaps from their
     * neighbours.
     */
    public static final int search_menu_title = 2131887460;
    public static final int status_bar_notification_info_overflow = 2131887500;

    // Assigned at class initialization rather than as a compile-time constant.
    static {
        // Because this value is not a constant expression, login_froze cannot serve as a switch
        // case label or an annotation value. Each use reads the field after the class is
        // initialized. The value 2131887286 still fits the ascending order, between
        // login_already_bind and the material_ run.
        login_froze = 2131887286;
    }
}
