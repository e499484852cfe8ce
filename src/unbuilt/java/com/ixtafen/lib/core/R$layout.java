/*
 * Holds named int constants, one per layout name, with no methods besides a private constructor.
 * Nearly every value is a constant expression, so the compiler copies it into each class that
 * reads it, and reading it never initializes this class. The single exception,
 * ixtafen_sdk_toast_layout, is a blank final set by the static initializer. Reads of it go through
 * the field at run time, and the first such read runs that initializer.
 */
package com.ixtafen.lib.core;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated; its members are reached statically, as R$layout.name.
 */
public final class R$layout {
  /**
   * Values are read by name, not by position, because declaration order does not follow numeric
   * order. This first group runs from 2131624117 upward, while abc_action_bar_title_item further
   * down is 2131623936, lower than all of them.
   */
  public static final int ia_buffering_overlay = 2131624117;

  /**
   * The numbers are not contiguous either: 2131624117 above is followed by 2131624119 here, so no
   * identifier can be computed by adding an offset to another; each must be taken from its own
   * field.
   */
  public static final int ia_default_video_end_card = 2131624119;

  public static final int ia_fullscreen_activity = 2131624120;

  public static final int ia_rich_media_video = 2131624121;

  public static final int ia_video_view = 2131624122;

  public static final int max_native_ad_banner_icon_and_text_layout = 2131624148;

  public static final int max_native_ad_banner_view = 2131624149;

  public static final int max_native_ad_leader_view = 2131624150;

  public static final int max_native_ad_media_banner_view = 2131624151;

  public static final int max_native_ad_mrec_view = 2131624153;

  public static final int max_native_ad_vertical_banner_view = 2131624156;

  public static final int max_native_ad_vertical_leader_view = 2131624157;

  public static final int max_native_ad_vertical_media_banner_view = 2131624158;

  public static final int mbridge_cm_alertview = 2131624160;

  public static final int mbridge_more_offer_activity = 2131624165;

  public static final int mbridge_reward_activity_video_templete = 2131624174;

  public static final int mbridge_reward_activity_video_templete_transparent = 2131624175;

  public static final int mbridge_reward_endcard_h5 = 2131624180;

  public static final int mbridge_reward_endcard_native_hor = 2131624183;

  public static final int mbridge_reward_videoview_item = 2131624193;

  public static final int mediation_debugger_multi_ad_activity = 2131624203;

  public static final int smaato_sdk_core_activity_internal_browser = 2131624268;

  public static final int smaato_sdk_interstitial_activity = 2131624269;

  public static final int smaato_sdk_interstitial_splash_activity = 2131624270;

  public static final int smaato_sdk_rewarded_ads_activity = 2131624271;

  public static final int smaato_sdk_richmedia_layout_closable = 2131624272;

  public static final int smaato_sdk_video_player_view = 2131624273;

  public static final int smaato_sdk_video_vast_video_player_view = 2131624274;

  /**
   * From here the abc_ entries climb by exactly one per field, from 2131623936 through 2131623963
   * at abc_tooltip, but that run is only a property of these values, not a rule any code here
   * enforces.
   */
  public static final int abc_action_bar_title_item = 2131623936;

  public static final int abc_action_bar_up_container = 2131623937;

  public static final int abc_action_menu_item_layout = 2131623938;

  public static final int abc_action_menu_layout = 2131623939;

  public static final int abc_action_mode_bar = 2131623940;

  public static final int abc_action_mode_close_item_material = 2131623941;

  public static final int abc_activity_chooser_view = 2131623942;

  public static final int abc_activity_chooser_view_list_item = 2131623943;

  public static final int abc_alert_dialog_button_bar_material = 2131623944;

  public static final int abc_alert_dialog_material = 2131623945;

  public static final int abc_alert_dialog_title_material = 2131623946;

  public static final int abc_cascading_menu_item_layout = 2131623947;

  public static final int abc_dialog_title_material = 2131623948;

  public static final int abc_expanded_menu_layout = 2131623949;

  public static final int abc_list_menu_item_checkbox = 2131623950;

  public static final int abc_list_menu_item_icon = 2131623951;

  public static final int abc_list_menu_item_layout = 2131623952;

  public static final int abc_list_menu_item_radio = 2131623953;

  public static final int abc_popup_menu_header_item_layout = 2131623954;

  public static final int abc_popup_menu_item_layout = 2131623955;

  public static final int abc_screen_content_include = 2131623956;

  public static final int abc_screen_simple = 2131623957;

  public static final int abc_screen_simple_overlay_action_mode = 2131623958;

  public static final int abc_screen_toolbar = 2131623959;

  public static final int abc_search_dropdown_item_icons_2line = 2131623960;

  public static final int abc_search_view = 2131623961;

  public static final int abc_select_dialog_material = 2131623962;

  public static final int abc_tooltip = 2131623963;

  public static final int browser_actions_context_menu_page = 2131623985;

  public static final int browser_actions_context_menu_row = 2131623986;

  public static final int controls = 2131623990;

  public static final int custom_dialog = 2131623995;

  public static final int design_bottom_navigation_item = 2131623996;

  public static final int design_bottom_sheet_dialog = 2131623997;

  public static final int design_layout_snackbar = 2131623998;

  public static final int design_layout_snackbar_include = 2131623999;

  public static final int design_layout_tab_icon = 2131624000;

  public static final int design_layout_tab_text = 2131624001;

  public static final int design_menu_item_action_area = 2131624002;

  public static final int design_navigation_item = 2131624003;

  public static final int design_navigation_item_header = 2131624004;

  public static final int design_navigation_item_separator = 2131624005;

  public static final int design_navigation_item_subheader = 2131624006;

  public static final int design_navigation_menu = 2131624007;

  public static final int design_navigation_menu_item = 2131624008;

  public static final int design_text_input_end_icon = 2131624009;

  public static final int design_text_input_start_icon = 2131624010;

  public static final int ew_policy_dialog_auth_exit_confirm = 2131624036;

  public static final int ew_policy_dialog_health_system = 2131624037;

  public static final int ew_policy_dialog_health_tips = 2131624038;

  public static final int ew_policy_dialog_network_error = 2131624039;

  public static final int ew_policy_dialog_policy_exit_confirm = 2131624040;

  public static final int ew_policy_dialog_private_policy = 2131624041;

  public static final int ew_policy_dialog_private_policy_gp = 2131624042;

  public static final int ew_policy_dialog_real_name_auth = 2131624043;

  public static final int ew_policy_dialog_school_age = 2131624044;

  /**
   * At 2131624045, this is the last ew_policy_ value. The toast constant declared next receives
   * 2131624075 in the static block, inside the same range as its neighbours, so only how it is
   * assigned sets it apart, not its number.
   */
  public static final int ew_policy_toast = 2131624045;

  /**
   * Blank final with no initializer: Java requires the static block to assign it exactly once, and
   * deleting that assignment fails compilation. Because it is not a constant variable, it cannot
   * serve as a switch case label. Classes compiled against it read the current value instead of a
   * copied one, so changing 2131624075 takes effect for readers without recompiling them, unlike
   * every other field here.
   */
  public static final int ixtafen_sdk_toast_layout;

  public static final int linear_player_count_down = 2131624131;

  public static final int loading_alert = 2131624132;

  public static final int mbridge_bt_container = 2131624159;

  public static final int mbridge_playercommon_player_view = 2131624173;

  public static final int mbridge_reward_clickable_cta = 2131624176;

  public static final int mbridge_reward_endcard_native_land = 2131624184;

  public static final int mbridge_reward_endcard_vast = 2131624185;

  public static final int mediation_debugger_ad_unit_detail_activity = 2131624198;

  public static final int mtrl_alert_dialog = 2131624205;

  public static final int mtrl_alert_dialog_actions = 2131624206;

  public static final int mtrl_alert_dialog_title = 2131624207;

  public static final int mtrl_alert_select_dialog_item = 2131624208;

  public static final int mtrl_alert_select_dialog_multichoice = 2131624209;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131624210;

  public static final int mtrl_calendar_day = 2131624211;

  public static final int mtrl_calendar_day_of_week = 2131624212;

  public static final int mtrl_calendar_days_of_week = 2131624213;

  public static final int mtrl_calendar_horizontal = 2131624214;

  public static final int mtrl_calendar_month = 2131624215;

  public static final int mtrl_calendar_month_labeled = 2131624216;

  public static final int mtrl_calendar_month_navigation = 2131624217;

  public static final int mtrl_calendar_months = 2131624218;

  public static final int mtrl_calendar_vertical = 2131624219;

  public static final int mtrl_calendar_year = 2131624220;

  public static final int mtrl_layout_snackbar = 2131624221;

  public static final int mtrl_layout_snackbar_include = 2131624222;

  public static final int mtrl_picker_actions = 2131624224;

  public static final int mtrl_picker_dialog = 2131624225;

  public static final int mtrl_picker_fullscreen = 2131624226;

  public static final int mtrl_picker_header_dialog = 2131624227;

  public static final int mtrl_picker_header_fullscreen = 2131624228;

  public static final int mtrl_picker_header_selection_text = 2131624229;

  public static final int mtrl_picker_header_title_text = 2131624230;

  public static final int mtrl_picker_header_toggle = 2131624231;

  public static final int mtrl_picker_text_input_date = 2131624232;

  public static final int mtrl_picker_text_input_date_range = 2131624233;

  public static final int notification_action = 2131624238;

  public static final int notification_action_tombstone = 2131624239;

  public static final int notification_template_custom_big = 2131624240;

  public static final int notification_template_icon_group = 2131624241;

  public static final int notification_template_part_chronometer = 2131624242;

  public static final int notification_template_part_time = 2131624243;

  public static final int player_count_down = 2131624244;

  public static final int select_dialog_item_material = 2131624249;

  public static final int select_dialog_multichoice_material = 2131624250;

  public static final int select_dialog_singlechoice_material = 2131624251;

  public static final int support_simple_spinner_dropdown_item = 2131624276;

  public static final int test_action_chip = 2131624277;

  public static final int test_chip_zero_corner_radius = 2131624278;

  public static final int test_design_checkbox = 2131624279;

  public static final int test_design_radiobutton = 2131624280;

  public static final int test_reflow_chipgroup = 2131624282;

  public static final int test_toolbar = 2131624283;

  public static final int test_toolbar_custom_background = 2131624284;

  public static final int test_toolbar_elevation = 2131624285;

  public static final int test_toolbar_surface = 2131624286;

  public static final int text_view_with_line_height_from_appearance = 2131624287;

  public static final int text_view_with_line_height_from_layout = 2131624288;

  public static final int text_view_with_line_height_from_style = 2131624289;

  public static final int text_view_with_theme_line_height = 2131624290;

  /**
   * Last inline constant; the static block below completes initialization by assigning the one
   * field left blank above.
   */
  public static final int text_view_without_line_height = 2131624291;

  static {
    // Runs during class initialization, which the first read of ixtafen_sdk_toast_layout from
    // another class triggers. Reads of the other fields never cause this block to run, since their
    // values are already inlined where they are used.
    ixtafen_sdk_toast_layout = 2131624075;
  }

  /**
   * Its presence replaces the implicit public constructor, so no code outside this class can
   * create an instance; nothing here calls it.
   */
  private R$layout() {
  }
}
