/*
 * Holds one int constant for each string resource name, so code can pick a string by a
 * compile-time name instead of a raw number. There are 1546 constants, from 0x7f120000 to
 * 0x7f120609 with no gaps, and their order matches ASCII order of the names. Because the values
 * rise strictly, no two names share a value. All fields are public static final int set to
 * literals, so javac copies each value into any caller compiled against it, and changing a value
 * here has no effect on already-compiled callers until they are rebuilt.
 */
package com.galtefen.android.xike;

/** Maps string resource names to numeric IDs. */
public final class R$string {

  /**
   * Lowest value in the table. Every later name is exactly one higher than the name before it, so
   * a name's value is 0x7f120000 plus its position in the sorted list. For example,
   * abc_action_bar_home_description comes next and gets 0x7f120001.
   */
  public static final int a_cache = 0x7f120000;

  /**
   * This sorts after a_cache because the second characters are compared first, and '_' (0x5F) is
   * lower than 'b' (0x62). This shows that the order is byte order and not a natural-language sort
   * that ignores punctuation.
   */
  public static final int abc_action_bar_home_description = 0x7f120001;

  public static final int abc_action_bar_up_description = 0x7f120002;

  public static final int abc_action_menu_overflow_description = 0x7f120003;

  public static final int abc_action_mode_done = 0x7f120004;

  public static final int abc_activity_chooser_view_see_all = 0x7f120005;

  public static final int abc_activitychooserview_choose_application = 0x7f120006;

  public static final int abc_capital_off = 0x7f120007;

  public static final int abc_capital_on = 0x7f120008;

  public static final int abc_menu_alt_shortcut_label = 0x7f120009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f12000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f12000c;

  public static final int abc_menu_function_shortcut_label = 0x7f12000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f12000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f12000f;

  public static final int abc_menu_space_shortcut_label = 0x7f120010;

  public static final int abc_menu_sym_shortcut_label = 0x7f120011;

  public static final int abc_prepend_shortcut_label = 0x7f120012;

  public static final int abc_search_hint = 0x7f120013;

  public static final int abc_searchview_description_clear = 0x7f120014;

  public static final int abc_searchview_description_query = 0x7f120015;

  public static final int abc_searchview_description_search = 0x7f120016;

  public static final int abc_searchview_description_submit = 0x7f120017;

  public static final int abc_searchview_description_voice = 0x7f120018;

  public static final int abc_shareactionprovider_share_with = 0x7f120019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12001a;

  public static final int abc_toolbar_collapse_description = 0x7f12001b;

  public static final int about_app_company_name = 0x7f12001c;

  public static final int about_app_company_name_old = 0x7f12001d;

  public static final int about_app_customer_service_phone = 0x7f12001e;

  public static final int about_app_customer_service_time = 0x7f12001f;

  public static final int about_app_customer_service_title = 0x7f120020;

  public static final int about_app_icp_number = 0x7f120021;

  public static final int about_app_permission_list = 0x7f120022;

  public static final int about_app_privacy_policy = 0x7f120023;

  public static final int about_app_privacy_policy_buy = 0x7f120024;

  public static final int about_app_privacy_policy_child = 0x7f120025;

  public static final int about_app_privacy_third_sdk = 0x7f120026;

  public static final int about_app_service_policy = 0x7f120027;

  public static final int about_app_show_certification_content = 0x7f120028;

  public static final int about_app_title_permission_list = 0x7f120029;

  public static final int about_app_title_user_policy_title = 0x7f12002a;

  public static final int about_app_title_user_privacy_child = 0x7f12002b;

  public static final int about_app_title_user_privacy_policy = 0x7f12002c;

  public static final int about_app_title_user_privacy_third_sdk = 0x7f12002d;

  public static final int about_app_user_info_policy_child = 0x7f12002e;

  public static final int about_app_version_code = 0x7f12002f;

  public static final int about_custom_service = 0x7f120030;

  public static final int about_custom_service_tips = 0x7f120031;

  public static final int action_clear = 0x7f120032;

  public static final int action_printf_domain = 0x7f120033;

  public static final int action_printf_ip = 0x7f120034;

  public static final int action_settings = 0x7f120035;

  public static final int agree_permission = 0x7f120036;

  public static final int androidx_startup = 0x7f120037;

  public static final int anim_ppt_error_reload = 0x7f120038;

  public static final int anim_ppt_error_skip_anim = 0x7f120039;

  public static final int anim_ppt_error_suggestion_over_time = 0x7f12003a;

  public static final int app_add_teacher_btn_name = 0x7f12003b;

  public static final int app_add_teacher_label_sc = 0x7f12003c;

  public static final int app_add_teacher_label_xgn = 0x7f12003d;

  public static final int app_add_teacher_lesson_tips = 0x7f12003e;

  public static final int app_add_teacher_tips = 0x7f12003f;

  public static final int app_force_update_title = 0x7f120040;

  public static final int app_lesson_live_end = 0x7f120041;

  public static final int app_lesson_live_enter = 0x7f120042;

  public static final int app_lesson_live_flag = 0x7f120043;

  public static final int app_lesson_live_footer_tips = 0x7f120044;

  public static final int app_lesson_live_label_living = 0x7f120045;

  public static final int app_lesson_live_more_lesson = 0x7f120046;

  public static final int app_lesson_live_not_report_tips = 0x7f120047;

  public static final int app_lesson_live_not_start = 0x7f120048;

  public static final int app_lesson_live_not_start_tips = 0x7f120049;

  public static final int app_lesson_live_plan = 0x7f12004a;

  public static final int app_lesson_live_playback_tips = 0x7f12004b;

  public static final int app_lesson_live_show_playback = 0x7f12004c;

  public static final int app_lesson_live_start_time = 0x7f12004d;

  public static final int app_lesson_live_start_time_soon = 0x7f12004e;

  public static final int app_lesson_live_started = 0x7f12004f;

  public static final int app_lesson_live_step_finish = 0x7f120050;

  public static final int app_lesson_live_step_into = 0x7f120051;

  public static final int app_lesson_live_step_live = 0x7f120052;

  public static final int app_lesson_live_to_room = 0x7f120053;

  public static final int app_lesson_live_view_playback = 0x7f120054;

  public static final int app_mine_id_copy_success = 0x7f120055;

  public static final int app_mine_nickname_default = 0x7f120056;

  public static final int app_mine_photo_from_album = 0x7f120057;

  public static final int app_mine_photo_take_photo = 0x7f120058;

  public static final int app_mine_sex_man = 0x7f120059;

  public static final int app_mine_sex_woman = 0x7f12005a;

  public static final int app_mine_user_add_teacher = 0x7f12005b;

  public static final int app_mine_user_custom_service_label = 0x7f12005c;

  public static final int app_mine_user_exchange_title = 0x7f12005d;

  public static final int app_mine_user_id_label = 0x7f12005e;

  public static final int app_mine_user_info_edit_nickname_hint = 0x7f12005f;

  public static final int app_mine_user_info_edit_nickname_title = 0x7f120060;

  public static final int app_mine_user_info_edit_save = 0x7f120061;

  public static final int app_mine_user_info_job_label = 0x7f120062;

  public static final int app_mine_user_info_nickname_label = 0x7f120063;

  public static final int app_mine_user_info_not_fill = 0x7f120064;

  public static final int app_mine_user_info_sex_label = 0x7f120065;

  public static final int app_mine_user_info_title = 0x7f120066;

  public static final int app_mine_user_order_title = 0x7f120067;

  public static final int app_mine_user_phone_label = 0x7f120068;

  public static final int app_mine_user_setting_label = 0x7f120069;

  public static final int app_mine_user_shop = 0x7f12006a;

  public static final int app_mine_user_wechat_subscription_title = 0x7f12006b;

  /**
   * A name that is a prefix of another sorts first. Here app_name (0x7f12006c) is followed by
   * app_name_zh (0x7f12006d).
   */
  public static final int app_name = 0x7f12006c;

  public static final int app_name_zh = 0x7f12006d;

  public static final int app_update_cancel = 0x7f12006e;

  public static final int app_update_confirm = 0x7f12006f;

  public static final int app_update_download_fail = 0x7f120070;

  public static final int app_update_download_success = 0x7f120071;

  public static final int app_update_downloading = 0x7f120072;

  public static final int app_update_force_label = 0x7f120073;

  public static final int app_update_item_label = 0x7f120074;

  public static final int app_update_latest_tips = 0x7f120075;

  public static final int app_update_select_label = 0x7f120076;

  public static final int app_update_start_download = 0x7f120077;

  public static final int app_update_start_downloading = 0x7f120078;

  public static final int app_update_title = 0x7f120079;

  public static final int app_update_upscale_label = 0x7f12007a;

  public static final int appbar_scrolling_view_behavior = 0x7f12007b;

  public static final int avatar_upload_fail_tips = 0x7f12007c;

  public static final int base_active_user_is_max = 0x7f12007d;

  public static final int base_all_user = 0x7f12007e;

  public static final int base_answer_not_join = 0x7f12007f;

  public static final int base_answer_publish = 0x7f120080;

  public static final int base_answer_record_not_choices = 0x7f120081;

  public static final int base_answer_record_use_time = 0x7f120082;

  public static final int base_answer_revoke = 0x7f120083;

  public static final int base_answerer_choose_question = 0x7f120084;

  public static final int base_answerer_count = 0x7f120085;

  public static final int base_answerer_countdown = 0x7f120086;

  public static final int base_answerer_countdown_suffix = 0x7f120087;

  public static final int base_answerer_detail = 0x7f120088;

  public static final int base_answerer_end = 0x7f120089;

  public static final int base_answerer_endanswer = 0x7f12008a;

  public static final int base_answerer_endtime_close = 0x7f12008b;

  public static final int base_answerer_endtime_countdown = 0x7f12008c;

  public static final int base_answerer_judgement = 0x7f12008d;

  public static final int base_answerer_judgement_error = 0x7f12008e;

  public static final int base_answerer_modify = 0x7f12008f;

  public static final int base_answerer_myanswer = 0x7f120090;

  public static final int base_answerer_publish_count = 0x7f120091;

  public static final int base_answerer_publish_submit_count = 0x7f120092;

  public static final int base_answerer_record = 0x7f120093;

  public static final int base_answerer_remark_hint = 0x7f120094;

  public static final int base_answerer_right = 0x7f120095;

  public static final int base_answerer_right_rate = 0x7f120096;

  public static final int base_answerer_setting_edit_tip = 0x7f120097;

  public static final int base_answerer_show_answer = 0x7f120098;

  public static final int base_answerer_submit = 0x7f120099;

  public static final int base_answerer_submit_count = 0x7f12009a;

  public static final int base_answerer_submit_fail = 0x7f12009b;

  public static final int base_answerer_submit_success = 0x7f12009c;

  public static final int base_answerer_type = 0x7f12009d;

  public static final int base_answering_close_remind = 0x7f12009e;

  public static final int base_back = 0x7f12009f;

  public static final int base_bonus_points = 0x7f1200a0;

  public static final int base_bonus_points_endless = 0x7f1200a1;

  public static final int base_bonus_points_group_total = 0x7f1200a2;

  public static final int base_bonus_points_ramain = 0x7f1200a3;

  public static final int base_bonus_points_rank = 0x7f1200a4;

  public static final int base_bouns_points_help_tip_1 = 0x7f1200a5;

  public static final int base_bouns_points_help_tip_2 = 0x7f1200a6;

  public static final int base_bouns_points_help_tip_3 = 0x7f1200a7;

  public static final int base_bouns_points_help_tip_4 = 0x7f1200a8;

  public static final int base_bouns_points_help_tip_5 = 0x7f1200a9;

  public static final int base_bouns_points_not_enough_tip = 0x7f1200aa;

  public static final int base_cancel = 0x7f1200ab;

  public static final int base_class_not_start_tips = 0x7f1200ac;

  public static final int base_confirm = 0x7f1200ad;

  public static final int base_course_manage_anim_file = 0x7f1200ae;

  public static final int base_course_manage_anim_file_des_hint = 0x7f1200af;

  public static final int base_course_manage_cancel_download = 0x7f1200b0;

  public static final int base_course_manage_cancel_transfer_reminder = 0x7f1200b1;

  public static final int base_course_manage_cancel_upload = 0x7f1200b2;

  public static final int base_course_manage_class_tab = 0x7f1200b3;

  public static final int base_course_manage_cloud_tab = 0x7f1200b4;

  public static final int base_course_manage_delete_confirm = 0x7f1200b5;

  public static final int base_course_manage_delete_doc_reminder = 0x7f1200b6;

  public static final int base_course_manage_delete_homework_reminder = 0x7f1200b7;

  public static final int base_course_manage_dir_record_root = 0x7f1200b8;

  public static final int base_course_manage_download_failed = 0x7f1200b9;

  public static final int base_course_manage_enable_student_upload = 0x7f1200ba;

  public static final int base_course_manage_error_description = 0x7f1200bb;

  public static final int base_course_manage_file_type_not_support_play = 0x7f1200bc;

  public static final int base_course_manage_has_open_doc = 0x7f1200bd;

  public static final int base_course_manage_homework_search_hint = 0x7f1200be;

  public static final int base_course_manage_homework_support_remind_text = 0x7f1200bf;

  public static final int base_course_manage_homework_tab = 0x7f1200c0;

  public static final int base_course_manage_item_delete = 0x7f1200c1;

  public static final int base_course_manage_item_download = 0x7f1200c2;

  public static final int base_course_manage_item_play = 0x7f1200c3;

  public static final int base_course_manage_no_file = 0x7f1200c4;

  public static final int base_course_manage_no_homework_file = 0x7f1200c5;

  public static final int base_course_manage_no_search_file = 0x7f1200c6;

  public static final int base_course_manage_no_search_homework_file = 0x7f1200c7;

  public static final int base_course_manage_normal_file = 0x7f1200c8;

  public static final int base_course_manage_normal_file_des_hint = 0x7f1200c9;

  public static final int base_course_manage_relate_warning_hint = 0x7f1200ca;

  public static final int base_course_manage_search_hint = 0x7f1200cb;

  public static final int base_course_manage_select_file = 0x7f1200cc;

  public static final int base_course_manage_upload_fail_please_reupload = 0x7f1200cd;

  public static final int base_course_manage_upload_file = 0x7f1200ce;

  public static final int base_course_manage_upload_hint = 0x7f1200cf;

  public static final int base_course_manage_upload_homework_file = 0x7f1200d0;

  public static final int base_course_manage_upload_image = 0x7f1200d1;

  public static final int base_course_manage_upload_state_ok = 0x7f1200d2;

  public static final int base_course_manage_upload_state_translate_failed = 0x7f1200d3;

  public static final int base_course_manage_upload_state_translating = 0x7f1200d4;

  public static final int base_course_manage_upload_state_upload_failed = 0x7f1200d5;

  public static final int base_course_manage_upload_state_uploading = 0x7f1200d6;

  public static final int base_custom_judgement_hint = 0x7f1200d7;

  public static final int base_detail_no_data = 0x7f1200d8;

  public static final int base_do_not_remind = 0x7f1200d9;

  public static final int base_edit = 0x7f1200da;

  public static final int base_edit_again = 0x7f1200db;

  public static final int base_group_rank = 0x7f1200dc;

  public static final int base_h5_play_mode_practice = 0x7f1200dd;

  public static final int base_has_know = 0x7f1200de;

  public static final int base_live_ascamera_liveapp_enter = 0x7f1200df;

  public static final int base_live_ascamera_media = 0x7f1200e0;

  public static final int base_live_ascamera_screen_share = 0x7f1200e1;

  public static final int base_live_ble_disconnect_by_hand = 0x7f1200e2;

  public static final int base_live_ble_gps_open_tips = 0x7f1200e3;

  public static final int base_live_ble_open_tips = 0x7f1200e4;

  public static final int base_live_bluetooth = 0x7f1200e5;

  public static final int base_live_cancel = 0x7f1200e6;

  public static final int base_live_chat_filtered = 0x7f1200e7;

  public static final int base_live_class_end_le = 0x7f1200e8;

  public static final int base_live_close = 0x7f1200e9;

  public static final int base_live_confirm = 0x7f1200ea;

  public static final int base_live_definition_360p = 0x7f1200eb;

  public static final int base_live_definition_720p = 0x7f1200ec;

  public static final int base_live_definition_high = 0x7f1200ed;

  public static final int base_live_definition_low = 0x7f1200ee;

  public static final int base_live_enter_deny = 0x7f1200ef;

  public static final int base_live_enter_room = 0x7f1200f0;

  public static final int base_live_host_unknow = 0x7f1200f1;

  public static final int base_live_i_know = 0x7f1200f2;

  public static final int base_live_i_know_ok = 0x7f1200f3;

  public static final int base_live_leave_room = 0x7f1200f4;

  public static final int base_live_leave_room_teacher = 0x7f1200f5;

  public static final int base_live_leave_room_teacher_class_start = 0x7f1200f6;

  public static final int base_live_login_conflict = 0x7f1200f7;

  public static final int base_live_mobile_network_confirm = 0x7f1200f8;

  public static final int base_live_mobile_network_hint = 0x7f1200f9;

  public static final int base_live_mobile_network_hint_less = 0x7f1200fa;

  public static final int base_live_no_camera_permission = 0x7f1200fb;

  public static final int base_live_no_data = 0x7f1200fc;

  public static final int base_live_no_history_msg = 0x7f1200fd;

  public static final int base_live_not_connected = 0x7f1200fe;

  public static final int base_live_open = 0x7f1200ff;

  public static final int base_live_open_main_camera = 0x7f120100;

  public static final int base_live_other_devices = 0x7f120101;

  public static final int base_live_override_error = 0x7f120102;

  public static final int base_live_reconnect = 0x7f120103;

  public static final int base_live_reconnect_tip = 0x7f120104;

  public static final int base_live_retry = 0x7f120105;

  public static final int base_live_retry_suggestion = 0x7f120106;

  public static final int base_live_roll_call_again = 0x7f120107;

  public static final int base_live_roll_call_again_count_down = 0x7f120108;

  public static final int base_live_roll_call_answer = 0x7f120109;

  public static final int base_live_roll_call_count_down = 0x7f12010a;

  public static final int base_live_roll_call_count_down_result = 0x7f12010b;

  public static final int base_live_roll_call_count_down_setting = 0x7f12010c;

  public static final int base_live_roll_call_result_answer_count = 0x7f12010d;

  public static final int base_live_roll_call_result_not_answer_count = 0x7f12010e;

  public static final int base_live_roll_call_start = 0x7f12010f;

  public static final int base_live_roll_call_student_answering = 0x7f120110;

  /**
   * The numeric suffixes here happen to be in numeric order too, because 10s, 20s, 30s and 60s all
   * have two digits, so comparing them character by character gives 0x7f120111 through 0x7f120114.
   */
  public static final int base_live_roll_call_time_10s = 0x7f120111;

  public static final int base_live_roll_call_time_20s = 0x7f120112;

  public static final int base_live_roll_call_time_30s = 0x7f120113;

  public static final int base_live_roll_call_time_60s = 0x7f120114;

  public static final int base_live_scanner_camera_end = 0x7f120115;

  public static final int base_live_scanner_camera_liveapp_tip = 0x7f120116;

  public static final int base_live_scanner_camera_start = 0x7f120117;

  public static final int base_live_scanner_deny = 0x7f120118;

  public static final int base_live_scanner_ext_camera_end_tip = 0x7f120119;

  public static final int base_live_sweet_hint = 0x7f12011a;

  public static final int base_live_teacher_in_error = 0x7f12011b;

  public static final int base_live_usb_awake_tips = 0x7f12011c;

  public static final int base_live_usb_disconnect_by_hand = 0x7f12011d;

  public static final int base_live_writing_board_connect_success = 0x7f12011e;

  public static final int base_live_writing_board_lose_connection = 0x7f12011f;

  public static final int base_live_writing_board_lose_connection_tips = 0x7f120120;

  public static final int base_my = 0x7f120121;

  public static final int base_my_bonus_points = 0x7f120122;

  public static final int base_my_group = 0x7f120123;

  public static final int base_my_group_rank = 0x7f120124;

  public static final int base_my_rank = 0x7f120125;

  public static final int base_rank = 0x7f120126;

  public static final int base_rank_infix = 0x7f120127;

  public static final int base_rank_select_top_all = 0x7f120128;

  public static final int base_rank_unknown = 0x7f120129;

  public static final int base_ranking_group_all = 0x7f12012a;

  public static final int base_ranking_group_default = 0x7f12012b;

  public static final int base_ranking_group_name = 0x7f12012c;

  public static final int base_ranking_score = 0x7f12012d;

  public static final int base_red_packet_again = 0x7f12012e;

  public static final int base_red_packet_num = 0x7f12012f;

  public static final int base_red_packet_num_hint = 0x7f120130;

  public static final int base_red_packet_num_suggest = 0x7f120131;

  public static final int base_red_packet_score = 0x7f120132;

  public static final int base_red_packet_score_hint = 0x7f120133;

  public static final int base_red_packet_score_suggest = 0x7f120134;

  /**
   * Suffixes are compared as text, not as numbers. second10, second15 and second20 come before
   * second5 because '5' is greater than both '1' and '2'. That gives second5 the value 0x7f120138,
   * which is higher than second20 at 0x7f120137.
   */
  public static final int base_red_packet_second10 = 0x7f120135;

  public static final int base_red_packet_second15 = 0x7f120136;

  public static final int base_red_packet_second20 = 0x7f120137;

  public static final int base_red_packet_second5 = 0x7f120138;

  public static final int base_red_packet_start = 0x7f120139;

  public static final int base_red_packet_time = 0x7f12013a;

  public static final int base_red_packet_time_over = 0x7f12013b;

  public static final int base_red_packet_title = 0x7f12013c;

  public static final int base_red_packet_watch_result = 0x7f12013d;

  public static final int base_request_permission_fail = 0x7f12013e;

  public static final int base_request_permission_success = 0x7f12013f;

  public static final int base_responder = 0x7f120140;

  public static final int base_responder_cancel = 0x7f120141;

  public static final int base_responder_count_down = 0x7f120142;

  public static final int base_responder_count_down_tip = 0x7f120143;

  public static final int base_responder_edit_again = 0x7f120144;

  public static final int base_responder_finish = 0x7f120145;

  public static final int base_responder_invite_answer = 0x7f120146;

  public static final int base_responder_nobody_rob = 0x7f120147;

  public static final int base_responder_nobody_rob_student = 0x7f120148;

  public static final int base_responder_publish = 0x7f120149;

  public static final int base_responder_publish_success = 0x7f12014a;

  public static final int base_responder_publish_tip = 0x7f12014b;

  public static final int base_responder_reset = 0x7f12014c;

  public static final int base_responder_review_record = 0x7f12014d;

  public static final int base_responder_revoke = 0x7f12014e;

  public static final int base_responder_student_prepare_tip = 0x7f12014f;

  public static final int base_responder_success = 0x7f120150;

  public static final int base_responder_winner_out = 0x7f120151;

  public static final int base_send = 0x7f120152;

  public static final int base_situation_ranking = 0x7f120153;

  public static final int base_situation_result = 0x7f120154;

  public static final int base_situation_rule_description = 0x7f120155;

  public static final int base_student_has_been_actived = 0x7f120156;

  public static final int base_timer_reset = 0x7f120157;

  public static final int base_timer_setted_answer = 0x7f120158;

  public static final int base_timer_setting_answer = 0x7f120159;

  public static final int base_tip_file_type_is_not_support = 0x7f12015a;

  public static final int base_tip_please_upload_ppt_or_pptx = 0x7f12015b;

  public static final int base_tip_upload_file_over_size = 0x7f12015c;

  public static final int base_tool_box_answerer = 0x7f12015d;

  public static final int base_tool_box_answerer_stu = 0x7f12015e;

  public static final int base_toolbar_text_size_default = 0x7f12015f;

  public static final int base_toolbox_answerer = 0x7f120160;

  public static final int base_toolbox_red_packet = 0x7f120161;

  public static final int base_toolbox_roll_call = 0x7f120162;

  public static final int base_toolbox_timer = 0x7f120163;

  public static final int base_ui_complete = 0x7f120164;

  public static final int base_ui_forbid_upload_ppt = 0x7f120165;

  public static final int base_ui_kickout_room = 0x7f120166;

  public static final int base_ui_loading_more_finish = 0x7f120167;

  public static final int base_ui_loading_more_loading = 0x7f120168;

  public static final int bit_rate = 0x7f120169;

  public static final int bjplayer_outline_page_index = 0x7f12016a;

  public static final int bjplayer_play_no_wifi = 0x7f12016b;

  public static final int bjplayer_still_play = 0x7f12016c;

  public static final int bjplayer_video_player_error_no_network = 0x7f12016d;

  public static final int bjplayer_video_rate_0_7 = 0x7f12016e;

  public static final int bjplayer_video_reload = 0x7f12016f;

  public static final int bjy_base_at_all = 0x7f120170;

  public static final int bjy_base_at_user = 0x7f120171;

  public static final int bjy_base_bluetooth = 0x7f120172;

  public static final int bjy_base_bluetooth_permission_tips = 0x7f120173;

  public static final int bjy_base_browser_close_btn_close = 0x7f120174;

  public static final int bjy_base_browser_close_center_tips = 0x7f120175;

  public static final int bjy_base_browser_input_url_tips = 0x7f120176;

  public static final int bjy_base_browser_not_open_tips = 0x7f120177;

  public static final int bjy_base_browser_publish = 0x7f120178;

  public static final int bjy_base_browser_publish_tips = 0x7f120179;

  public static final int bjy_base_browser_take_back = 0x7f12017a;

  public static final int bjy_base_browser_title = 0x7f12017b;

  public static final int bjy_base_camera_permission_tips = 0x7f12017c;

  public static final int bjy_base_cant_change_ppt_fail_tip = 0x7f12017d;

  public static final int bjy_base_chat_copy = 0x7f12017e;

  public static final int bjy_base_chat_delete = 0x7f12017f;

  public static final int bjy_base_chat_reference = 0x7f120180;

  public static final int bjy_base_chat_report = 0x7f120181;

  public static final int bjy_base_chat_revoke = 0x7f120182;

  public static final int bjy_base_choose_you_want_at = 0x7f120183;

  public static final int bjy_base_clear_all_dialog_confirm = 0x7f120184;

  public static final int bjy_base_clear_all_dialog_hint = 0x7f120185;

  public static final int bjy_base_clear_all_dialog_not_remind = 0x7f120186;

  public static final int bjy_base_clear_all_dialog_title = 0x7f120187;

  public static final int bjy_base_cloud_class = 0x7f120188;

  public static final int bjy_base_cloud_record = 0x7f120189;

  public static final int bjy_base_cloud_record_tips = 0x7f12018a;

  public static final int bjy_base_cloud_recording = 0x7f12018b;

  public static final int bjy_base_cloud_recording_dialog_title = 0x7f12018c;

  public static final int bjy_base_content_with_bracket = 0x7f12018d;

  public static final int bjy_base_default_content = 0x7f12018e;

  public static final int bjy_base_device_testing_camera = 0x7f12018f;

  public static final int bjy_base_device_testing_camera_back = 0x7f120190;

  public static final int bjy_base_device_testing_camera_can_look = 0x7f120191;

  public static final int bjy_base_device_testing_camera_confirm_question = 0x7f120192;

  public static final int bjy_base_device_testing_camera_front = 0x7f120193;

  public static final int bjy_base_device_testing_camera_no_look = 0x7f120194;

  public static final int bjy_base_device_testing_camera_no_look_as_question = 0x7f120195;

  public static final int bjy_base_device_testing_camera_not_found = 0x7f120196;

  public static final int bjy_base_device_testing_camera_question = 0x7f120197;

  public static final int bjy_base_device_testing_check_camera = 0x7f120198;

  public static final int bjy_base_device_testing_check_mic = 0x7f120199;

  public static final int bjy_base_device_testing_check_net = 0x7f12019a;

  public static final int bjy_base_device_testing_check_permission = 0x7f12019b;

  public static final int bjy_base_device_testing_check_speaker = 0x7f12019c;

  public static final int bjy_base_device_testing_client = 0x7f12019d;

  public static final int bjy_base_device_testing_continue = 0x7f12019e;

  public static final int bjy_base_device_testing_device_and_net_fail = 0x7f12019f;

  public static final int bjy_base_device_testing_device_fail = 0x7f1201a0;

  public static final int bjy_base_device_testing_download = 0x7f1201a1;

  public static final int bjy_base_device_testing_give_up = 0x7f1201a2;

  public static final int bjy_base_device_testing_ip = 0x7f1201a3;

  public static final int bjy_base_device_testing_ip_unknown = 0x7f1201a4;

  public static final int bjy_base_device_testing_mic = 0x7f1201a5;

  public static final int bjy_base_device_testing_mic_confirm_question = 0x7f1201a6;

  public static final int bjy_base_device_testing_mic_confirm_tip = 0x7f1201a7;

  public static final int bjy_base_device_testing_mic_default = 0x7f1201a8;

  public static final int bjy_base_device_testing_mic_no = 0x7f1201a9;

  public static final int bjy_base_device_testing_mic_other = 0x7f1201aa;

  public static final int bjy_base_device_testing_mic_question = 0x7f1201ab;

  public static final int bjy_base_device_testing_mic_tip = 0x7f1201ac;

  public static final int bjy_base_device_testing_mic_yes = 0x7f1201ad;

  public static final int bjy_base_device_testing_net_check_done = 0x7f1201ae;

  public static final int bjy_base_device_testing_net_fail = 0x7f1201af;

  public static final int bjy_base_device_testing_net_reconnect = 0x7f1201b0;

  public static final int bjy_base_device_testing_net_type = 0x7f1201b1;

  public static final int bjy_base_device_testing_net_unknown = 0x7f1201b2;

  public static final int bjy_base_device_testing_next_step = 0x7f1201b3;

  public static final int bjy_base_device_testing_oc = 0x7f1201b4;

  public static final int bjy_base_device_testing_quit_give_up = 0x7f1201b5;

  public static final int bjy_base_device_testing_quit_tip = 0x7f1201b6;

  public static final int bjy_base_device_testing_ready = 0x7f1201b7;

  public static final int bjy_base_device_testing_result_confirm_question = 0x7f1201b8;

  public static final int bjy_base_device_testing_result_confirm_tip = 0x7f1201b9;

  public static final int bjy_base_device_testing_result_end = 0x7f1201ba;

  public static final int bjy_base_device_testing_result_fail_tip1 = 0x7f1201bb;

  public static final int bjy_base_device_testing_result_fail_tip2 = 0x7f1201bc;

  public static final int bjy_base_device_testing_result_good = 0x7f1201bd;

  public static final int bjy_base_device_testing_result_good_tip1 = 0x7f1201be;

  public static final int bjy_base_device_testing_result_good_tip2 = 0x7f1201bf;

  public static final int bjy_base_device_testing_result_net_bad = 0x7f1201c0;

  public static final int bjy_base_device_testing_result_net_good = 0x7f1201c1;

  public static final int bjy_base_device_testing_result_net_normal = 0x7f1201c2;

  public static final int bjy_base_device_testing_result_net_terrible = 0x7f1201c3;

  public static final int bjy_base_device_testing_result_net_very_good = 0x7f1201c4;

  public static final int bjy_base_device_testing_result_oc = 0x7f1201c5;

  public static final int bjy_base_device_testing_result_ok = 0x7f1201c6;

  public static final int bjy_base_device_testing_result_retry = 0x7f1201c7;

  public static final int bjy_base_device_testing_result_title = 0x7f1201c8;

  public static final int bjy_base_device_testing_speaker = 0x7f1201c9;

  public static final int bjy_base_device_testing_speaker_confirm_question = 0x7f1201ca;

  public static final int bjy_base_device_testing_speaker_default = 0x7f1201cb;

  public static final int bjy_base_device_testing_speaker_is_playing = 0x7f1201cc;

  public static final int bjy_base_device_testing_speaker_no = 0x7f1201cd;

  public static final int bjy_base_device_testing_speaker_no_as_question = 0x7f1201ce;

  public static final int bjy_base_device_testing_speaker_other = 0x7f1201cf;

  public static final int bjy_base_device_testing_speaker_play_tip = 0x7f1201d0;

  public static final int bjy_base_device_testing_speaker_question = 0x7f1201d1;

  public static final int bjy_base_device_testing_speaker_yes = 0x7f1201d2;

  public static final int bjy_base_device_testing_start = 0x7f1201d3;

  public static final int bjy_base_device_testing_tip1 = 0x7f1201d4;

  public static final int bjy_base_device_testing_tip2 = 0x7f1201d5;

  public static final int bjy_base_device_testing_to_authorize = 0x7f1201d6;

  public static final int bjy_base_device_testing_try_to_connect = 0x7f1201d7;

  public static final int bjy_base_device_testing_upload = 0x7f1201d8;

  public static final int bjy_base_device_testing_welcome = 0x7f1201d9;

  public static final int bjy_base_discussion_chat_title = 0x7f1201da;

  public static final int bjy_base_end_class_check_study_report = 0x7f1201db;

  public static final int bjy_base_external_storage = 0x7f1201dc;

  public static final int bjy_base_external_storage_permission_tips = 0x7f1201dd;

  public static final int bjy_base_floating_chat_reward_cash_prefix = 0x7f1201de;

  public static final int bjy_base_floating_chat_reward_cash_suffix = 0x7f1201df;

  public static final int bjy_base_floating_chat_reward_gift_prefix = 0x7f1201e0;

  public static final int bjy_base_floating_window_permission_toast = 0x7f1201e1;

  public static final int bjy_base_floating_window_tip = 0x7f1201e2;

  public static final int bjy_base_frequent_error_line = 0x7f1201e3;

  public static final int bjy_base_frequent_error_switch_ppt = 0x7f1201e4;

  public static final int bjy_base_frequent_music_mode = 0x7f1201e5;

  public static final int bjy_base_full_screen = 0x7f1201e6;

  public static final int bjy_base_graphic_live_grid_layout = 0x7f1201e7;

  public static final int bjy_base_graphic_live_item_publisher = 0x7f1201e8;

  public static final int bjy_base_graphic_live_linear_layout = 0x7f1201e9;

  public static final int bjy_base_graphic_live_order = 0x7f1201ea;

  public static final int bjy_base_graphic_live_reverse_order = 0x7f1201eb;

  public static final int bjy_base_graphic_live_tab_text = 0x7f1201ec;

  public static final int bjy_base_live_answer_forbid = 0x7f1201ed;

  public static final int bjy_base_live_countdown_tip = 0x7f1201ee;

  public static final int bjy_base_live_end = 0x7f1201ef;

  public static final int bjy_base_live_not_start = 0x7f1201f0;

  public static final int bjy_base_living = 0x7f1201f1;

  public static final int bjy_base_living_risk = 0x7f1201f2;

  public static final int bjy_base_look_over = 0x7f1201f3;

  public static final int bjy_base_media_visitor_fail = 0x7f1201f4;

  public static final int bjy_base_mic_permission_tips = 0x7f1201f5;

  public static final int bjy_base_msg_update_wall = 0x7f1201f6;

  public static final int bjy_base_msg_update_wall_chat_tip = 0x7f1201f7;

  public static final int bjy_base_navigate_text = 0x7f1201f8;

  public static final int bjy_base_network_failure = 0x7f1201f9;

  public static final int bjy_base_notification_permission = 0x7f1201fa;

  public static final int bjy_base_notification_permission_tips = 0x7f1201fb;

  public static final int bjy_base_o2pay = 0x7f1201fc;

  public static final int bjy_base_open_later = 0x7f1201fd;

  public static final int bjy_base_open_now = 0x7f1201fe;

  public static final int bjy_base_open_page = 0x7f1201ff;

  public static final int bjy_base_overspread = 0x7f120200;

  public static final int bjy_base_pic_save_to_gallery = 0x7f120201;

  public static final int bjy_base_pip_tip = 0x7f120202;

  public static final int bjy_base_pk = 0x7f120203;

  public static final int bjy_base_pk_draw_tip = 0x7f120204;

  public static final int bjy_base_pk_vote = 0x7f120205;

  public static final int bjy_base_pk_vote_count = 0x7f120206;

  public static final int bjy_base_pk_vote_countdown = 0x7f120207;

  public static final int bjy_base_pk_vote_result = 0x7f120208;

  public static final int bjy_base_pk_voted = 0x7f120209;

  public static final int bjy_base_positive_text = 0x7f12020a;

  public static final int bjy_base_ppt = 0x7f12020b;

  public static final int bjy_base_ppt_from_teacher_tip = 0x7f12020c;

  public static final int bjy_base_report_reason = 0x7f12020d;

  public static final int bjy_base_request_open_mic_agree = 0x7f12020e;

  public static final int bjy_base_request_open_mic_deny = 0x7f12020f;

  public static final int bjy_base_request_open_mic_please_wait = 0x7f120210;

  public static final int bjy_base_retry = 0x7f120211;

  public static final int bjy_base_room_forbid_and_kick_permission_forbid = 0x7f120212;

  public static final int bjy_base_room_server_connect_tip = 0x7f120213;

  public static final int bjy_base_screen_share_audio_error_tip = 0x7f120214;

  public static final int bjy_base_screen_share_stop = 0x7f120215;

  public static final int bjy_base_screen_share_stop_title = 0x7f120216;

  public static final int bjy_base_screen_share_tip = 0x7f120217;

  public static final int bjy_base_screen_share_turn_on = 0x7f120218;

  public static final int bjy_base_screen_sharing = 0x7f120219;

  public static final int bjy_base_screenshot = 0x7f12021a;

  public static final int bjy_base_screenshot_save_to_gallery = 0x7f12021b;

  public static final int bjy_base_screenshot_save_to_gallery_error = 0x7f12021c;

  public static final int bjy_base_search = 0x7f12021d;

  public static final int bjy_base_seat_full_tip = 0x7f12021e;

  public static final int bjy_base_sell_explain = 0x7f12021f;

  public static final int bjy_base_sell_explaining = 0x7f120220;

  public static final int bjy_base_sell_price_prefix = 0x7f120221;

  public static final int bjy_base_setting_all_horizontal_mirror = 0x7f120222;

  public static final int bjy_base_setting_all_vertical_mirror = 0x7f120223;

  public static final int bjy_base_setting_auto_pip = 0x7f120224;

  public static final int bjy_base_setting_background_audio = 0x7f120225;

  public static final int bjy_base_setting_beauty = 0x7f120226;

  public static final int bjy_base_setting_bluetooth_devices = 0x7f120227;

  public static final int bjy_base_setting_camera = 0x7f120228;

  public static final int bjy_base_setting_camera_mirror = 0x7f120229;

  public static final int bjy_base_setting_camera_switch = 0x7f12022a;

  public static final int bjy_base_setting_camera_switch_back = 0x7f12022b;

  public static final int bjy_base_setting_camera_switch_front = 0x7f12022c;

  public static final int bjy_base_setting_cancel_mirror = 0x7f12022d;

  public static final int bjy_base_setting_change_ppt = 0x7f12022e;

  public static final int bjy_base_setting_change_ppt_allow = 0x7f12022f;

  public static final int bjy_base_setting_change_ppt_not_allow = 0x7f120230;

  public static final int bjy_base_setting_class_id = 0x7f120231;

  public static final int bjy_base_setting_connect = 0x7f120232;

  public static final int bjy_base_setting_copy_class_id = 0x7f120233;

  public static final int bjy_base_setting_copy_class_id_textview = 0x7f120234;

  public static final int bjy_base_setting_definition = 0x7f120235;

  /**
   * The same text comparison puts definition_1080 (0x7f120236) before definition_360 and
   * definition_720, because '1' < '3' < '7'.
   */
  public static final int bjy_base_setting_definition_1080 = 0x7f120236;

  public static final int bjy_base_setting_definition_360 = 0x7f120237;

  public static final int bjy_base_setting_definition_720 = 0x7f120238;

  public static final int bjy_base_setting_definition_high = 0x7f120239;

  public static final int bjy_base_setting_definition_low = 0x7f12023a;

  public static final int bjy_base_setting_definition_super_high = 0x7f12023b;

  public static final int bjy_base_setting_dermabrasion = 0x7f12023c;

  public static final int bjy_base_setting_forbid_all_audio = 0x7f12023d;

  public static final int bjy_base_setting_forbid_all_chat = 0x7f12023e;

  public static final int bjy_base_setting_forbid_raise_hands = 0x7f12023f;

  public static final int bjy_base_setting_link_down = 0x7f120240;

  public static final int bjy_base_setting_link_type_tcp = 0x7f120241;

  public static final int bjy_base_setting_link_type_udp = 0x7f120242;

  public static final int bjy_base_setting_link_up = 0x7f120243;

  public static final int bjy_base_setting_mic = 0x7f120244;

  public static final int bjy_base_setting_mirror = 0x7f120245;

  public static final int bjy_base_setting_music_mode = 0x7f120246;

  public static final int bjy_base_setting_music_mode_off = 0x7f120247;

  public static final int bjy_base_setting_music_mode_on = 0x7f120248;

  public static final int bjy_base_setting_off = 0x7f120249;

  public static final int bjy_base_setting_on = 0x7f12024a;

  public static final int bjy_base_setting_ppt_definition_original = 0x7f12024b;

  public static final int bjy_base_setting_ppt_definition_smooth = 0x7f12024c;

  public static final int bjy_base_setting_ppt_definition_tip = 0x7f12024d;

  public static final int bjy_base_setting_ppt_quality = 0x7f12024e;

  public static final int bjy_base_setting_ppt_remark = 0x7f12024f;

  public static final int bjy_base_setting_ppt_show_type = 0x7f120250;

  public static final int bjy_base_setting_ppt_view_type = 0x7f120251;

  public static final int bjy_base_setting_ppt_view_type_anim = 0x7f120252;

  public static final int bjy_base_setting_ppt_view_type_static = 0x7f120253;

  public static final int bjy_base_setting_see_teacher = 0x7f120254;

  public static final int bjy_base_setting_title = 0x7f120255;

  public static final int bjy_base_setting_type_camera = 0x7f120256;

  public static final int bjy_base_setting_type_courseware_related = 0x7f120257;

  public static final int bjy_base_setting_type_mic = 0x7f120258;

  public static final int bjy_base_setting_type_other = 0x7f120259;

  public static final int bjy_base_setting_type_room_beauty = 0x7f12025a;

  public static final int bjy_base_setting_type_room_control = 0x7f12025b;

  public static final int bjy_base_setting_whiteness = 0x7f12025c;

  public static final int bjy_base_share_screen_audio_off = 0x7f12025d;

  public static final int bjy_base_share_screen_audio_on = 0x7f12025e;

  public static final int bjy_base_share_screen_home = 0x7f12025f;

  public static final int bjy_base_show_empty_sell_list = 0x7f120260;

  public static final int bjy_base_show_hide_shop = 0x7f120261;

  public static final int bjy_base_show_no_shelf = 0x7f120262;

  public static final int bjy_base_show_on_sale = 0x7f120263;

  public static final int bjy_base_show_product_price = 0x7f120264;

  public static final int bjy_base_show_product_price_tip = 0x7f120265;

  public static final int bjy_base_show_shop_cancel_explain = 0x7f120266;

  public static final int bjy_base_show_shop_explain = 0x7f120267;

  public static final int bjy_base_show_shop_explain_before = 0x7f120268;

  public static final int bjy_base_show_shop_free = 0x7f120269;

  public static final int bjy_base_show_shop_search = 0x7f12026a;

  public static final int bjy_base_show_shop_search_hint = 0x7f12026b;

  public static final int bjy_base_show_shop_search_result = 0x7f12026c;

  public static final int bjy_base_show_shop_sort = 0x7f12026d;

  public static final int bjy_base_show_shop_sort_bottom = 0x7f12026e;

  public static final int bjy_base_show_shop_sort_drag_tip = 0x7f12026f;

  public static final int bjy_base_show_shop_sort_save = 0x7f120270;

  public static final int bjy_base_show_shop_sort_title = 0x7f120271;

  public static final int bjy_base_show_shop_sort_top = 0x7f120272;

  public static final int bjy_base_show_shop_turn_to_detail = 0x7f120273;

  public static final int bjy_base_show_shop_turn_to_not_on_sale = 0x7f120274;

  public static final int bjy_base_show_shop_turn_to_on_sale = 0x7f120275;

  public static final int bjy_base_show_show_shop = 0x7f120276;

  public static final int bjy_base_small_blackboard = 0x7f120277;

  public static final int bjy_base_someone_at_you = 0x7f120278;

  public static final int bjy_base_stop = 0x7f120279;

  public static final int bjy_base_stop_cloud_record = 0x7f12027a;

  public static final int bjy_base_student_can_operate = 0x7f12027b;

  public static final int bjy_base_submit = 0x7f12027c;

  public static final int bjy_base_submit_fail = 0x7f12027d;

  public static final int bjy_base_submit_success = 0x7f12027e;

  public static final int bjy_base_switch_link_type_error = 0x7f12027f;

  public static final int bjy_base_title_tips = 0x7f120280;

  public static final int bjy_base_toolbox_screen_share = 0x7f120281;

  public static final int bjy_base_toolbox_turntable = 0x7f120282;

  public static final int bjy_base_turn_off_users = 0x7f120283;

  public static final int bjy_base_video = 0x7f120284;

  public static final int bjy_base_window_loading_device_check_path = 0x7f120285;

  public static final int bjy_base_window_loading_device_checking = 0x7f120286;

  public static final int bjy_base_window_loading_device_fail = 0x7f120287;

  public static final int bjy_base_window_loading_enter_room = 0x7f120288;

  public static final int bjy_base_window_loading_exit = 0x7f120289;

  public static final int bjy_base_window_loading_net_and_device_fail = 0x7f12028a;

  public static final int bjy_base_window_loading_net_fail = 0x7f12028b;

  public static final int bjy_base_window_loading_progress = 0x7f12028c;

  public static final int bjy_base_window_loading_retry = 0x7f12028d;

  public static final int bjy_base_window_loading_tip = 0x7f12028e;

  public static final int bjy_base_window_loading_title = 0x7f12028f;

  public static final int bjy_base_zxing_camera_permission_tips = 0x7f120290;

  public static final int bjy_ee_toolbox = 0x7f120291;

  public static final int bjy_group_study_report_info = 0x7f120292;

  public static final int bjy_live_broadcast_content = 0x7f120293;

  public static final int bjy_live_broadcast_end = 0x7f120294;

  public static final int bjy_live_broadcast_not_start_tip = 0x7f120295;

  public static final int bjy_live_broadcast_operate_tip = 0x7f120296;

  public static final int bjy_live_cdn = 0x7f120297;

  public static final int bjy_live_cdn_primary = 0x7f120298;

  public static final int bjy_live_cdn_resolution_high = 0x7f120299;

  public static final int bjy_live_cdn_resolution_original = 0x7f12029a;

  public static final int bjy_live_cdn_resolution_switch_tip = 0x7f12029b;

  public static final int bjy_live_cdn_secondary = 0x7f12029c;

  public static final int bjy_live_cdn_switch_fail = 0x7f12029d;

  public static final int bjy_live_cdn_switch_success = 0x7f12029e;

  public static final int bjy_live_chat_input_text_beyond_tips = 0x7f12029f;

  public static final int bjy_live_class_end_kick_out_tips = 0x7f1202a0;

  public static final int bjy_live_cloud_file_delete_failure = 0x7f1202a1;

  public static final int bjy_live_cloud_file_delete_response_error = 0x7f1202a2;

  public static final int bjy_live_horizon_mirror = 0x7f1202a3;

  public static final int bjy_live_logout_class_room_close = 0x7f1202a4;

  public static final int bjy_live_logout_kick_out = 0x7f1202a5;

  public static final int bjy_live_logout_presenter_leave = 0x7f1202a6;

  public static final int bjy_live_operate_ppt_fail_tip = 0x7f1202a7;

  public static final int bjy_live_pip_close = 0x7f1202a8;

  public static final int bjy_live_pip_open = 0x7f1202a9;

  public static final int bjy_live_ppt_stu_pre_tips = 0x7f1202aa;

  public static final int bjy_live_reward_cash_prefix = 0x7f1202ab;

  public static final int bjy_live_reward_cash_suffix = 0x7f1202ac;

  public static final int bjy_live_reward_gift_prefix = 0x7f1202ad;

  public static final int bjy_live_switch_cdn = 0x7f1202ae;

  public static final int bjy_live_switch_group_room_yes_or_no = 0x7f1202af;

  public static final int bjy_live_switch_parent_room_yes_or_no = 0x7f1202b0;

  public static final int bjy_live_switch_room_yes_or_no = 0x7f1202b1;

  public static final int bjy_live_translate_language_cambodian = 0x7f1202b2;

  public static final int bjy_live_translate_language_english = 0x7f1202b3;

  public static final int bjy_live_translate_language_indonesian = 0x7f1202b4;

  public static final int bjy_live_translate_language_japanese = 0x7f1202b5;

  public static final int bjy_live_translate_language_simplified_chinese = 0x7f1202b6;

  public static final int bjy_live_translate_language_traditional_chinese = 0x7f1202b7;

  public static final int bjy_live_translate_language_vietnamese = 0x7f1202b8;

  public static final int bjy_live_vertical_mirror = 0x7f1202b9;

  public static final int bjy_pb_cdn = 0x7f1202ba;

  public static final int bjy_pb_drag_controller_content = 0x7f1202bb;

  public static final int bjy_pb_is_expired = 0x7f1202bc;

  public static final int bjy_pb_menu = 0x7f1202bd;

  public static final int bjy_pb_playback_album_is_empty = 0x7f1202be;

  public static final int bjy_pb_playback_album_loading = 0x7f1202bf;

  public static final int bjy_pb_playback_expired = 0x7f1202c0;

  public static final int bjy_pb_playback_points_mark = 0x7f1202c1;

  public static final int bjy_pb_playback_ppt_points = 0x7f1202c2;

  public static final int bjy_pb_sign_in = 0x7f1202c3;

  public static final int bjy_pb_sign_in_content = 0x7f1202c4;

  public static final int bjy_pb_sign_in_title = 0x7f1202c5;

  public static final int bjy_pb_video_album_is_empty = 0x7f1202c6;

  public static final int bjy_pb_video_list = 0x7f1202c7;

  public static final int bjy_player_announcement = 0x7f1202c8;

  public static final int bjy_player_background_play_dialog_negative_text = 0x7f1202c9;

  public static final int bjy_player_background_play_dialog_positive_text = 0x7f1202ca;

  public static final int bjy_player_background_play_dialog_text = 0x7f1202cb;

  public static final int bjy_player_chat_input_text_beyond_tips = 0x7f1202cc;

  public static final int bjy_player_comment_empty_text = 0x7f1202cd;

  public static final int bjy_player_floating_window_permission_toast = 0x7f1202ce;

  public static final int bjy_player_floating_window_tip = 0x7f1202cf;

  public static final int bjy_player_gift_send_anchor = 0x7f1202d0;

  public static final int bjy_player_no_announcement = 0x7f1202d1;

  public static final int bjy_player_no_question = 0x7f1202d2;

  public static final int bjy_player_open_later = 0x7f1202d3;

  public static final int bjy_player_open_now = 0x7f1202d4;

  public static final int bjy_player_presenter_identity_text = 0x7f1202d5;

  public static final int bjy_player_show_reward_cash_prefix = 0x7f1202d6;

  public static final int bjy_player_show_reward_cash_suffix = 0x7f1202d7;

  public static final int bjy_player_show_reward_gift_prefix = 0x7f1202d8;

  public static final int bjy_player_video_ppt_outline = 0x7f1202d9;

  public static final int bjy_player_video_ppt_page_title = 0x7f1202da;

  public static final int bjy_player_video_ppt_preview = 0x7f1202db;

  public static final int bjy_player_video_quiz_analysis_content = 0x7f1202dc;

  public static final int bjy_player_video_quiz_backoff_tip = 0x7f1202dd;

  public static final int bjy_player_video_quiz_commit = 0x7f1202de;

  public static final int bjy_player_video_quiz_complete = 0x7f1202df;

  public static final int bjy_player_video_quiz_not_select_tip = 0x7f1202e0;

  public static final int bjy_player_video_quiz_option_type_multi = 0x7f1202e1;

  public static final int bjy_player_video_quiz_option_type_single = 0x7f1202e2;

  public static final int bjy_player_video_quiz_skip = 0x7f1202e3;

  public static final int bjy_player_video_quiz_window_name = 0x7f1202e4;

  public static final int bjy_show_anchor = 0x7f1202e5;

  public static final int bjy_show_anchor_camera_close = 0x7f1202e6;

  public static final int bjy_show_anchor_not_live = 0x7f1202e7;

  public static final int bjy_show_audio_speak = 0x7f1202e8;

  public static final int bjy_show_buy_now = 0x7f1202e9;

  public static final int bjy_show_buy_product = 0x7f1202ea;

  public static final int bjy_show_card_open_url = 0x7f1202eb;

  public static final int bjy_show_card_save_picture = 0x7f1202ec;

  public static final int bjy_show_chat_input_hint = 0x7f1202ed;

  public static final int bjy_show_effect_close = 0x7f1202ee;

  public static final int bjy_show_effect_open = 0x7f1202ef;

  public static final int bjy_show_exit_clear_screen = 0x7f1202f0;

  public static final int bjy_show_me = 0x7f1202f1;

  public static final int bjy_show_phone_bind_count_down = 0x7f1202f2;

  public static final int bjy_show_query_order_failed = 0x7f1202f3;

  public static final int bjy_show_query_order_invalid = 0x7f1202f4;

  public static final int bjy_show_query_token_invalid = 0x7f1202f5;

  public static final int bjy_show_recharge_cancel = 0x7f1202f6;

  public static final int bjy_show_recharge_confirm = 0x7f1202f7;

  public static final int bjy_show_recharge_dialog_result = 0x7f1202f8;

  public static final int bjy_show_recharge_dialog_wait = 0x7f1202f9;

  public static final int bjy_show_recharge_error = 0x7f1202fa;

  public static final int bjy_show_recharge_failed = 0x7f1202fb;

  public static final int bjy_show_recharge_not_install_wx = 0x7f1202fc;

  public static final int bjy_show_recharge_pay_method = 0x7f1202fd;

  public static final int bjy_show_recharge_succeed = 0x7f1202fe;

  public static final int bjy_show_recharge_tips = 0x7f1202ff;

  public static final int bjy_show_recharge_title = 0x7f120300;

  public static final int bjy_show_recharge_wepay = 0x7f120301;

  public static final int bjy_show_recharge_wx_callup_unknown_error = 0x7f120302;

  public static final int bjy_show_recharge_wx_version_not_support = 0x7f120303;

  public static final int bjy_show_reward_balance_bind = 0x7f120304;

  public static final int bjy_show_reward_balance_not_bind = 0x7f120305;

  public static final int bjy_show_reward_free = 0x7f120306;

  public static final int bjy_show_reward_gift_price = 0x7f120307;

  public static final int bjy_show_reward_login_tip = 0x7f120308;

  public static final int bjy_show_reward_tab_cash = 0x7f120309;

  public static final int bjy_show_reward_tab_gift = 0x7f12030a;

  public static final int bjy_show_setting_more = 0x7f12030b;

  public static final int bjy_show_setting_title = 0x7f12030c;

  public static final int bjy_show_share_title = 0x7f12030d;

  public static final int bjy_show_speak_apply_applying = 0x7f12030e;

  public static final int bjy_show_speak_apply_class_not_start = 0x7f12030f;

  public static final int bjy_show_speak_apply_failed = 0x7f120310;

  public static final int bjy_show_speak_apply_refuse = 0x7f120311;

  public static final int bjy_show_speak_apply_speaking = 0x7f120312;

  public static final int bjy_show_speak_apply_success = 0x7f120313;

  public static final int bjy_show_speak_continue = 0x7f120314;

  public static final int bjy_show_speak_end = 0x7f120315;

  public static final int bjy_show_speak_list_apply_title = 0x7f120316;

  public static final int bjy_show_speak_list_empty = 0x7f120317;

  public static final int bjy_show_speak_list_speak_publish = 0x7f120318;

  public static final int bjy_show_speak_list_speak_publish_off = 0x7f120319;

  public static final int bjy_show_speak_list_speak_title = 0x7f12031a;

  public static final int bjy_show_speak_list_title = 0x7f12031b;

  public static final int bjy_show_speak_loading_text = 0x7f12031c;

  public static final int bjy_show_speaking = 0x7f12031d;

  public static final int bjy_show_unbind_phone_text = 0x7f12031e;

  public static final int bjy_show_user_list = 0x7f12031f;

  public static final int bjy_show_video_speak = 0x7f120320;

  public static final int bjy_study_room_status_leave = 0x7f120321;

  public static final int bjy_study_room_status_study = 0x7f120322;

  public static final int bjy_study_room_status_temp_leave = 0x7f120323;

  public static final int bjy_study_room_status_tutor = 0x7f120324;

  public static final int bjy_util_screen_type = 0x7f120325;

  public static final int blive_live_network_failure = 0x7f120326;

  public static final int bottom_sheet_behavior = 0x7f120327;

  public static final int bottomsheet_action_expand_halfway = 0x7f120328;

  public static final int brvah_load_complete = 0x7f120329;

  public static final int brvah_load_end = 0x7f12032a;

  public static final int brvah_load_failed = 0x7f12032b;

  public static final int brvah_loading = 0x7f12032c;

  public static final int button_action_logout = 0x7f12032d;

  public static final int button_action_remove = 0x7f12032e;

  public static final int button_loading = 0x7f12032f;

  public static final int button_quick_login = 0x7f120330;

  public static final int button_quick_login_fail = 0x7f120331;

  public static final int cache_clean_msg = 0x7f120332;

  public static final int cache_clean_title = 0x7f120333;

  public static final int cancel = 0x7f120334;

  public static final int chapter_locked = 0x7f120335;

  public static final int character_counter_content_description = 0x7f120336;

  public static final int character_counter_overflowed_content_description = 0x7f120337;

  public static final int character_counter_pattern = 0x7f120338;

  /**
   * chat (0x7f120339) is followed by chat_1 and then chat_input_text_beyond_tips. The '1' (0x31)
   * sorts below 'i' (0x69).
   */
  public static final int chat = 0x7f120339;

  public static final int chat_1 = 0x7f12033a;

  public static final int chat_input_text_beyond_tips = 0x7f12033b;

  public static final int chip_text = 0x7f12033c;

  public static final int class_expired = 0x7f12033d;

  public static final int clean_cache_confirm_text = 0x7f12033e;

  public static final int clear_text_end_icon_content_description = 0x7f12033f;

  public static final int close = 0x7f120340;

  public static final int common_cancel = 0x7f120341;

  public static final int common_choose_country = 0x7f120342;

  public static final int common_crop_all_photo = 0x7f120343;

  public static final int common_crop_camera_permission_tips = 0x7f120344;

  public static final int common_crop_choose = 0x7f120345;

  public static final int common_crop_completed = 0x7f120346;

  public static final int common_crop_external_storage_permission_tips = 0x7f120347;

  public static final int common_crop_permissions_camera = 0x7f120348;

  public static final int common_crop_permissions_camera_fail = 0x7f120349;

  public static final int common_crop_permissions_external_storage = 0x7f12034a;

  public static final int common_crop_permissions_gallery_fail = 0x7f12034b;

  public static final int common_crop_permissions_tips_camera = 0x7f12034c;

  public static final int common_crop_permissions_tips_gallery = 0x7f12034d;

  public static final int common_crop_permissions_tips_write_file = 0x7f12034e;

  public static final int common_crop_photo_list_empty = 0x7f12034f;

  public static final int common_crop_pic_number = 0x7f120350;

  public static final int common_crop_picture = 0x7f120351;

  public static final int common_crop_please_reopen_gf = 0x7f120352;

  public static final int common_crop_preview = 0x7f120353;

  public static final int common_crop_preview_p2 = 0x7f120354;

  public static final int common_crop_reselecte = 0x7f120355;

  public static final int common_crop_rotate = 0x7f120356;

  public static final int common_crop_take_photo = 0x7f120357;

  public static final int common_crop_take_photo_error = 0x7f120358;

  public static final int common_crop_take_photo_fail = 0x7f120359;

  public static final int common_crop_tips_max_count = 0x7f12035a;

  public static final int common_crop_tips_saving = 0x7f12035b;

  public static final int common_crop_tips_waiting = 0x7f12035c;

  public static final int common_crop_use_pic = 0x7f12035d;

  public static final int common_sure = 0x7f12035e;

  public static final int confirm = 0x7f12035f;

  public static final int crop_pic_fail_tips = 0x7f120360;

  public static final int dashboard_current_book = 0x7f120361;

  public static final int dashboard_receive = 0x7f120362;

  public static final int dashboard_recommend = 0x7f120363;

  public static final int device_model_title = 0x7f120364;

  public static final int dialog_cancel = 0x7f120365;

  public static final int dialog_confirm = 0x7f120366;

  public static final int dialog_logoff_confirm_desc_section1 = 0x7f120367;

  public static final int dialog_logoff_confirm_desc_section2_qqx = 0x7f120368;

  public static final int dialog_logoff_confirm_desc_section3_qqx = 0x7f120369;

  public static final int dialog_logoff_confirm_desc_section4 = 0x7f12036a;

  public static final int dialog_logoff_confirm_desc_section5_qqx = 0x7f12036b;

  public static final int dialog_logoff_confirm_desc_section6_qqx = 0x7f12036c;

  public static final int dialog_logoff_confirm_title = 0x7f12036d;

  public static final int dialog_sign_out_confirm_desc = 0x7f12036e;

  public static final int dialog_think_again = 0x7f12036f;

  public static final int double_account_all_has_course = 0x7f120370;

  public static final int double_account_has_course_label = 0x7f120371;

  public static final int double_account_lesson_title = 0x7f120372;

  public static final int double_account_login_account_label = 0x7f120373;

  public static final int double_account_no_course_tips = 0x7f120374;

  public static final int double_account_other_account_label = 0x7f120375;

  public static final int double_account_phone_title = 0x7f120376;

  public static final int double_account_select_one_login = 0x7f120377;

  public static final int double_account_use_account_login = 0x7f120378;

  public static final int double_account_we_chat_title = 0x7f120379;

  public static final int double_account_wechat_auth_sub_title = 0x7f12037a;

  public static final int double_account_wechat_auth_title = 0x7f12037b;

  public static final int err_browser_tips = 0x7f12037c;

  public static final int error_icon_content_description = 0x7f12037d;

  public static final int error_msg_dont_call_start_record = 0x7f12037e;

  public static final int error_msg_json_parse_exception = 0x7f12037f;

  public static final int error_msg_record_file_is_empty = 0x7f120380;

  public static final int error_msg_record_permission_refuse = 0x7f120381;

  public static final int error_msg_record_permission_request_cancel = 0x7f120382;

  public static final int exchange_title = 0x7f120383;

  public static final int exposed_dropdown_menu_content_description = 0x7f120384;

  public static final int fab_transformation_scrim_behavior = 0x7f120385;

  public static final int fab_transformation_sheet_behavior = 0x7f120386;

  public static final int fmt_timer_duration = 0x7f120387;

  public static final int fmt_timer_track = 0x7f120388;

  public static final int force_update_cancel = 0x7f120389;

  public static final int force_update_confirm = 0x7f12038a;

  public static final int fps = 0x7f12038b;

  public static final int full_screen = 0x7f12038c;

  public static final int gt4_device_not_supported = 0x7f12038d;

  public static final int gt4_parameter_config_error = 0x7f12038e;

  public static final int gt4_user_cancel = 0x7f12038f;

  public static final int gt4_web_callback_error = 0x7f120390;

  public static final int gt4_web_view_load_error = 0x7f120391;

  public static final int gt4_web_view_load_timeout = 0x7f120392;

  public static final int gt4_web_view_ssl_error = 0x7f120393;

  public static final int handsup_user_list = 0x7f120394;

  public static final int have_no_unlocked = 0x7f120395;

  public static final int hello_world = 0x7f120396;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f120397;

  public static final int hint_enter_phone_number = 0x7f120398;

  public static final int home_book_listen_label = 0x7f120399;

  public static final int home_daily_read_label = 0x7f12039a;

  public static final int home_daily_read_level_high = 0x7f12039b;

  public static final int home_daily_read_level_low = 0x7f12039c;

  public static final int home_daily_read_level_mid = 0x7f12039d;

  public static final int home_free_action_label = 0x7f12039e;

  public static final int home_listen_book_label = 0x7f12039f;

  public static final int home_listen_more_label = 0x7f1203a0;

  public static final int home_pay_now_label = 0x7f1203a1;

  public static final int home_play_record_action_label = 0x7f1203a2;

  public static final int home_select_content_label = 0x7f1203a3;

  public static final int home_select_more_text = 0x7f1203a4;

  public static final int home_select_play_count = 0x7f1203a5;

  public static final int home_subscribe_action_label = 0x7f1203a6;

  public static final int home_vip_expire_time = 0x7f1203a7;

  public static final int home_vip_title = 0x7f1203a8;

  public static final int host_direct_in = 0x7f1203a9;

  public static final int host_loading = 0x7f1203aa;

  public static final int host_network_error = 0x7f1203ab;

  public static final int host_tipview_error_default = 0x7f1203ac;

  public static final int host_tipview_load_again = 0x7f1203ad;

  public static final int icon_content_description = 0x7f1203ae;

  public static final int ijkplayer_dummy = 0x7f1203af;

  public static final int info_check_android_version = 0x7f1203b0;

  public static final int info_check_app_version = 0x7f1203b1;

  public static final int info_check_cocos_engine_version = 0x7f1203b2;

  public static final int info_check_device_brand = 0x7f1203b3;

  public static final int info_check_device_model = 0x7f1203b4;

  public static final int info_check_ip_address = 0x7f1203b5;

  public static final int info_check_quick_copy = 0x7f1203b6;

  public static final int info_check_sign_in_type = 0x7f1203b7;

  public static final int info_check_tips = 0x7f1203b8;

  public static final int info_check_uid = 0x7f1203b9;

  public static final int item_view_role_description = 0x7f1203ba;

  public static final int last_study = 0x7f1203bb;

  public static final int lbl_timer_1_track = 0x7f1203bc;

  public static final int lbl_timer_shutdown = 0x7f1203bd;

  public static final int lesson_book_not_buy = 0x7f1203be;

  public static final int lesson_chapter_complete = 0x7f1203bf;

  public static final int lesson_chapter_count = 0x7f1203c0;

  public static final int lesson_chapter_days = 0x7f1203c1;

  public static final int lesson_chapter_words = 0x7f1203c2;

  public static final int lesson_exercises_num = 0x7f1203c3;

  public static final int lesson_finish_card_nodata = 0x7f1203c4;

  public static final int lesson_finish_card_time_format = 0x7f1203c5;

  public static final int lesson_finish_card_unlock = 0x7f1203c6;

  public static final int lesson_learn_progress = 0x7f1203c7;

  public static final int lesson_lesson_count = 0x7f1203c8;

  public static final int lesson_level_locked = 0x7f1203c9;

  public static final int lesson_look_report = 0x7f1203ca;

  public static final int lesson_not_login_tips = 0x7f1203cb;

  public static final int lesson_prepare_tips = 0x7f1203cc;

  public static final int lesson_return_to_current = 0x7f1203cd;

  public static final int lesson_start_time = 0x7f1203ce;

  public static final int lesson_switch_book = 0x7f1203cf;

  public static final int lesson_switch_level = 0x7f1203d0;

  public static final int lesson_total_subject = 0x7f1203d1;

  public static final int lesson_unlocked_tips = 0x7f1203d2;

  public static final int lesson_updating_tips = 0x7f1203d3;

  public static final int live_acamera_backstage_cannot_control = 0x7f1203d4;

  public static final int live_address = 0x7f1203d5;

  public static final int live_agree = 0x7f1203d6;

  public static final int live_allow_chat = 0x7f1203d7;

  public static final int live_announcement = 0x7f1203d8;

  public static final int live_announcement_none = 0x7f1203d9;

  public static final int live_app_backstage = 0x7f1203da;

  public static final int live_app_ext_camera_error_tip = 0x7f1203db;

  public static final int live_app_occupied = 0x7f1203dc;

  public static final int live_app_screen_share_error_tip = 0x7f1203dd;

  public static final int live_app_unavailable = 0x7f1203de;

  public static final int live_assistant = 0x7f1203df;

  public static final int live_assistant_hint = 0x7f1203e0;

  public static final int live_audio_room_error = 0x7f1203e1;

  public static final int live_award = 0x7f1203e2;

  public static final int live_camara_permission_refused = 0x7f1203e3;

  public static final int live_camera_off = 0x7f1203e4;

  public static final int live_camera_on = 0x7f1203e5;

  public static final int live_cancel = 0x7f1203e6;

  public static final int live_cancel_private_chat = 0x7f1203e7;

  public static final int live_cant_draw = 0x7f1203e8;

  public static final int live_cant_draw_class_not_start = 0x7f1203e9;

  public static final int live_chat_copy = 0x7f1203ea;

  public static final int live_chat_delete = 0x7f1203eb;

  public static final int live_chat_enter_forbid_tip = 0x7f1203ec;

  public static final int live_chat_enter_tip = 0x7f1203ed;

  public static final int live_chat_enter_tip_1 = 0x7f1203ee;

  public static final int live_chat_group = 0x7f1203ef;

  public static final int live_chat_recall = 0x7f1203f0;

  public static final int live_chat_sticky = 0x7f1203f1;

  public static final int live_chat_sticky_cancel = 0x7f1203f2;

  public static final int live_chat_sticky_click_watch_pic = 0x7f1203f3;

  public static final int live_chat_sticky_icon = 0x7f1203f4;

  public static final int live_chat_sticky_not_support_pic = 0x7f1203f5;

  public static final int live_chat_sticky_out_of_3 = 0x7f1203f6;

  public static final int live_close_not_edit_warn = 0x7f1203f7;

  public static final int live_close_speaking = 0x7f1203f8;

  public static final int live_close_video = 0x7f1203f9;

  public static final int live_cloud_record_setting_end = 0x7f1203fa;

  public static final int live_cloud_recording_content = 0x7f1203fb;

  public static final int live_confirm = 0x7f1203fc;

  public static final int live_connecting_with_ta = 0x7f1203fd;

  public static final int live_course_not_begin = 0x7f1203fe;

  public static final int live_disagree = 0x7f1203ff;

  public static final int live_edit = 0x7f120400;

  public static final int live_edit_error_tip = 0x7f120401;

  public static final int live_end_speak = 0x7f120402;

  public static final int live_end_timer = 0x7f120403;

  public static final int live_enter_deny = 0x7f120404;

  public static final int live_enter_room = 0x7f120405;

  public static final int live_exit_hint_confirm = 0x7f120406;

  public static final int live_exit_hint_content = 0x7f120407;

  public static final int live_exit_hint_end_class_and_exit = 0x7f120408;

  public static final int live_exit_hint_title = 0x7f120409;

  public static final int live_file_not_exist = 0x7f12040a;

  public static final int live_forbid_chat = 0x7f12040b;

  public static final int live_forbid_raise_hand = 0x7f12040c;

  public static final int live_forbid_send_message = 0x7f12040d;

  public static final int live_force_speak = 0x7f12040e;

  public static final int live_force_speak_closed_by_server = 0x7f12040f;

  public static final int live_force_speak_tip_all = 0x7f120410;

  public static final int live_force_speak_tip_audio = 0x7f120411;

  public static final int live_force_speak_tip_video = 0x7f120412;

  public static final int live_frequent_error = 0x7f120413;

  public static final int live_full_screen = 0x7f120414;

  public static final int live_full_screen_exit = 0x7f120415;

  public static final int live_gift_choose = 0x7f120416;

  public static final int live_gift_name = 0x7f120417;

  public static final int live_gift_send_anchor = 0x7f120418;

  public static final int live_h5_ppt_auth = 0x7f120419;

  public static final int live_h5_ppt_auth_cancel = 0x7f12041a;

  public static final int live_h5_ppt_auth_cancel_content = 0x7f12041b;

  public static final int live_h5_ppt_auth_cancel_tip = 0x7f12041c;

  public static final int live_h5_ppt_auth_cancel_title = 0x7f12041d;

  public static final int live_h5_ppt_auth_confirm_tip = 0x7f12041e;

  public static final int live_hand_up_error = 0x7f12041f;

  public static final int live_host_unknow = 0x7f120420;

  public static final int live_i_got_it = 0x7f120421;

  public static final int live_i_know = 0x7f120422;

  public static final int live_image_loading = 0x7f120423;

  public static final int live_image_loading_fail = 0x7f120424;

  public static final int live_image_save = 0x7f120425;

  public static final int live_image_uploading = 0x7f120426;

  public static final int live_input_chat = 0x7f120427;

  public static final int live_input_chat_1 = 0x7f120428;

  public static final int live_invite_cancel = 0x7f120429;

  public static final int live_invite_speak = 0x7f12042a;

  public static final int live_invite_speak_tip = 0x7f12042b;

  public static final int live_load_file_error = 0x7f12042c;

  public static final int live_loading = 0x7f12042d;

  public static final int live_loading_more = 0x7f12042e;

  public static final int live_loading_support = 0x7f12042f;

  public static final int live_local_loading = 0x7f120430;

  public static final int live_login_conflict = 0x7f120431;

  public static final int live_lottery_bless_edit_finish_tip = 0x7f120432;

  public static final int live_lottery_bless_edit_tip = 0x7f120433;

  public static final int live_lottery_command_enter = 0x7f120434;

  public static final int live_lottery_command_participated = 0x7f120435;

  public static final int live_lottery_command_start = 0x7f120436;

  public static final int live_lottery_no_result = 0x7f120437;

  public static final int live_lottery_not_hit_tip = 0x7f120438;

  public static final int live_lottery_win_list = 0x7f120439;

  public static final int live_max_screen = 0x7f12043a;

  public static final int live_me = 0x7f12043b;

  public static final int live_media_speak_apply_agree = 0x7f12043c;

  public static final int live_media_speak_apply_disagree = 0x7f12043d;

  public static final int live_media_speak_apply_timeout = 0x7f12043e;

  public static final int live_media_speak_closed_by_server = 0x7f12043f;

  public static final int live_menu_announcement = 0x7f120440;

  public static final int live_menu_as_camera_status = 0x7f120441;

  public static final int live_menu_bonus_points = 0x7f120442;

  public static final int live_menu_double_teacher_class_child_room = 0x7f120443;

  public static final int live_menu_double_teacher_class_child_room_1 = 0x7f120444;

  public static final int live_menu_double_teacher_class_parent_room = 0x7f120445;

  public static final int live_menu_double_teacher_class_parent_room_1 = 0x7f120446;

  public static final int live_menu_eye_care = 0x7f120447;

  public static final int live_menu_my_courseware = 0x7f120448;

  public static final int live_menu_operate_ppt = 0x7f120449;

  public static final int live_menu_student_homework_entry = 0x7f12044a;

  public static final int live_menu_switch_cdn = 0x7f12044b;

  public static final int live_menu_window_title = 0x7f12044c;

  public static final int live_message_le = 0x7f12044d;

  public static final int live_mic_off = 0x7f12044e;

  public static final int live_mic_on = 0x7f12044f;

  public static final int live_mobile_network_confirm = 0x7f120450;

  public static final int live_mobile_network_hint = 0x7f120451;

  public static final int live_mobile_network_hint_less = 0x7f120452;

  public static final int live_my_qa_empty_student = 0x7f120453;

  public static final int live_name = 0x7f120454;

  public static final int live_name_edit_tip = 0x7f120455;

  public static final int live_new_msg_reminder = 0x7f120456;

  public static final int live_nickname = 0x7f120457;

  public static final int live_no_bluetooth_connect_permission = 0x7f120458;

  public static final int live_no_camera_mic_permission = 0x7f120459;

  public static final int live_no_camera_permission = 0x7f12045a;

  public static final int live_no_mic_permission = 0x7f12045b;

  public static final int live_no_online_chat = 0x7f12045c;

  public static final int live_no_write_permission = 0x7f12045d;

  public static final int live_open_video = 0x7f12045e;

  public static final int live_optional_input = 0x7f12045f;

  public static final int live_override_error = 0x7f120460;

  public static final int live_pad_kickout = 0x7f120461;

  public static final int live_pad_kickout_tip = 0x7f120462;

  public static final int live_pad_switch_local = 0x7f120463;

  public static final int live_pad_switch_sync = 0x7f120464;

  public static final int live_pad_sync_video_ppt = 0x7f120465;

  public static final int live_phone = 0x7f120466;

  public static final int live_phone_edit_tip = 0x7f120467;

  public static final int live_playback_generate_now = 0x7f120468;

  public static final int live_playback_generate_now_negative = 0x7f120469;

  public static final int live_playback_generate_now_positive = 0x7f12046a;

  public static final int live_playback_generate_now_tip = 0x7f12046b;

  public static final int live_ppt_auth_cancel = 0x7f12046c;

  public static final int live_ppt_auth_confirm = 0x7f12046d;

  public static final int live_pptmanager_navigation_title = 0x7f12046e;

  public static final int live_presenter = 0x7f12046f;

  public static final int live_presenter_hint = 0x7f120470;

  public static final int live_private_chat = 0x7f120471;

  public static final int live_qa_empty_teacher = 0x7f120472;

  public static final int live_qa_forbid_tip = 0x7f120473;

  public static final int live_qa_my_answer = 0x7f120474;

  public static final int live_qa_new_reminder = 0x7f120475;

  public static final int live_qa_published_empty_student = 0x7f120476;

  public static final int live_qa_student_published = 0x7f120477;

  public static final int live_qa_tip = 0x7f120478;

  public static final int live_quiz_close = 0x7f120479;

  public static final int live_quiz_dialog_cancel = 0x7f12047a;

  public static final int live_quiz_dialog_confirm = 0x7f12047b;

  public static final int live_quiz_dialog_tip = 0x7f12047c;

  public static final int live_quiz_title = 0x7f12047d;

  public static final int live_recorder_switch_camera = 0x7f12047e;

  public static final int live_red_pocket_bubble_tip = 0x7f12047f;

  public static final int live_retry_suggestion = 0x7f120480;

  public static final int live_room_document_control_permission_forbid = 0x7f120481;

  public static final int live_room_new_chat_message = 0x7f120482;

  public static final int live_room_notice_permission_forbid = 0x7f120483;

  public static final int live_room_paint_permission_forbid = 0x7f120484;

  public static final int live_room_private_chat_cancel = 0x7f120485;

  public static final int live_room_private_chat_with_name = 0x7f120486;

  public static final int live_room_question_answer_text = 0x7f120487;

  /**
   * Upper-case letters inside a name take part in the same byte comparison. Here the 'D' in
   * countDown is only compared with other names that share the prefix live_room_question_tool_,
   * and the next one of those, submit, still sorts after it because 'c' < 's'.
   */
  public static final int live_room_question_tool_countDown = 0x7f120488;

  public static final int live_room_question_tool_submit = 0x7f120489;

  public static final int live_room_switch = 0x7f12048a;

  public static final int live_room_teacher_absent = 0x7f12048b;

  public static final int live_room_x86_not_supported = 0x7f12048c;

  public static final int live_save = 0x7f12048d;

  public static final int live_send = 0x7f12048e;

  public static final int live_set_auth_drawing = 0x7f12048f;

  public static final int live_set_to_presenter = 0x7f120490;

  public static final int live_share_choose = 0x7f120491;

  public static final int live_share_window_title = 0x7f120492;

  public static final int live_show_exit_hint_confirm = 0x7f120493;

  public static final int live_show_exit_hint_content = 0x7f120494;

  public static final int live_show_exit_hint_end_class_and_exit = 0x7f120495;

  public static final int live_show_exit_hint_just_exit = 0x7f120496;

  public static final int live_show_reward_cash_prefix = 0x7f120497;

  public static final int live_show_reward_cash_suffix = 0x7f120498;

  public static final int live_show_reward_gift_prefix = 0x7f120499;

  public static final int live_show_show_end = 0x7f12049a;

  public static final int live_show_start_show = 0x7f12049b;

  public static final int live_show_student_exit_hint_content = 0x7f12049c;

  public static final int live_show_teacher_in = 0x7f12049d;

  public static final int live_speaker_is_full_tip = 0x7f12049e;

  public static final int live_student_auth_drawing = 0x7f12049f;

  public static final int live_student_no_auth_drawing = 0x7f1204a0;

  public static final int live_sweet_hint = 0x7f1204a1;

  public static final int live_teacher = 0x7f1204a2;

  public static final int live_teacher_hint = 0x7f1204a3;

  public static final int live_timer_pause_count = 0x7f1204a4;

  public static final int live_unset_auth_drawing = 0x7f1204a5;

  public static final int live_unset_presenter = 0x7f1204a6;

  public static final int live_waiting_speak_apply_agree = 0x7f1204a7;

  public static final int live_white_board_1 = 0x7f1204a8;

  public static final int local_uid_title = 0x7f1204a9;

  public static final int login_already_bind = 0x7f1204aa;

  public static final int login_bind_phone = 0x7f1204ab;

  public static final int login_bind_wechat = 0x7f1204ac;

  public static final int login_bind_wechat_title = 0x7f1204ad;

  public static final int login_btn_tips = 0x7f1204ae;

  public static final int login_button_tip = 0x7f1204af;

  public static final int login_checkbox_tip = 0x7f1204b0;

  public static final int login_choose_country = 0x7f1204b1;

  public static final int login_confirm = 0x7f1204b2;

  public static final int login_confirm_back = 0x7f1204b3;

  public static final int login_dialog_cancel = 0x7f1204b4;

  public static final int login_dialog_message = 0x7f1204b5;

  public static final int login_froze = 0x7f1204b6;

  public static final int login_leg = 0x7f1204b7;

  public static final int login_need_reset_pwd = 0x7f1204b8;

  public static final int login_now_tips = 0x7f1204b9;

  public static final int login_other_type = 0x7f1204ba;

  public static final int login_phone_vcode = 0x7f1204bb;

  public static final int login_quick_tips = 0x7f1204bc;

  public static final int login_reacquire_vcode = 0x7f1204bd;

  public static final int login_setup_user_first_title = 0x7f1204be;

  public static final int login_setup_user_second_title = 0x7f1204bf;

  public static final int login_setup_user_skip = 0x7f1204c0;

  public static final int login_setup_user_start = 0x7f1204c1;

  public static final int login_share_weixin = 0x7f1204c2;

  public static final int login_skip = 0x7f1204c3;

  public static final int login_success_verify_code_toast = 0x7f1204c4;

  public static final int login_tips = 0x7f1204c5;

  public static final int login_user_info_failed = 0x7f1204c6;

  public static final int login_weixin = 0x7f1204c7;

  public static final int lp_class_already_start_hint = 0x7f1204c8;

  public static final int lp_class_assistant_permission_update = 0x7f1204c9;

  public static final int lp_class_end_hint = 0x7f1204ca;

  public static final int lp_class_start_deny = 0x7f1204cb;

  public static final int lp_forbid_chat_hint = 0x7f1204cc;

  public static final int lp_override_class_end = 0x7f1204cd;

  public static final int lp_override_class_start = 0x7f1204ce;

  public static final int lp_override_classroom = 0x7f1204cf;

  public static final int lp_override_cloud_record = 0x7f1204d0;

  public static final int lp_override_role_teacher = 0x7f1204d1;

  public static final int lp_override_role_teacher_or_assistant = 0x7f1204d2;

  public static final int lp_override_role_teacher_or_assistant_has_permission = 0x7f1204d3;

  public static final int lp_recorder_hint = 0x7f1204d4;

  public static final int main_policy = 0x7f1204d5;

  public static final int main_policy_base_mode = 0x7f1204d6;

  public static final int material_clock_display_divider = 0x7f1204d7;

  public static final int material_clock_toggle_content_description = 0x7f1204d8;

  public static final int material_hour_selection = 0x7f1204d9;

  public static final int material_hour_suffix = 0x7f1204da;

  public static final int material_minute_selection = 0x7f1204db;

  public static final int material_minute_suffix = 0x7f1204dc;

  public static final int material_motion_easing_accelerated = 0x7f1204dd;

  public static final int material_motion_easing_decelerated = 0x7f1204de;

  public static final int material_motion_easing_emphasized = 0x7f1204df;

  public static final int material_motion_easing_linear = 0x7f1204e0;

  public static final int material_motion_easing_standard = 0x7f1204e1;

  public static final int material_slider_range_end = 0x7f1204e2;

  public static final int material_slider_range_start = 0x7f1204e3;

  public static final int material_timepicker_am = 0x7f1204e4;

  public static final int material_timepicker_clock_mode_description = 0x7f1204e5;

  public static final int material_timepicker_hour = 0x7f1204e6;

  public static final int material_timepicker_minute = 0x7f1204e7;

  public static final int material_timepicker_pm = 0x7f1204e8;

  public static final int material_timepicker_select_time = 0x7f1204e9;

  public static final int material_timepicker_text_input_mode_description = 0x7f1204ea;

  public static final int mine_update_nickname_error = 0x7f1204eb;

  public static final int mine_update_nickname_succeed = 0x7f1204ec;

  public static final int mtrl_badge_numberless_content_description = 0x7f1204ed;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1204ee;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1204ef;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1204f0;

  public static final int mtrl_picker_a11y_next_month = 0x7f1204f1;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1204f2;

  public static final int mtrl_picker_announce_current_selection = 0x7f1204f3;

  public static final int mtrl_picker_cancel = 0x7f1204f4;

  public static final int mtrl_picker_confirm = 0x7f1204f5;

  public static final int mtrl_picker_date_header_selected = 0x7f1204f6;

  public static final int mtrl_picker_date_header_title = 0x7f1204f7;

  public static final int mtrl_picker_date_header_unselected = 0x7f1204f8;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1204f9;

  public static final int mtrl_picker_invalid_format = 0x7f1204fa;

  public static final int mtrl_picker_invalid_format_example = 0x7f1204fb;

  public static final int mtrl_picker_invalid_format_use = 0x7f1204fc;

  public static final int mtrl_picker_invalid_range = 0x7f1204fd;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1204fe;

  public static final int mtrl_picker_out_of_range = 0x7f1204ff;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120500;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120501;

  public static final int mtrl_picker_range_header_selected = 0x7f120502;

  public static final int mtrl_picker_range_header_title = 0x7f120503;

  public static final int mtrl_picker_range_header_unselected = 0x7f120504;

  public static final int mtrl_picker_save = 0x7f120505;

  public static final int mtrl_picker_text_input_date_hint = 0x7f120506;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f120507;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f120508;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f120509;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f12050a;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f12050b;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f12050c;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f12050d;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f12050e;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f12050f;

  public static final int navigation_title_dashboard = 0x7f120510;

  public static final int navigation_title_extend = 0x7f120511;

  public static final int navigation_title_home = 0x7f120512;

  public static final int navigation_title_mine = 0x7f120513;

  public static final int navigation_title_ting = 0x7f120514;

  public static final int network_error = 0x7f120515;

  public static final int network_error_tips = 0x7f120516;

  public static final int network_not_available = 0x7f120517;

  public static final int no_install_wechat = 0x7f120518;

  public static final int no_more_loading = 0x7f120519;

  public static final int no_network = 0x7f12051a;

  public static final int no_support_wechat_tips = 0x7f12051b;

  public static final int notification_action = 0x7f12051c;

  public static final int notification_content = 0x7f12051d;

  public static final int ok = 0x7f12051e;

  public static final int open_album_fail = 0x7f12051f;

  public static final int open_browser = 0x7f120520;

  public static final int open_browser_failed = 0x7f120521;

  public static final int open_calendar_fail = 0x7f120522;

  public static final int open_file_fail = 0x7f120523;

  public static final int open_permission = 0x7f120524;

  public static final int open_record_fail = 0x7f120525;

  public static final int other_phone_login = 0x7f120526;

  public static final int pad_camera_backstage = 0x7f120527;

  public static final int pad_camera_closed = 0x7f120528;

  public static final int pad_camera_occupied = 0x7f120529;

  public static final int pad_camera_permissiondeny = 0x7f12052a;

  public static final int pad_camera_unavailable = 0x7f12052b;

  public static final int pad_class_net_desc_default = 0x7f12052c;

  public static final int pad_class_start_tip = 0x7f12052d;

  public static final int pad_leave_room_single_speaker = 0x7f12052e;

  public static final int pad_no_history_msg = 0x7f12052f;

  public static final int pad_not_onseat = 0x7f120530;

  public static final int password_toggle_content_description = 0x7f120531;

  public static final int path_password_eye = 0x7f120532;

  public static final int path_password_eye_mask_strike_through = 0x7f120533;

  public static final int path_password_eye_mask_visible = 0x7f120534;

  public static final int path_password_strike_through = 0x7f120535;

  public static final int permission_album = 0x7f120536;

  public static final int permission_calendar = 0x7f120537;

  public static final int permission_calendar_tip_subtitle = 0x7f120538;

  public static final int permission_calendar_tip_title = 0x7f120539;

  public static final int permission_camera_tip_subtitle = 0x7f12053a;

  public static final int permission_camera_tip_title = 0x7f12053b;

  public static final int permission_deny_perm_read_sdcard = 0x7f12053c;

  public static final int permission_go_set = 0x7f12053d;

  public static final int permission_record = 0x7f12053e;

  public static final int permission_storage = 0x7f12053f;

  public static final int permission_storage_tip_subtitle = 0x7f120540;

  public static final int permission_storage_tip_title = 0x7f120541;

  public static final int permission_voice_tip_subtitle = 0x7f120542;

  public static final int permission_voice_tip_title = 0x7f120543;

  public static final int policy_cancel = 0x7f120544;

  public static final int policy_dialog_title = 0x7f120545;

  public static final int policy_dialog_update_title = 0x7f120546;

  public static final int policy_not_agree = 0x7f120547;

  public static final int policy_not_agree_base_mode = 0x7f120548;

  public static final int policy_start_complete_mode = 0x7f120549;

  public static final int privacy_prefix = 0x7f12054a;

  public static final int private_chat = 0x7f12054b;

  public static final int projection_connect_hint = 0x7f12054c;

  public static final int projection_device_searching = 0x7f12054d;

  public static final int projection_help = 0x7f12054e;

  public static final int projection_search_no_device = 0x7f12054f;

  public static final int projection_search_no_device_hint = 0x7f120550;

  public static final int protocol_not_check_tip = 0x7f120551;

  public static final int qa_append_apply = 0x7f120552;

  public static final int qa_cancel_publish = 0x7f120553;

  public static final int qa_copy_question = 0x7f120554;

  public static final int qa_input_answer = 0x7f120555;

  public static final int qa_input_question = 0x7f120556;

  public static final int qa_publish = 0x7f120557;

  public static final int qa_published = 0x7f120558;

  public static final int qa_replay = 0x7f120559;

  public static final int qa_to_answer = 0x7f12055a;

  public static final int qa_to_publish = 0x7f12055b;

  public static final int qcommon_agree_permission = 0x7f12055c;

  public static final int qcommon_permission_go_set = 0x7f12055d;

  public static final int quick_login_change_desc = 0x7f12055e;

  public static final int quick_starter = 0x7f12055f;

  public static final int reload_title = 0x7f120560;

  public static final int remote_uid_title = 0x7f120561;

  public static final int request_install_permission_failed = 0x7f120562;

  public static final int retry = 0x7f120563;

  public static final int search_menu_title = 0x7f120564;

  public static final int seat_full = 0x7f120565;

  public static final int seek_load_cost = 0x7f120566;

  public static final int settings_about_we_title = 0x7f120567;

  public static final int settings_app_update_title = 0x7f120568;

  public static final int settings_clean_cache_title = 0x7f120569;

  public static final int settings_free_title = 0x7f12056a;

  public static final int settings_history_deleted = 0x7f12056b;

  public static final int settings_history_finish = 0x7f12056c;

  public static final int settings_history_no_data = 0x7f12056d;

  public static final int settings_history_play_progress = 0x7f12056e;

  public static final int settings_history_title = 0x7f12056f;

  public static final int settings_info_check_title = 0x7f120570;

  public static final int settings_logout_account_title = 0x7f120571;

  public static final int settings_main_title = 0x7f120572;

  public static final int settings_protect_eye_tips = 0x7f120573;

  public static final int settings_protect_eye_title = 0x7f120574;

  public static final int settings_recommend_tips = 0x7f120575;

  public static final int settings_recommend_title = 0x7f120576;

  public static final int settings_subscribe_no_data = 0x7f120577;

  public static final int settings_subscribe_title = 0x7f120578;

  public static final int smart_refresh_loading = 0x7f120579;

  public static final int srl_component_falsify = 0x7f12057a;

  public static final int srl_content_empty = 0x7f12057b;

  public static final int srl_footer_failed = 0x7f12057c;

  public static final int srl_footer_finish = 0x7f12057d;

  public static final int srl_footer_loading = 0x7f12057e;

  public static final int srl_footer_nothing = 0x7f12057f;

  public static final int srl_footer_pulling = 0x7f120580;

  public static final int srl_footer_refreshing = 0x7f120581;

  public static final int srl_footer_release = 0x7f120582;

  public static final int srl_header_failed = 0x7f120583;

  public static final int srl_header_finish = 0x7f120584;

  public static final int srl_header_loading = 0x7f120585;

  public static final int srl_header_pulling = 0x7f120586;

  public static final int srl_header_refreshing = 0x7f120587;

  public static final int srl_header_release = 0x7f120588;

  public static final int srl_header_secondary = 0x7f120589;

  public static final int srl_header_update = 0x7f12058a;

  public static final int statistics_title = 0x7f12058b;

  public static final int status_bar_notification_info_overflow = 0x7f12058c;

  /**
   * The camelCase names beginning with str sort after status_bar_notification_info_overflow
   * because 'r' (0x72) is greater than 'a' (0x61). They sort before stream_statistic_title
   * because, after "str", upper-case 'N' (0x4E) is less than lower-case 'e' (0x65).
   */
  public static final int strNetworkTipsCancelBtn = 0x7f12058d;

  public static final int strNetworkTipsConfirmBtn = 0x7f12058e;

  public static final int strNetworkTipsMessage = 0x7f12058f;

  public static final int strNetworkTipsTitle = 0x7f120590;

  public static final int strNotificationClickToContinue = 0x7f120591;

  public static final int strNotificationClickToInstall = 0x7f120592;

  public static final int strNotificationClickToRetry = 0x7f120593;

  public static final int strNotificationClickToView = 0x7f120594;

  public static final int strNotificationDownloadError = 0x7f120595;

  public static final int strNotificationDownloadSucc = 0x7f120596;

  public static final int strNotificationDownloading = 0x7f120597;

  public static final int strNotificationHaveNewVersion = 0x7f120598;

  public static final int strToastCheckUpgradeError = 0x7f120599;

  public static final int strToastCheckingUpgrade = 0x7f12059a;

  public static final int strToastYourAreTheLatestVersion = 0x7f12059b;

  public static final int strUpgradeDialogCancelBtn = 0x7f12059c;

  public static final int strUpgradeDialogContinueBtn = 0x7f12059d;

  public static final int strUpgradeDialogFeatureLabel = 0x7f12059e;

  public static final int strUpgradeDialogFileSizeLabel = 0x7f12059f;

  public static final int strUpgradeDialogInstallBtn = 0x7f1205a0;

  public static final int strUpgradeDialogRetryBtn = 0x7f1205a1;

  public static final int strUpgradeDialogUpdateTimeLabel = 0x7f1205a2;

  public static final int strUpgradeDialogUpgradeBtn = 0x7f1205a3;

  public static final int strUpgradeDialogVersionLabel = 0x7f1205a4;

  public static final int stream_statistic_title = 0x7f1205a5;

  /**
   * Names that begin with string_ follow the strUpgradeDialog names, because 'i' (0x69) is greater
   * than every upper-case letter. They also follow stream_statistic_title, because 'i' is greater
   * than 'e'.
   */
  public static final int string_app_license = 0x7f1205a6;

  public static final int string_board_del_info = 0x7f1205a7;

  public static final int string_board_title = 0x7f1205a8;

  public static final int string_button_tips = 0x7f1205a9;

  public static final int string_code_ppt_whiteboard_error_add = 0x7f1205aa;

  public static final int string_code_ppt_whiteboard_error_delete = 0x7f1205ab;

  public static final int string_complete = 0x7f1205ac;

  public static final int string_core_ppt_whiteboard_limit_add = 0x7f1205ad;

  public static final int string_core_ppt_whiteboard_limit_delete = 0x7f1205ae;

  public static final int string_core_ppt_whiteboard_not_support = 0x7f1205af;

  public static final int string_gc_user_loading = 0x7f1205b0;

  public static final int string_group = 0x7f1205b1;

  public static final int string_live_uisdk_forbid_all_false = 0x7f1205b2;

  public static final int string_live_uisdk_forbid_all_true = 0x7f1205b3;

  public static final int string_notice_cancel_edit = 0x7f1205b4;

  public static final int string_notice_group = 0x7f1205b5;

  public static final int string_notice_group_none = 0x7f1205b6;

  public static final int string_notice_group_title = 0x7f1205b7;

  public static final int string_notice_link_tips = 0x7f1205b8;

  public static final int string_notice_save_send = 0x7f1205b9;

  public static final int string_notice_url_hint = 0x7f1205ba;

  public static final int string_red_credit = 0x7f1205bb;

  public static final int string_red_have = 0x7f1205bc;

  public static final int string_red_jb = 0x7f1205bd;

  public static final int string_red_ms = 0x7f1205be;

  public static final int string_red_name = 0x7f1205bf;

  public static final int string_red_none = 0x7f1205c0;

  public static final int string_red_not = 0x7f1205c1;

  public static final int string_red_not_bottom = 0x7f1205c2;

  public static final int string_red_ranking = 0x7f1205c3;

  public static final int string_standard_answer = 0x7f1205c4;

  public static final int subscribe_book_finish = 0x7f1205c5;

  public static final int subscribe_book_update_day = 0x7f1205c6;

  public static final int subscribe_book_update_hour = 0x7f1205c7;

  public static final int subscribe_book_update_hour2 = 0x7f1205c8;

  public static final int subscribe_book_update_month = 0x7f1205c9;

  public static final int subscribe_book_update_year = 0x7f1205ca;

  public static final int switch_webrtc_type = 0x7f1205cb;

  public static final int sys_version_title = 0x7f1205cc;

  public static final int t_network_abnormally = 0x7f1205cd;

  public static final int take_pic_failed = 0x7f1205ce;

  public static final int tcp_speed = 0x7f1205cf;

  public static final int timer = 0x7f1205d0;

  public static final int timer_continue = 0x7f1205d1;

  public static final int timer_countdown = 0x7f1205d2;

  public static final int timer_countup = 0x7f1205d3;

  public static final int timer_error_tip = 0x7f1205d4;

  public static final int timer_pause_tip = 0x7f1205d5;

  public static final int timer_start = 0x7f1205d6;

  public static final int ting_login_now_tips = 0x7f1205d7;

  public static final int tip_check_alipay = 0x7f1205d8;

  public static final int tip_check_wechat = 0x7f1205d9;

  public static final int title_notification = 0x7f1205da;

  public static final int toast_info_check_copy_success = 0x7f1205db;

  public static final int trace_txt_albumId = 0x7f1205dc;

  public static final int trace_txt_all = 0x7f1205dd;

  public static final int trace_txt_change = 0x7f1205de;

  public static final int trace_txt_child1 = 0x7f1205df;

  public static final int trace_txt_flow = 0x7f1205e0;

  public static final int trace_txt_more = 0x7f1205e1;

  public static final int trace_txt_play = 0x7f1205e2;

  public static final int trace_txt_refresh = 0x7f1205e3;

  public static final int trace_txt_see_more = 0x7f1205e4;

  public static final int trace_txt_uninteresting = 0x7f1205e5;

  public static final int tsdk_check_net = 0x7f1205e6;

  public static final int tsdk_close = 0x7f1205e7;

  public static final int tsdk_less = 0x7f1205e8;

  public static final int tsdk_next_sound = 0x7f1205e9;

  public static final int tsdk_play_list = 0x7f1205ea;

  public static final int tsdk_plus = 0x7f1205eb;

  public static final int tsdk_pre_sound = 0x7f1205ec;

  public static final int tsdk_signin = 0x7f1205ed;

  public static final int tsdk_start_play = 0x7f1205ee;

  public static final int tsdk_timing = 0x7f1205ef;

  public static final int tsdk_ximalaya = 0x7f1205f0;

  public static final int tsdk_ximalaya_slogan = 0x7f1205f1;

  public static final int ucrop_crop = 0x7f1205f2;

  public static final int ucrop_error_input_data_is_absent = 0x7f1205f3;

  public static final int ucrop_label_edit_photo = 0x7f1205f4;

  public static final int ucrop_label_original = 0x7f1205f5;

  public static final int ucrop_menu_crop = 0x7f1205f6;

  public static final int ucrop_mutate_exception_hint = 0x7f1205f7;

  public static final int ucrop_rotate = 0x7f1205f8;

  public static final int ucrop_scale = 0x7f1205f9;

  public static final int update_dialog_cancel = 0x7f1205fa;

  public static final int update_dialog_confirm = 0x7f1205fb;

  public static final int update_dialog_title = 0x7f1205fc;

  public static final int user = 0x7f1205fd;

  public static final int v_cache = 0x7f1205fe;

  public static final int vdec = 0x7f1205ff;

  public static final int verify_code_send = 0x7f120600;

  public static final int video_format = 0x7f120601;

  public static final int white_board = 0x7f120602;

  public static final int wx_nickname = 0x7f120603;

  public static final int xike_app_license = 0x7f120604;

  public static final int xike_disclaimer = 0x7f120605;

  public static final int zxing_app_name = 0x7f120606;

  public static final int zxing_button_ok = 0x7f120607;

  public static final int zxing_msg_camera_framework_bug = 0x7f120608;

  /**
   * Highest value in the table. It is 0x7f120609, which is 0x7f120000 + 1545, so the table covers
   * positions 0 through 1545 and holds 1546 names. Every value stays below Integer.MAX_VALUE, so
   * all IDs are positive ints. Callers should use these names rather than number literals, because
   * each value depends on the name's position in the sorted list.
   */
  public static final int zxing_msg_default_status = 0x7f120609;
}
