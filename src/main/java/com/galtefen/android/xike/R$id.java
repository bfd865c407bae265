/*
 * Holds the integer identifiers of view-ID resources, one public static final int per name, for
 * Android calls that take a view ID, such as findViewById. Each value follows the Android resource
 * identifier layout: a package byte in the top 8 bits, a type byte next, and a 16-bit entry index
 * at the bottom. Every value here shares the prefix 0x7f0a, and the entry indexes run 0x0000 to
 * 0x016c without gaps, in the character-code order of the names. There are no methods and no
 * mutable state. Because the fields are compile-time constants, code that reads them gets the
 * numbers inlined and must be rebuilt whenever they change.
 */
package com.galtefen.android.xike;

/**
 * The class is final and has no instance members, so it is only a namespace for constants; nothing
 * here needs construction or call order. Since each field is a constant variable in the Java
 * sense, its value can serve as a case label in a switch over view IDs. Readers of these fields
 * compile the literal value into their own code instead of loading it at run time.
 */
public final class R$id {
    /**
     * This entry has index zero, so its value shows the bare prefix. Splitting it: id >>> 24 gives
     * 0x7f, the package byte; (id >>> 16) & 0xFF gives 0x0a, the type byte every field in this
     * class shares; id & 0xFFFF gives 0x0000. Because the top bit is clear, every value here is a
     * positive int, so none equals View.NO_ID (-1).
     */
    public static final int ALT = 0x7f0a0000;

    /**
     * Names are ordered by raw character code, not by case-insensitive spelling. "BOTTOM_END"
     * (0x0001) precedes "BOTTOM_START" (0x0002) because 'E' (0x45) is below 'S' (0x53).
     * "BOTTOM_START" then precedes "Backward" (0x0003) because the second letters compare as 'O'
     * (0x4F) against 'a' (0x61).
     */
    public static final int BOTTOM_END = 0x7f0a0001;

    public static final int BOTTOM_START = 0x7f0a0002;

    public static final int Backward = 0x7f0a0003;

    public static final int BaseQuickAdapter_databinding_support = 0x7f0a0004;

    public static final int BaseQuickAdapter_dragging_support = 0x7f0a0005;

    public static final int BaseQuickAdapter_swiping_support = 0x7f0a0006;

    public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0007;

    /**
     * "CTRL" takes 0x0008 directly after the four "BaseQuickAdapter_..." entries, which end at
     * 0x0007. The first letters 'B' and 'C' decide the order, so every name beginning with 'B'
     * comes before any name beginning with 'C'.
     */
    public static final int CTRL = 0x7f0a0008;

    public static final int Clear = 0x7f0a0009;

    public static final int CropOverlayView = 0x7f0a000a;

    public static final int FUNCTION = 0x7f0a000b;

    public static final int FixedBehind = 0x7f0a000c;

    public static final int FixedFront = 0x7f0a000d;

    public static final int Forward = 0x7f0a000e;

    public static final int ImageView_image = 0x7f0a000f;

    public static final int META = 0x7f0a0010;

    public static final int MatchLayout = 0x7f0a0011;

    public static final int NO_DEBUG = 0x7f0a0012;

    public static final int SHIFT = 0x7f0a0013;

    public static final int SHOW_ALL = 0x7f0a0014;

    public static final int SHOW_PATH = 0x7f0a0015;

    public static final int SHOW_PROGRESS = 0x7f0a0016;

    public static final int SYM = 0x7f0a0017;

    public static final int Scale = 0x7f0a0018;

    public static final int TOP_END = 0x7f0a0019;

    public static final int TOP_START = 0x7f0a001a;

    /**
     * "Translate" at 0x001b is the last name that begins with a capital letter. The next entry,
     * "aboutAppIv", starts the lowercase run at 0x001c because every capital letter (0x41 to 0x5A)
     * sorts below every lowercase letter (0x61 to 0x7A). Adding a capitalised name therefore
     * shifts every lowercase value up by one.
     */
    public static final int Translate = 0x7f0a001b;

    public static final int aboutAppIv = 0x7f0a001c;

    public static final int aboutAppVersionTv = 0x7f0a001d;

    public static final int aboutWeCl = 0x7f0a001e;

    public static final int aboutWeTv = 0x7f0a001f;

    public static final int accelerate = 0x7f0a0020;

    public static final int accessibility_action_clickable_span = 0x7f0a0021;

    public static final int accessibility_area_tv = 0x7f0a0022;

    /**
     * The numbered custom-action entries run from 0x0023 to 0x0042, which is 66 - 35 + 1 = 32
     * values, one for each suffix 0 through 31. They are ordered as strings, not as numbers, so a
     * suffix cannot be turned into an offset from this first value.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0023;

    public static final int accessibility_custom_action_1 = 0x7f0a0024;

    /**
     * This is an example of string ordering for numbered names. "_10" sorts right after "_1"
     * (0x0024) because '0' (0x30) is compared before the length, so it gets 0x0025. "_2" comes
     * only after "_19" and lands at 0x002f, not at 0x0023 + 2 = 0x0025.
     */
    public static final int accessibility_custom_action_10 = 0x7f0a0025;

    public static final int accessibility_custom_action_11 = 0x7f0a0026;

    public static final int accessibility_custom_action_12 = 0x7f0a0027;

    public static final int accessibility_custom_action_13 = 0x7f0a0028;

    public static final int accessibility_custom_action_14 = 0x7f0a0029;

    public static final int accessibility_custom_action_15 = 0x7f0a002a;

    public static final int accessibility_custom_action_16 = 0x7f0a002b;

    public static final int accessibility_custom_action_17 = 0x7f0a002c;

    public static final int accessibility_custom_action_18 = 0x7f0a002d;

    public static final int accessibility_custom_action_19 = 0x7f0a002e;

    public static final int accessibility_custom_action_2 = 0x7f0a002f;

    public static final int accessibility_custom_action_20 = 0x7f0a0030;

    public static final int accessibility_custom_action_21 = 0x7f0a0031;

    public static final int accessibility_custom_action_22 = 0x7f0a0032;

    public static final int accessibility_custom_action_23 = 0x7f0a0033;

    public static final int accessibility_custom_action_24 = 0x7f0a0034;

    public static final int accessibility_custom_action_25 = 0x7f0a0035;

    public static final int accessibility_custom_action_26 = 0x7f0a0036;

    public static final int accessibility_custom_action_27 = 0x7f0a0037;

    public static final int accessibility_custom_action_28 = 0x7f0a0038;

    public static final int accessibility_custom_action_29 = 0x7f0a0039;

    public static final int accessibility_custom_action_3 = 0x7f0a003a;

    public static final int accessibility_custom_action_30 = 0x7f0a003b;

    public static final int accessibility_custom_action_31 = 0x7f0a003c;

    public static final int accessibility_custom_action_4 = 0x7f0a003d;

    public static final int accessibility_custom_action_5 = 0x7f0a003e;

    public static final int accessibility_custom_action_6 = 0x7f0a003f;

    public static final int accessibility_custom_action_7 = 0x7f0a0040;

    public static final int accessibility_custom_action_8 = 0x7f0a0041;

    /**
     * "_9" closes the numbered run at 0x0042 because '9' (0x39) is the highest digit. The next
     * name, "accessibility_setting_tv" (0x0043), follows because 's' (0x73) is above 'c' (0x63) at
     * the first position where they differ.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a0042;

    public static final int accessibility_setting_tv = 0x7f0a0043;

    public static final int accountIv = 0x7f0a0044;

    public static final int accountLabelTv = 0x7f0a0045;

    public static final int accountRV = 0x7f0a0046;

    /**
     * "action0" (0x0047) leads the action group because the digit '0' (0x30) sorts below 'D'
     * (0x44) in "actionDown". The camel-case names then run through "actionUp" (0x004a) before
     * "action_bar" (0x004b), because 'U' (0x55) is below the underscore (0x5F).
     */
    public static final int action0 = 0x7f0a0047;

    public static final int actionDown = 0x7f0a0048;

    public static final int actionDownUp = 0x7f0a0049;

    public static final int actionUp = 0x7f0a004a;

    public static final int action_bar = 0x7f0a004b;

    public static final int action_bar_activity_content = 0x7f0a004c;

    public static final int action_bar_container = 0x7f0a004d;

    public static final int action_bar_root = 0x7f0a004e;

    public static final int action_bar_spinner = 0x7f0a004f;

    public static final int action_bar_subtitle = 0x7f0a0050;

    public static final int action_bar_title = 0x7f0a0051;

    public static final int action_clear = 0x7f0a0052;

    public static final int action_container = 0x7f0a0053;

    public static final int action_context_bar = 0x7f0a0054;

    public static final int action_divider = 0x7f0a0055;

    public static final int action_download = 0x7f0a0056;

    public static final int action_favorite = 0x7f0a0057;

    public static final int action_image = 0x7f0a0058;

    public static final int action_menu_divider = 0x7f0a0059;

    public static final int action_menu_presenter = 0x7f0a005a;

    public static final int action_mode_bar = 0x7f0a005b;

    public static final int action_mode_bar_stub = 0x7f0a005c;

    public static final int action_mode_close_button = 0x7f0a005d;

    public static final int action_printf_domain = 0x7f0a005e;

    public static final int action_printf_ip = 0x7f0a005f;

    public static final int action_settings = 0x7f0a0060;

    public static final int action_share = 0x7f0a0061;

    public static final int action_text = 0x7f0a0062;

    /**
     * "actions" (0x0063) follows every "action_" name, ending with "action_text" at 0x0062. The
     * character after "action" is '_' (0x5F) in those names and 's' (0x73) here, so all
     * underscore-joined names come first.
     */
    public static final int actions = 0x7f0a0063;

    public static final int activeContainer = 0x7f0a0064;

    /**
     * "activit_photo_selected_folders_container_fl" is used exactly as spelled. At the eighth
     * character it compares '_' (0x5F) with the 'y' (0x79) of "activity_...", so it takes 0x0065
     * ahead of "activity_chooser_view_content" at 0x0066. A change to its spelling would move it
     * and renumber its neighbours.
     */
    public static final int activit_photo_selected_folders_container_fl = 0x7f0a0065;

    public static final int activity_chooser_view_content = 0x7f0a0066;

    public static final int activity_class_eye_care_layer = 0x7f0a0067;

    public static final int activity_cloud_video_container = 0x7f0a0068;

    public static final int activity_dialog_question_tool = 0x7f0a0069;

    public static final int activity_dialog_timer_pad = 0x7f0a006a;

    public static final int activity_live_active_container = 0x7f0a006b;

    public static final int activity_live_background_iv = 0x7f0a006c;

    public static final int activity_live_countdown_view = 0x7f0a006d;

    public static final int activity_live_room_lottery_anim_pad = 0x7f0a006e;

    public static final int activity_live_room_lottery_pad = 0x7f0a006f;

    public static final int activity_live_room_new_message_reminder_container = 0x7f0a0070;

    public static final int activity_live_room_pad_background = 0x7f0a0071;

    public static final int activity_live_room_pad_room_chat_container = 0x7f0a0072;

    public static final int activity_live_room_pad_room_error_container = 0x7f0a0073;

    public static final int activity_live_room_pad_room_full_screen_container = 0x7f0a0074;

    public static final int activity_live_room_pad_room_interaction_container = 0x7f0a0075;

    public static final int activity_live_room_pad_room_main_video_container = 0x7f0a0076;

    public static final int activity_live_room_pad_room_ppt_container = 0x7f0a0077;

    public static final int activity_live_room_pad_room_right_container = 0x7f0a0078;

    public static final int activity_live_room_pad_room_speaker_video_container = 0x7f0a0079;

    public static final int activity_live_room_pad_room_top_container = 0x7f0a007a;

    public static final int activity_live_room_pad_room_top_parent = 0x7f0a007b;

    public static final int activity_live_room_pad_room_videos_container = 0x7f0a007c;

    public static final int activity_live_room_pad_shop_container = 0x7f0a007d;

    public static final int activity_live_room_pad_shop_explain_container = 0x7f0a007e;

    public static final int activity_live_room_ppt_manage = 0x7f0a007f;

    public static final int activity_live_room_red_packet_pad = 0x7f0a0080;

    public static final int activity_live_room_root_container = 0x7f0a0081;

    public static final int activity_live_room_video_preview = 0x7f0a0082;

    public static final int activity_live_toolbox = 0x7f0a0083;

    public static final int activity_photo_edit_crop_photo = 0x7f0a0084;

    public static final int activity_photo_selected_folders_list = 0x7f0a0085;

    public static final int activity_photo_selected_photos_list = 0x7f0a0086;

    public static final int activity_photo_selected_preview_tv = 0x7f0a0087;

    public static final int activity_photo_selected_toggle_folders_tv = 0x7f0a0088;

    public static final int activity_photo_selected_toggler_folder_container_ll = 0x7f0a0089;

    public static final int activity_preview_bottom_bar = 0x7f0a008a;

    public static final int activity_preview_photos_checkbox = 0x7f0a008b;

    /**
     * Worked position check: "add" is entry 0x008c, which is 140 decimal. That means exactly 140
     * names sort before it, all of them beginning with a capital letter or with "a" followed by a
     * letter below 'd'.
     */
    public static final int add = 0x7f0a008c;

    public static final int addTeacherCl = 0x7f0a008d;

    public static final int addTeacherLabelTv = 0x7f0a008e;

    public static final int addTeacherScCl = 0x7f0a008f;

    public static final int addTeacherXgnCl = 0x7f0a0090;

    public static final int agreeBtn = 0x7f0a0091;

    public static final int agreementCl = 0x7f0a0092;

    public static final int album_empty_view = 0x7f0a0093;

    public static final int album_item_iv = 0x7f0a0094;

    public static final int album_item_tv = 0x7f0a0095;

    public static final int album_recycler = 0x7f0a0096;

    public static final int album_selected_icon_iv = 0x7f0a0097;

    public static final int alertTitle = 0x7f0a0098;

    public static final int aligned = 0x7f0a0099;

    public static final int all = 0x7f0a009a;

    public static final int allPlayLayout = 0x7f0a009b;

    public static final int allStates = 0x7f0a009c;

    public static final int alphaBg = 0x7f0a009d;

    public static final int alphabetic_options = 0x7f0a009e;

    public static final int alphabetic_options_background = 0x7f0a009f;

    public static final int always = 0x7f0a00a0;

    public static final int anchorArrowIv = 0x7f0a00a1;

    public static final int anchor_layout = 0x7f0a00a2;

    public static final int anim_ppt_error_description = 0x7f0a00a3;

    public static final int anim_ppt_error_negative_btn = 0x7f0a00a4;

    public static final int anim_ppt_error_positive_btn = 0x7f0a00a5;

    public static final int anim_ppt_error_suggestion = 0x7f0a00a6;

    public static final int animateToEnd = 0x7f0a00a7;

    public static final int animateToStart = 0x7f0a00a8;

    public static final int animatorVm = 0x7f0a00a9;

    public static final int announcementScroll = 0x7f0a00aa;

    public static final int announcement_exit = 0x7f0a00ab;

    public static final int answer1Tv = 0x7f0a00ac;

    public static final int answer2Tv = 0x7f0a00ad;

    /**
     * The answer entries decode the same way. For 0x7f0a00ae, id & 0xFFFF gives 0x00ae, which is
     * 174. The three "answer3Tv" values, 0x00ae to 0x00b0, are consecutive, so a loop could step
     * through them by adding 1. That only holds while no new name sorts between them.
     */
    public static final int answer3Tv1 = 0x7f0a00ae;

    public static final int answer3Tv2 = 0x7f0a00af;

    public static final int answer3Tv3 = 0x7f0a00b0;

    public static final int answer4Tv1 = 0x7f0a00b1;

    public static final int answer4Tv2 = 0x7f0a00b2;

    public static final int answer5Tv1 = 0x7f0a00b3;

    public static final int answer5Tv2 = 0x7f0a00b4;

    public static final int answer_detail_click_container = 0x7f0a00b5;

    public static final int answer_menu_tv = 0x7f0a00b6;

    public static final int answer_result_click_container = 0x7f0a00b7;

    public static final int answer_result_header_container = 0x7f0a00b8;

    public static final int antiClockwise = 0x7f0a00b9;

    public static final int anticipate = 0x7f0a00ba;

    public static final int appBarLayout = 0x7f0a00bb;

    public static final int appDevGroup = 0x7f0a00bc;

    public static final int appUpdateCl = 0x7f0a00bd;

    public static final int arc = 0x7f0a00be;

    public static final int arrowIcon = 0x7f0a00bf;

    public static final int asConfigured = 0x7f0a00c0;

    public static final int async = 0x7f0a00c1;

    public static final int audio_cover_container = 0x7f0a00c2;

    public static final int audio_cover_iv = 0x7f0a00c3;

    public static final int auto = 0x7f0a00c4;

    public static final int autoComplete = 0x7f0a00c5;

    public static final int autoCompleteToEnd = 0x7f0a00c6;

    public static final int autoCompleteToStart = 0x7f0a00c7;

    public static final int automatic = 0x7f0a00c8;

    public static final int avatarBgIv = 0x7f0a00c9;

    public static final int avatarIv = 0x7f0a00ca;

    public static final int avatarListRv = 0x7f0a00cb;

    public static final int avatar_iv = 0x7f0a00cc;

    public static final int award_medal_iv = 0x7f0a00cd;

    public static final int award_medal_text = 0x7f0a00ce;

    public static final int award_start_iv = 0x7f0a00cf;

    public static final int award_view = 0x7f0a00d0;

    public static final int back_background_view = 0x7f0a00d1;

    public static final int back_camera_button = 0x7f0a00d2;

    public static final int back_iv = 0x7f0a00d3;

    public static final int badgeVm = 0x7f0a00d4;

    public static final int barChart = 0x7f0a00d5;

    public static final int barrier = 0x7f0a00d6;

    public static final int base_answer_divider_line = 0x7f0a00d7;

    public static final int base_answer_title_container = 0x7f0a00d8;

    public static final int base_bluetooth_recyclerView = 0x7f0a00d9;

    public static final int base_common_toast_icon = 0x7f0a00da;

    public static final int base_common_toast_main_container = 0x7f0a00db;

    public static final int base_common_toast_shadow_container = 0x7f0a00dc;

    public static final int base_common_toast_text = 0x7f0a00dd;

    public static final int base_course_common_upload_time = 0x7f0a00de;

    public static final int base_course_file_item_cloud_container = 0x7f0a00df;

    public static final int base_course_file_item_cloud_delete = 0x7f0a00e0;

    public static final int base_course_file_item_cloud_more = 0x7f0a00e1;

    public static final int base_course_file_item_cloud_play = 0x7f0a00e2;

    public static final int base_course_file_item_cloud_size = 0x7f0a00e3;

    public static final int base_course_file_item_cloud_upload_time = 0x7f0a00e4;

    public static final int base_course_file_item_delete_homework = 0x7f0a00e5;

    public static final int base_course_file_item_delete_uploading = 0x7f0a00e6;

    public static final int base_course_file_item_doc_container = 0x7f0a00e7;

    public static final int base_course_file_item_doc_delete = 0x7f0a00e8;

    public static final int base_course_file_item_doc_is_relate = 0x7f0a00e9;

    public static final int base_course_file_item_doc_more = 0x7f0a00ea;

    public static final int base_course_file_item_doc_play = 0x7f0a00eb;

    public static final int base_course_file_item_doc_preview = 0x7f0a00ec;

    public static final int base_course_file_item_doc_size = 0x7f0a00ed;

    public static final int base_course_file_item_doc_user_name = 0x7f0a00ee;

    public static final int base_course_file_item_download = 0x7f0a00ef;

    public static final int base_course_file_item_download_progress = 0x7f0a00f0;

    public static final int base_course_file_item_fail_dir = 0x7f0a00f1;

    public static final int base_course_file_item_homework_container = 0x7f0a00f2;

    public static final int base_course_file_item_homework_guide_view = 0x7f0a00f3;

    public static final int base_course_file_item_homework_more = 0x7f0a00f4;

    public static final int base_course_file_item_homework_upload_time = 0x7f0a00f5;

    public static final int base_course_file_item_homework_upload_user_name = 0x7f0a00f6;

    public static final int base_course_file_item_icon = 0x7f0a00f7;

    public static final int base_course_file_item_name = 0x7f0a00f8;

    public static final int base_course_file_item_name_container = 0x7f0a00f9;

    public static final int base_course_file_item_open_file = 0x7f0a00fa;

    public static final int base_course_file_item_play_homework = 0x7f0a00fb;

    public static final int base_course_file_item_preview_homework = 0x7f0a00fc;

    public static final int base_course_file_item_re_upload = 0x7f0a00fd;

    public static final int base_course_file_item_size_homework = 0x7f0a00fe;

    public static final int base_course_file_item_state = 0x7f0a00ff;

    public static final int base_course_file_item_sticky_icon = 0x7f0a0100;

    public static final int base_course_file_item_upload_by_normal = 0x7f0a0101;

    public static final int base_course_file_item_upload_cancel = 0x7f0a0102;

    public static final int base_course_file_item_uploading_container = 0x7f0a0103;

    public static final int base_course_ware_title = 0x7f0a0104;

    public static final int base_courseware_container = 0x7f0a0105;

    public static final int base_courseware_header = 0x7f0a0106;

    public static final int base_courseware_upload_anim_container = 0x7f0a0107;

    public static final int base_courseware_upload_close_window = 0x7f0a0108;

    public static final int base_courseware_upload_content_divider_line = 0x7f0a0109;

    public static final int base_courseware_upload_static_container = 0x7f0a010a;

    public static final int base_courseware_upload_tips = 0x7f0a010b;

    public static final int base_dialog_root = 0x7f0a010c;

    public static final int base_dialog_title_close_iv = 0x7f0a010d;

    public static final int base_dialog_title_content_container = 0x7f0a010e;

    public static final int base_dialog_title_divider_line = 0x7f0a010f;

    public static final int base_dialog_title_text = 0x7f0a0110;

    public static final int base_error_fragment_negative_btn = 0x7f0a0111;

    public static final int base_error_fragment_positive_btn = 0x7f0a0112;

    public static final int base_error_main_container = 0x7f0a0113;

    public static final int base_file_translate_error_container = 0x7f0a0114;

    public static final int base_file_translate_error_msg = 0x7f0a0115;

    public static final int base_message_send_btn = 0x7f0a0116;

    public static final int base_message_send_et = 0x7f0a0117;

    /**
     * The four "base_red_packet_num_time_" entries take 0x011b through 0x011e in suffix order.
     * With single-digit suffixes, string order and numeric order agree. A fifth suffix such as
     * "_10" would sort between "_1" and "_2" and break that agreement.
     */
    public static final int base_red_packet_bt_start = 0x7f0a0118;

    public static final int base_red_packet_num_input = 0x7f0a0119;

    public static final int base_red_packet_num_suggest = 0x7f0a011a;

    public static final int base_red_packet_num_time_1 = 0x7f0a011b;

    public static final int base_red_packet_num_time_2 = 0x7f0a011c;

    public static final int base_red_packet_num_time_3 = 0x7f0a011d;

    public static final int base_red_packet_num_time_4 = 0x7f0a011e;

    public static final int base_red_packet_result_close_iv = 0x7f0a011f;

    public static final int base_red_packet_result_divider_view = 0x7f0a0120;

    public static final int base_red_packet_result_title_tv = 0x7f0a0121;

    public static final int base_red_packet_score_input = 0x7f0a0122;

    public static final int base_red_packet_score_suggest = 0x7f0a0123;

    public static final int base_red_packet_time_container = 0x7f0a0124;

    public static final int base_red_packet_time_title = 0x7f0a0125;

    public static final int base_toolbar_text_setting_bold = 0x7f0a0126;

    public static final int base_toolbar_text_setting_color_container = 0x7f0a0127;

    public static final int base_toolbar_text_setting_container = 0x7f0a0128;

    public static final int base_toolbar_text_setting_divide_line = 0x7f0a0129;

    /**
     * "base_toolbar_text_setting_size_selector_preview" and "..._sizes" (0x012a, 0x012b) come
     * before "base_toolbar_text_setting_sizes" at 0x012c. After the shared "size", the first two
     * have '_' (0x5F) and the third has 's' (0x73).
     */
    public static final int base_toolbar_text_setting_size_selector_preview = 0x7f0a012a;

    public static final int base_toolbar_text_setting_size_selector_sizes = 0x7f0a012b;

    public static final int base_toolbar_text_setting_sizes = 0x7f0a012c;

    public static final int base_toolbar_text_setting_sizes_container = 0x7f0a012d;

    public static final int base_toolbar_text_setting_sizes_divider_line = 0x7f0a012e;

    public static final int base_toolbar_text_setting_text_size = 0x7f0a012f;

    public static final int base_toolbar_text_setting_tilt = 0x7f0a0130;

    public static final int base_webview = 0x7f0a0131;

    public static final int base_window_title_close = 0x7f0a0132;

    public static final int base_window_title_icon = 0x7f0a0133;

    public static final int base_window_title_name = 0x7f0a0134;

    /**
     * "baseline" (0x0135) follows the whole "base_" family ending at 0x0134 because 'l' (0x6C) is
     * above '_' (0x5F) at the fifth character. Every "base_..." constant would shift if a name
     * were inserted anywhere earlier in the order.
     */
    public static final int baseline = 0x7f0a0135;

    public static final int beauty_tv = 0x7f0a0136;

    public static final int beginOnFirstDraw = 0x7f0a0137;

    public static final int beginning = 0x7f0a0138;

    public static final int bestChoice = 0x7f0a0139;

    public static final int bgIv = 0x7f0a013a;

    public static final int bg_enable = 0x7f0a013b;

    public static final int bg_select = 0x7f0a013c;

    /**
     * "big" (0x013d) comes after "bg_enable" and "bg_select" because the second letters compare as
     * 'i' (0x69) against 'g' (0x67). Mixed-case names such as "bgIv" (0x013a) sort ahead of
     * "bg_..." names because 'I' (0x49) is below '_' (0x5F).
     */
    public static final int big = 0x7f0a013d;

    /**
     * The nine "bjplayer_" entries, 0x013e through 0x0146, precede every "bjy_" entry because 'p'
     * (0x70) is below 'y' (0x79). Within the group, "bjplayer_iv_..." leads because 'i' is the
     * lowest first letter after the shared prefix.
     */
    public static final int bjplayer_iv_ppt_room_outline_page = 0x7f0a013e;

    public static final int bjplayer_ppt_place_holder = 0x7f0a013f;

    public static final int bjplayer_ppt_room_out_line_item_container = 0x7f0a0140;

    public static final int bjplayer_ppt_room_out_line_text_container = 0x7f0a0141;

    public static final int bjplayer_rl_room_outline_container = 0x7f0a0142;

    public static final int bjplayer_rv_fl = 0x7f0a0143;

    public static final int bjplayer_tv_ppt_name = 0x7f0a0144;

    public static final int bjplayer_tv_ppt_room_outline_name = 0x7f0a0145;

    public static final int bjplayer_tv_ppt_room_outline_time = 0x7f0a0146;

    public static final int bjy_base_answering_question_options_line_1 = 0x7f0a0147;

    public static final int bjy_base_answering_question_options_line_2 = 0x7f0a0148;

    public static final int bjy_base_device_testing_dialog_background = 0x7f0a0149;

    public static final int bjy_base_device_testing_dialog_content_tv = 0x7f0a014a;

    public static final int bjy_base_device_testing_dialog_negative_btn = 0x7f0a014b;

    public static final int bjy_base_device_testing_dialog_positive_btn = 0x7f0a014c;

    public static final int bjy_base_device_testing_dialog_title_tv = 0x7f0a014d;

    public static final int bjy_base_device_testing_fragment_container = 0x7f0a014e;

    public static final int bjy_base_device_testing_give_up_tv = 0x7f0a014f;

    public static final int bjy_base_device_testing_progress_bar = 0x7f0a0150;

    public static final int bjy_base_fragment_device_testing_camera_another = 0x7f0a0151;

    public static final int bjy_base_fragment_device_testing_camera_check_iv = 0x7f0a0152;

    public static final int bjy_base_fragment_device_testing_camera_check_result_iv = 0x7f0a0153;

    public static final int bjy_base_fragment_device_testing_camera_current = 0x7f0a0154;

    public static final int bjy_base_fragment_device_testing_camera_description_tv = 0x7f0a0155;

    public static final int bjy_base_fragment_device_testing_camera_drop_down_iv = 0x7f0a0156;

    public static final int bjy_base_fragment_device_testing_camera_name_container = 0x7f0a0157;

    public static final int bjy_base_fragment_device_testing_camera_negative_btn = 0x7f0a0158;

    public static final int bjy_base_fragment_device_testing_camera_not_connect = 0x7f0a0159;

    public static final int bjy_base_fragment_device_testing_camera_positive_btn = 0x7f0a015a;

    public static final int bjy_base_fragment_device_testing_camera_preview = 0x7f0a015b;

    public static final int bjy_base_fragment_device_testing_client_title_tv = 0x7f0a015c;

    public static final int bjy_base_fragment_device_testing_client_tv = 0x7f0a015d;

    /**
     * "bjy_base_fragment_device_testing_container" at 0x015e sits between "..._client_tv" (0x015d)
     * and "..._download_loading" (0x015f). After 'c', it compares 'o' (0x6F) with the 'l' (0x6C)
     * of "client", and 'c' is below 'd'.
     */
    public static final int bjy_base_fragment_device_testing_container = 0x7f0a015e;

    public static final int bjy_base_fragment_device_testing_download_loading = 0x7f0a015f;

    public static final int bjy_base_fragment_device_testing_download_title_tv = 0x7f0a0160;

    public static final int bjy_base_fragment_device_testing_download_tv = 0x7f0a0161;

    public static final int bjy_base_fragment_device_testing_iv_container = 0x7f0a0162;

    public static final int bjy_base_fragment_device_testing_line_1 = 0x7f0a0163;

    public static final int bjy_base_fragment_device_testing_line_2 = 0x7f0a0164;

    public static final int bjy_base_fragment_device_testing_line_3 = 0x7f0a0165;

    public static final int bjy_base_fragment_device_testing_mic_check_iv = 0x7f0a0166;

    public static final int bjy_base_fragment_device_testing_mic_check_result_iv = 0x7f0a0167;

    public static final int bjy_base_fragment_device_testing_mic_description_tv = 0x7f0a0168;

    public static final int bjy_base_fragment_device_testing_mic_name_tv = 0x7f0a0169;

    public static final int bjy_base_fragment_device_testing_mic_negative_btn = 0x7f0a016a;

    public static final int bjy_base_fragment_device_testing_mic_positive_btn = 0x7f0a016b;

    /**
     * This is the last entry, at 0x016c (364), so the class holds 365 constants. The 16-bit entry
     * field allows up to 0xFFFF, so the type still has plenty of room. A new name that sorts
     * before this one would shift this value to 0x016d.
     */
    public static final int bjy_base_fragment_device_testing_mic_tip_tv = 0x7f0a016c;
}
