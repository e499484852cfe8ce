/*
 * Holds constant integer identifiers for animation resources, one public static final int per
 * animation, grouped by name prefix and sorted in ascending value order. Code passes these ids to
 * resource or animation lookup calls rather than using the values directly, and the class carries
 * no state or behaviour beyond the constants.
 */
package com.ixtafen.lib.ui.event;

public final class R$anim {
    /**
     * Ids in this block run consecutively from 0x7f010000 to 0x7f01000b, and the next block
     * resumes at 0x7f010018, so one id cannot be derived from another by adding an offset.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Checkbox and radio button transition ids come in pairs by direction, such as to_checked
     * versus to_unchecked, and each has its own value.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010019;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001a;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001b;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001c;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001d;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001e;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001f;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010020;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010021;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010022;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010023;
    public static final int design_bottom_sheet_slide_in = 0x7f010024;
    public static final int design_bottom_sheet_slide_out = 0x7f010025;
    public static final int design_snackbar_in = 0x7f010026;
    public static final int design_snackbar_out = 0x7f010027;
    /**
     * These are compile-time constants, so other classes pick up a changed value here only once
     * they are recompiled against it.
     */
    public static final int fragment_fast_out_extra_slow_in = 0x7f01002a;
    public static final int mbridge_reward_activity_open = 0x7f010036;
    public static final int mbridge_reward_activity_stay = 0x7f010037;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010038;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010039;
    public static final int mtrl_card_lowers_interpolator = 0x7f01003a;
    public static final int tt_dislike_animation_dismiss = 0x7f01003b;
    public static final int tt_dislike_animation_show = 0x7f01003c;
    public static final int tt_fade_out = 0x7f01003d;
    public static final int tt_loading_two_icon_scale = 0x7f01003e;
    public static final int tt_text_animation_x_in = 0x7f01003f;
    public static final int tt_text_animation_y_in = 0x7f010040;
    public static final int tt_text_animation_y_out = 0x7f010041;

    /**
     * The private constructor keeps the class from being instantiated, since it only serves as a
     * namespace for the constants.
     */
    private R$anim() {
    }
}
