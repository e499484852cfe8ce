/*
 * Maps layout resource names to the int IDs that Android code passes to calls such as
 * LayoutInflater.inflate or Activity.setContentView. Each field is a compile-time constant, and
 * the class holds no state or behavior beyond these numbers. Every value starts with 0x7f0e, so
 * entries differ only in their low 16 bits. Down the list, the IDs rise in step with the
 * alphabetical order of the names. Callers read the fields statically and never create an
 * instance.
 */
package com.ixtafen.analytics.event;

/**
 * The class is final and has only static int fields, so it is never subclassed. Code refers to a
 * layout by field name, but at runtime only the number is matched against the packaged resource
 * table. A value here must agree with that table, or inflation picks a different layout or throws
 * Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * Each value follows the platform's resource-ID layout. The top byte is 0x7f, the next byte is
     * 0x0e for every field in this class, and the low 16 bits are the entry index. For example,
     * 0x7f0e0000 gives entry 0 and 0x7f0e0014 gives entry 20.
     */
    public static final int abc_action_bar_title_item        = 0x7f0e0000;
    public static final int abc_action_bar_up_container      = 0x7f0e0001;
    public static final int abc_action_menu_item_layout      = 0x7f0e0002;
    public static final int abc_action_menu_layout           = 0x7f0e0003;
    public static final int abc_action_mode_bar              = 0x7f0e0004;
    public static final int abc_action_mode_close_item_material = 0x7f0e0005;
    public static final int abc_activity_chooser_view        = 0x7f0e0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static final int abc_alert_dialog_material        = 0x7f0e0009;
    public static final int abc_alert_dialog_title_material  = 0x7f0e000a;
    public static final int abc_cascading_menu_item_layout   = 0x7f0e000b;
    public static final int abc_dialog_title_material        = 0x7f0e000c;
    public static final int abc_expanded_menu_layout         = 0x7f0e000d;
    public static final int abc_list_menu_item_checkbox      = 0x7f0e000e;
    public static final int abc_list_menu_item_icon          = 0x7f0e000f;
    public static final int abc_list_menu_item_layout        = 0x7f0e0010;
    public static final int abc_list_menu_item_radio         = 0x7f0e0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static final int abc_popup_menu_item_layout       = 0x7f0e0013;
    public static final int abc_screen_content_include       = 0x7f0e0014;
    public static final int abc_screen_simple                = 0x7f0e0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static final int abc_screen_toolbar               = 0x7f0e0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static final int abc_search_view                  = 0x7f0e0019;
    public static final int abc_select_dialog_material       = 0x7f0e001a;
    public static final int abc_tooltip                      = 0x7f0e001b;
    /**
     * Every field is a static final int set from a literal, so javac copies the number into each
     * class that reads it. If a value here changes, those classes keep using the old number until
     * they are recompiled.
     */
    public static final int browser_actions_context_menu_page = 0x7f0e0031;
    public static final int browser_actions_context_menu_row = 0x7f0e0032;
    public static final int controls                         = 0x7f0e0036;
    public static final int custom_dialog                    = 0x7f0e003b;
    public static final int design_bottom_navigation_item    = 0x7f0e003c;
    public static final int design_bottom_sheet_dialog       = 0x7f0e003d;
    public static final int design_layout_snackbar           = 0x7f0e003e;
    public static final int design_layout_snackbar_include   = 0x7f0e003f;
    public static final int design_layout_tab_icon           = 0x7f0e0040;
    public static final int design_layout_tab_text           = 0x7f0e0041;
    public static final int design_menu_item_action_area     = 0x7f0e0042;
    public static final int design_navigation_item            = 0x7f0e0043;
    public static final int design_navigation_item_header    = 0x7f0e0044;
    public static final int design_navigation_item_separator = 0x7f0e0045;
    public static final int design_navigation_item_subheader = 0x7f0e0046;
    public static final int design_navigation_menu           = 0x7f0e0047;
    public static final int design_navigation_menu_item      = 0x7f0e0048;
    public static final int design_text_input_end_icon      = 0x7f0e0049;
    public static final int design_text_input_start_icon    = 0x7f0e004a;
    /**
     * Entry indices are not contiguous: 0x004a just above is followed by 0x00b5 here. Code must
     * never compute an ID by adding an offset to a neighboring field; it should read the named
     * field instead.
     */
    public static final int ia_buffering_overlay              = 0x7f0e00b5;
    public static final int ia_default_video_end_card         = 0x7f0e00b7;
    public static final int ia_fullscreen_activity            = 0x7f0e00b8;
    public static final int ia_rich_media_video               = 0x7f0e00b9;
    public static final int ia_video_view                     = 0x7f0e00ba;
    public static final int linear_player_count_down         = 0x7f0e00c3;
    public static final int loading_alert                     = 0x7f0e00c4;
    /**
     * Names with a shared prefix sit next to each other with adjacent IDs in name order, for
     * example 0x00d4 here and 0x00d5 on the next line. This follows from the IDs rising with the
     * alphabetical order of the names.
     */
    public static final int max_native_ad_banner_icon_and_text_layout = 0x7f0e00d4;
    public static final int max_native_ad_banner_view         = 0x7f0e00d5;
    public static final int max_native_ad_leader_view         = 0x7f0e00d6;
    public static final int max_native_ad_media_banner_view   = 0x7f0e00d7;
    public static final int max_native_ad_mrec_view           = 0x7f0e00d9;
    public static final int max_native_ad_vertical_banner_view = 0x7f0e00dc;
    public static final int max_native_ad_vertical_leader_view = 0x7f0e00dd;
    public static final int max_native_ad_vertical_media_banner_view = 0x7f0e00de;
    public static final int mbridge_bt_container              = 0x7f0e00df;
    public static final int mbridge_cm_alertview             = 0x7f0e00e0;
    public static final int mbridge_more_offer_activity       = 0x7f0e00e5;
    public static final int mbridge_playercommon_player_view   = 0x7f0e00ed;
    public static final int mbridge_reward_activity_video_templete = 0x7f0e00ee;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0e00ef;
    public static final int mbridge_reward_clickable_cta      = 0x7f0e00f0;
    public static final int mbridge_reward_endcard_h5         = 0x7f0e00f4;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0e00f7;
    public static final int mbridge_reward_endcard_native_land = 0x7f0e00f8;
    public static final int mbridge_reward_endcard_vast       = 0x7f0e00f9;
    public static final int mbridge_reward_videoview_item     = 0x7f0e0101;
    public static final int mediation_debugger_ad_unit_detail_activity = 0x7f0e0106;
    public static final int mediation_debugger_multi_ad_activity = 0x7f0e010b;
    /**
     * All values lie between 0x7f0e0000 and 0x7f0e0163, below Integer.MAX_VALUE. Each one is
     * therefore a positive int and can be compared or sorted as a plain number without sign
     * problems.
     */
    public static final int mtrl_alert_dialog                 = 0x7f0e010d;
    public static final int mtrl_alert_dialog_actions         = 0x7f0e010e;
    public static final int mtrl_alert_dialog_title           = 0x7f0e010f;
    public static final int mtrl_alert_select_dialog_item     = 0x7f0e0110;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e0111;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e0112;
    public static final int mtrl_calendar_day                 = 0x7f0e0113;
    public static final int mtrl_calendar_day_of_week        = 0x7f0e0114;
    public static final int mtrl_calendar_days_of_week       = 0x7f0e0115;
    public static final int mtrl_calendar_horizontal          = 0x7f0e0116;
    public static final int mtrl_calendar_month               = 0x7f0e0117;
    public static final int mtrl_calendar_month_labeled      = 0x7f0e0118;
    public static final int mtrl_calendar_month_navigation   = 0x7f0e0119;
    public static final int mtrl_calendar_months             = 0x7f0e011a;
    public static final int mtrl_calendar_vertical            = 0x7f0e011b;
    public static final int mtrl_calendar_year                = 0x7f0e011c;
    public static final int mtrl_layout_snackbar             = 0x7f0e011d;
    public static final int mtrl_layout_snackbar_include     = 0x7f0e011e;
    public static final int mtrl_picker_actions               = 0x7f0e0120;
    public static final int mtrl_picker_dialog               = 0x7f0e0121;
    public static final int mtrl_picker_fullscreen            = 0x7f0e0122;
    public static final int mtrl_picker_header_dialog         = 0x7f0e0123;
    public static final int mtrl_picker_header_fullscreen     = 0x7f0e0124;
    public static final int mtrl_picker_header_selection_text = 0x7f0e0125;
    public static final int mtrl_picker_header_title_text     = 0x7f0e0126;
    public static final int mtrl_picker_header_toggle         = 0x7f0e0127;
    public static final int mtrl_picker_text_input_date       = 0x7f0e0128;
    public static final int mtrl_picker_text_input_date_range = 0x7f0e0129;
    /**
     * The values rise strictly from line to line, so no two fields share a number. A switch over
     * layout IDs that uses these constants as case labels therefore compiles without
     * duplicate-label errors.
     */
    public static final int notification_action              = 0x7f0e012e;
    public static final int notification_action_tombstone    = 0x7f0e012f;
    public static final int notification_template_custom_big  = 0x7f0e0130;
    public static final int notification_template_icon_group = 0x7f0e0131;
    public static final int notification_template_part_chronometer = 0x7f0e0132;
    public static final int notification_template_part_time   = 0x7f0e0133;
    public static final int player_count_down                 = 0x7f0e0134;
    public static final int select_dialog_item_material       = 0x7f0e0139;
    public static final int select_dialog_multichoice_material = 0x7f0e013a;
    public static final int select_dialog_singlechoice_material = 0x7f0e013b;
    /**
     * The order of the lines has no effect at runtime; only the number each name carries matters.
     * Moving lines around is harmless, but editing a value changes which layout a caller gets.
     */
    public static final int smaato_sdk_core_activity_internal_browser = 0x7f0e014c;
    public static final int smaato_sdk_interstitial_activity  = 0x7f0e014d;
    public static final int smaato_sdk_interstitial_splash_activity = 0x7f0e014e;
    public static final int smaato_sdk_rewarded_ads_activity  = 0x7f0e014f;
    public static final int smaato_sdk_richmedia_layout_closable = 0x7f0e0150;
    public static final int smaato_sdk_video_player_view      = 0x7f0e0151;
    public static final int smaato_sdk_video_vast_video_player_view = 0x7f0e0152;
    public static final int support_simple_spinner_dropdown_item = 0x7f0e0154;
    public static final int test_action_chip                  = 0x7f0e0155;
    public static final int test_chip_zero_corner_radius      = 0x7f0e0156;
    public static final int test_design_checkbox             = 0x7f0e0157;
    public static final int test_design_radiobutton          = 0x7f0e0158;
    public static final int test_reflow_chipgroup             = 0x7f0e015a;
    public static final int test_toolbar                      = 0x7f0e015b;
    public static final int test_toolbar_custom_background    = 0x7f0e015c;
    public static final int test_toolbar_elevation            = 0x7f0e015d;
    public static final int test_toolbar_surface             = 0x7f0e015e;
    /**
     * The highest value in the class is 0x7f0e0163 on the last field, which is entry 355 within
     * this type.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0e015f;
    public static final int text_view_with_line_height_from_layout = 0x7f0e0160;
    public static final int text_view_with_line_height_from_style = 0x7f0e0161;
    public static final int text_view_with_theme_line_height  = 0x7f0e0162;
    public static final int text_view_without_line_height    = 0x7f0e0163;
    /**
     * The private constructor blocks instantiation from outside the class. The class only groups
     * constants, and its fields are read without any object.
     */
    private R$layout() {
    }
}
