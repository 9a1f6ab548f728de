/*
 * Gathers named int constants in a final class with no methods or instance state, so callers only
 * read its static fields. Each field is a compile-time constant that javac inlines into
 * referencing code, so editing a value here without recompiling those callers leaves them with the
 * old number. The values are all distinct within the class, and none repeats a value from the
 * sibling Resources classes, so one int identifies one entry.
 */
package com.talvaria.android.vulcan;

public final class DrawableResources {

	/**
	 * The com_facebook_ entries run consecutively from 2130837572 to 2130837602, one step per
	 * field in declaration order, with no gaps.
	 */
	public static final int com_facebook_button_check = 2130837572;
	public static final int com_facebook_button_check_off = 2130837573;
	public static final int com_facebook_button_check_on = 2130837574;
	public static final int com_facebook_button_grey_focused = 2130837575;
	public static final int com_facebook_button_grey_normal = 2130837576;
	public static final int com_facebook_button_grey_pressed = 2130837577;
	public static final int com_facebook_close = 2130837578;
	public static final int com_facebook_icon = 2130837579;
	public static final int com_facebook_list_divider = 2130837580;
	public static final int com_facebook_list_section_header_background = 2130837581;
	public static final int com_facebook_loginbutton_blue = 2130837582;
	public static final int com_facebook_loginbutton_blue_focused = 2130837583;
	public static final int com_facebook_loginbutton_blue_normal = 2130837584;
	public static final int com_facebook_loginbutton_blue_pressed = 2130837585;
	public static final int com_facebook_loginbutton_silver = 2130837586;
	public static final int com_facebook_logo = 2130837587;
	public static final int com_facebook_picker_item_background = 2130837588;
	public static final int com_facebook_picker_list_focused = 2130837589;
	public static final int com_facebook_picker_list_longpressed = 2130837590;
	public static final int com_facebook_picker_list_pressed = 2130837591;
	public static final int com_facebook_picker_list_selector = 2130837592;
	public static final int com_facebook_picker_list_selector_background_transition = 2130837593;
	public static final int com_facebook_picker_list_selector_disabled = 2130837594;
	public static final int com_facebook_picker_top_button = 2130837595;
	public static final int com_facebook_place_default_icon = 2130837596;
	public static final int com_facebook_profile_default_icon = 2130837597;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837598;
	public static final int com_facebook_profile_picture_blank_square = 2130837599;
	public static final int com_facebook_top_background = 2130837600;
	public static final int com_facebook_top_button = 2130837601;
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837602;
	/**
	 * The common_signin_btn_ entries continue the run without a gap, from 2130837603 through
	 * 2130837626. Each number is written as its own literal, so a new field needs a value not
	 * already present rather than relying on its position.
	 */
	public static final int common_signin_btn_icon_dark = 2130837603;
	public static final int common_signin_btn_icon_disabled_dark = 2130837604;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837605;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837606;
	public static final int common_signin_btn_icon_disabled_light = 2130837607;
	public static final int common_signin_btn_icon_focus_dark = 2130837608;
	public static final int common_signin_btn_icon_focus_light = 2130837609;
	public static final int common_signin_btn_icon_light = 2130837610;
	public static final int common_signin_btn_icon_normal_dark = 2130837611;
	public static final int common_signin_btn_icon_normal_light = 2130837612;
	public static final int common_signin_btn_icon_pressed_dark = 2130837613;
	public static final int common_signin_btn_icon_pressed_light = 2130837614;
	public static final int common_signin_btn_text_dark = 2130837615;
	public static final int common_signin_btn_text_disabled_dark = 2130837616;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837617;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837618;
	public static final int common_signin_btn_text_disabled_light = 2130837619;
	public static final int common_signin_btn_text_focus_dark = 2130837620;
	public static final int common_signin_btn_text_focus_light = 2130837621;
	public static final int common_signin_btn_text_light = 2130837622;
	public static final int common_signin_btn_text_normal_dark = 2130837623;
	public static final int common_signin_btn_text_normal_light = 2130837624;
	public static final int common_signin_btn_text_pressed_dark = 2130837625;
	public static final int common_signin_btn_text_pressed_light = 2130837626;
	/**
	 * After the sign-in run the numbering skips ahead: ic_launcher is 2130837666 and the two
	 * ic_marker_ fields are 2130837669 and 2130837670, so the values in between are unassigned in
	 * this class.
	 */
	public static final int ic_launcher = 2130837666;
	public static final int ic_marker_fill_end = 2130837669;
	public static final int ic_marker_speed_backing = 2130837670;

    /**
     * The five ic_notify_ values cover 2130837673 through 2130837677 without gaps, but their
     * declaration order differs from their value order (ic_notify_uploading is highest,
     * ic_notify_autostart lowest), so do not infer one value from its neighbour.
     */
    public static final int ic_notify_uploading = 2130837677;
    public static final int ic_notify_complete = 2130837674;
    public static final int ic_notify_recording = 2130837676;
    public static final int ic_notify_autostart = 2130837673;
    public static final int ic_notify_disabled_auto_start_on_wifi = 2130837675;

	/**
	 * The ic_plusone_ fields resume directly after the notify block, taking 2130837678 to
	 * 2130837681 in declaration order.
	 */
	public static final int ic_plusone_medium_off_client = 2130837678;
	public static final int ic_plusone_small_off_client = 2130837679;
	public static final int ic_plusone_standard_off_client = 2130837680;
	public static final int ic_plusone_tall_off_client = 2130837681;

}
