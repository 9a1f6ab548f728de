/*
 * Holds drawable resource IDs as plain int literals rather than references to a generated R class.
 * Every value shares the 0x7f02 prefix, and the low part only increases down the list, from
 * 0x7f020063 to 0x7f0200b1. A lookup returns the intended image only while each literal equals the
 * ID the resource build assigns to that name, so renaming or adding drawables can require updating
 * these values.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/drawable-*
 */
public final class DrawableIds
{
	public static final int common_signin_btn_icon_dark		       = 0x7f020063;
	public static final int common_signin_btn_icon_disabled_dark   = 0x7f020064;
	public static final int common_signin_btn_icon_disabled_focus_dark  = 0x7f020065;
	public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020066;
	public static final int common_signin_btn_icon_disabled_light  = 0x7f020067;
	public static final int common_signin_btn_icon_focus_dark      = 0x7f020068;
	public static final int common_signin_btn_icon_focus_light     = 0x7f020069;
	public static final int common_signin_btn_icon_light           = 0x7f02006a;
	public static final int common_signin_btn_icon_normal_dark     = 0x7f02006b;
	public static final int common_signin_btn_icon_normal_light    = 0x7f02006c;
	public static final int common_signin_btn_icon_pressed_dark    = 0x7f02006d;
	public static final int common_signin_btn_icon_pressed_light   = 0x7f02006e;
	/**
	 * common_signin_btn_text_dark and _light reuse names from ColorIds; here they are drawable
	 * IDs, 0x7f02006f and 0x7f020076, not the color values 0x7f070028 and 0x7f070029.
	 */
	public static final int common_signin_btn_text_dark            = 0x7f02006f;
	public static final int common_signin_btn_text_disabled_dark   = 0x7f020070;
	public static final int common_signin_btn_text_disabled_focus_dark  = 0x7f020071;
	public static final int common_signin_btn_text_disabled_focus_light = 0x7f020072;
	public static final int common_signin_btn_text_disabled_light  = 0x7f020073;
	public static final int common_signin_btn_text_focus_dark      = 0x7f020074;
	public static final int common_signin_btn_text_focus_light     = 0x7f020075;
	public static final int common_signin_btn_text_light           = 0x7f020076;
	public static final int common_signin_btn_text_normal_dark     = 0x7f020077;
	public static final int common_signin_btn_text_normal_light    = 0x7f020078;
	public static final int common_signin_btn_text_pressed_dark    = 0x7f020079;
	public static final int common_signin_btn_text_pressed_light   = 0x7f02007a;
	/**
	 * The values jump here from 0x7f02007a to 0x7f0200a2; no constant in this class names an ID
	 * between 0x7f02007b and 0x7f0200a1.
	 */
	public static final int ic_launcher                            = 0x7f0200a2;
	public static final int ic_marker_fill_end               	   = 0x7f0200a5;
	public static final int ic_marker_speed_backing         	   = 0x7f0200a6;	
	public static final int ic_plusone_medium_off_client           = 0x7f0200ae;
	public static final int ic_plusone_small_off_client            = 0x7f0200af;
	public static final int ic_plusone_standard_off_client         = 0x7f0200b0;
	public static final int ic_plusone_tall_off_client             = 0x7f0200b1;
}
