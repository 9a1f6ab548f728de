/*
 * Gives color resource IDs as plain int literals, all sharing the 0x7f07 prefix; each literal must
 * equal the ID the resource build assigns to that name for color lookups to return the intended
 * color.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/values/colors.xml
 *  */
public final class ColorIds
{
	public static final int bg_45pc_black                         = 0x7f07000f;
	public static final int common_action_bar_splitter            = 0x7f07000e;
	public static final int common_signin_btn_dark_text_default   = 0x7f070005;
	public static final int common_signin_btn_dark_text_disabled  = 0x7f070007;
	public static final int common_signin_btn_dark_text_focused   = 0x7f070008;
	public static final int common_signin_btn_dark_text_pressed   = 0x7f070006;
	public static final int common_signin_btn_default_background  = 0x7f07000d;
	public static final int common_signin_btn_light_text_default  = 0x7f070009;
	public static final int common_signin_btn_light_text_disabled = 0x7f07000b;
	public static final int common_signin_btn_light_text_focused  = 0x7f07000c;
	public static final int common_signin_btn_light_text_pressed  = 0x7f07000a;
	/**
	 * These two names also appear in DrawableIds with 0x7f02 values, so pass the ColorIds value to
	 * color lookups and the DrawableIds one to drawable lookups.
	 */
	public static final int common_signin_btn_text_dark           = 0x7f070028;
	public static final int common_signin_btn_text_light          = 0x7f070029;
}
