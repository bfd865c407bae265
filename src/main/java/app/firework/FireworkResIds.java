/*
 * Holds int constants used as keys and identifiers. FireworkUtils passes
 * firework_dialog_in_page_id and firework_dialog_title to View.setTag/getTag on a dialog's decor
 * view, and firework_page_logic_name to getTag on a fragment's view. The constants are grouped by
 * how they are initialized, and that decides whether Java treats them as compile-time constants.
 */
package app.firework;

public final class FireworkResIds {

    /**
     * Assigned in the static block instead of at its declaration, so it is not a constant
     * expression. Classes that use it read the field at run time instead of copying the value in,
     * and it cannot serve as a switch case label.
     */
    public final static int firework_page_logic_name;

    static {
        firework_page_logic_name = 2131362819;
    }


    /**
     * Assigned together in the block below. FireworkUtils.setDialogTags stores a dialog's page id
     * and title under these two keys and getDialogTags reads them back, so the two values must
     * differ or the second setTag would overwrite the first.
     */
    public final static int firework_dialog_in_page_id;
    public final static int firework_dialog_title;

    static {
        firework_dialog_in_page_id = 2131362816;
        firework_dialog_title = 2131362817;
    }


    /**
     * Declared with initializers, so these and every constant below are compile-time constants
     * that the compiler copies into each class using them; a changed value here reaches other
     * classes only after they are recompiled.
     */
    public final static int firework_container_id = 2131362815;
    public final static int firework_fl = 2131362818;


    /**
     * Has the same name as LayoutMarkIds.common_key_mark_inflate_layout_name, but
     * FireworkUtils.findInflateLayoutId reads the LayoutMarkIds field as its tag key, not this
     * one.
     */
    public final static int common_key_mark_inflate_layout_name = 2131362541;
    public final static int expand_activities_button = 2131362804;
    public final static int expanded_menu = 2131362805;
    public final static int image = 2131362982;
    public final static int default_activity_button = 2131362633;
    public final static int icon = 2131362973;
    public final static int info = 2131362993;
    public final static int listMode = 2131363247;
    public final static int multiply = 2131363463;
    public final static int none = 2131363505;
    public final static int normal = 2131363508;
    public final static int radio = 2131363684;
    public final static int tabMode = 2131364024;
    public final static int title = 2131364082;
    public final static int accessibility_action_clickable_span = 2131361825;
    public final static int accessibility_custom_action_0 = 2131361827;
    public final static int accessibility_custom_action_1 = 2131361828;
    public final static int accessibility_custom_action_10 = 2131361829;
    public final static int accessibility_custom_action_11 = 2131361830;
    public final static int accessibility_custom_action_12 = 2131361831;
    public final static int accessibility_custom_action_13 = 2131361832;
    public final static int accessibility_custom_action_14 = 2131361833;
    public final static int accessibility_custom_action_15 = 2131361834;
    public final static int accessibility_custom_action_16 = 2131361835;
    public final static int accessibility_custom_action_17 = 2131361836;
    public final static int accessibility_custom_action_18 = 2131361837;
    public final static int accessibility_custom_action_19 = 2131361838;
    public final static int accessibility_custom_action_2 = 2131361839;
    public final static int accessibility_custom_action_20 = 2131361840;
    public final static int accessibility_custom_action_21 = 2131361841;
    public final static int accessibility_custom_action_22 = 2131361842;
    public final static int accessibility_custom_action_23 = 2131361843;
    public final static int accessibility_custom_action_24 = 2131361844;
    public final static int accessibility_custom_action_25 = 2131361845;
    public final static int accessibility_custom_action_26 = 2131361846;
    public final static int accessibility_custom_action_27 = 2131361847;
    public final static int accessibility_custom_action_28 = 2131361848;
    public final static int accessibility_custom_action_29 = 2131361849;
    public final static int accessibility_custom_action_3 = 2131361850;
    public final static int accessibility_custom_action_30 = 2131361851;
    public final static int accessibility_custom_action_31 = 2131361852;
    public final static int accessibility_custom_action_4 = 2131361853;
    public final static int accessibility_custom_action_5 = 2131361854;
    public final static int accessibility_custom_action_6 = 2131361855;
    public final static int accessibility_custom_action_7 = 2131361856;
    public final static int accessibility_custom_action_8 = 2131361857;
    public final static int accessibility_custom_action_9 = 2131361858;
    public final static int action_bar = 2131361867;
    public final static int action_bar_activity_content = 2131361868;
    public final static int action_bar_container = 2131361869;
    public final static int action_bar_root = 2131361870;
    public final static int action_bar_spinner = 2131361871;
    public final static int action_bar_subtitle = 2131361872;
    public final static int action_bar_title = 2131361873;
    public final static int action_container = 2131361875;
    public final static int action_context_bar = 2131361876;
    public final static int action_divider = 2131361877;
    public final static int action_image = 2131361880;
    public final static int action_menu_divider = 2131361881;
    public final static int action_menu_presenter = 2131361882;
    public final static int action_mode_bar = 2131361883;
    public final static int action_mode_bar_stub = 2131361884;
    public final static int action_mode_close_button = 2131361885;
    public final static int action_text = 2131361890;
    public final static int actions = 2131361891;
    public final static int activity_chooser_view_content = 2131361894;
    public final static int add = 2131361932;
    public final static int alertTitle = 2131361944;
    public final static int async = 2131361985;
    public final static int blocking = 2131362345;
    public final static int buttonPanel = 2131362401;
    public final static int checkbox = 2131362474;
    public final static int checked = 2131362475;
    public final static int chronometer = 2131362482;
    public final static int content = 2131362553;
    public final static int contentPanel = 2131362557;
    public final static int custom = 2131362615;
    public final static int customPanel = 2131362616;
    public final static int decor_content_parent = 2131362631;
    public final static int dialog_button = 2131362661;
    public final static int edit_query = 2131362758;
    public final static int forever = 2131362854;
    public final static int group_divider = 2131362935;
    public final static int home = 2131362964;
    public final static int icon_group = 2131362976;
    public final static int italic = 2131363004;
    public final static int line1 = 2131363240;
    public final static int line3 = 2131363243;
    public final static int list_item = 2131363250;
    public final static int message = 2131363415;
    public final static int notification_background = 2131363514;
    public final static int notification_main_column = 2131363515;
    public final static int notification_main_column_container = 2131363516;
    public final static int off = 2131363523;
    public final static int on = 2131363525;
    public final static int parentPanel = 2131363548;
    public final static int progress_circular = 2131363639;
    public final static int progress_horizontal = 2131363640;
    public final static int right_icon = 2131363769;
    public final static int right_side = 2131363770;
    public final static int screen = 2131363825;
    public final static int scrollIndicatorDown = 2131363837;
    public final static int scrollIndicatorUp = 2131363838;
    public final static int scrollView = 2131363839;
    public final static int search_badge = 2131363847;
    public final static int search_bar = 2131363848;
    public final static int search_button = 2131363849;
    public final static int search_close_btn = 2131363850;
    public final static int search_edit_frame = 2131363851;
    public final static int search_go_btn = 2131363852;
    public final static int search_mag_icon = 2131363854;
    public final static int search_plate = 2131363855;
    public final static int search_src_text = 2131363856;
    public final static int search_voice_btn = 2131363857;
    public final static int select_dialog_listview = 2131363863;
    public final static int shortcut = 2131363896;
    public final static int spacer = 2131363930;
    public final static int split_action_bar = 2131363946;
    public final static int src_atop = 2131363951;
    public final static int src_in = 2131363952;
    public final static int src_over = 2131363953;
    public final static int submenuarrow = 2131363998;
    public final static int submit_area = 2131363999;
    public final static int tag_accessibility_actions = 2131364031;
    public final static int tag_accessibility_clickable_spans = 2131364032;
    public final static int tag_accessibility_heading = 2131364033;
    public final static int tag_accessibility_pane_title = 2131364034;
    public final static int tag_screen_reader_focusable = 2131364038;
    public final static int tag_transition_group = 2131364040;
    public final static int tag_unhandled_key_event_manager = 2131364041;
    public final static int tag_unhandled_key_listeners = 2131364042;
    public final static int text = 2131364052;
    public final static int text2 = 2131364053;
    public final static int textSpacerNoButtons = 2131364055;
    public final static int textSpacerNoTitle = 2131364056;
    public final static int time = 2131364075;
    public final static int titleDividerNoCustom = 2131364083;
    public final static int title_template = 2131364093;
    public final static int topPanel = 2131364109;
    public final static int unchecked = 2131364393;
    public final static int uniform = 2131364394;
    public final static int up = 2131364396;
    public final static int wrap_content = 2131364555;


}
