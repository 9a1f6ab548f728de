/*
 * Publishes named int constants in a final class with no methods or instance state. Each static
 * final field has a literal value, so javac inlines it into referencing classes, and a changed
 * value takes effect there only after they are recompiled.
 */
package com.talvaria.android.vulcan;

public final class ColorResources {

	/**
	 * Every value here is distinct, and none equals a value in the sibling Resources classes, so
	 * these ints can serve as switch labels or map keys without colliding.
	 */
	public static final int bg_45pc_black = 2131165199;
	public static final int com_facebook_blue = 2131165184;
	public static final int com_facebook_loginview_text_color = 2131165188;
	public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131165186;
	public static final int com_facebook_usersettingsfragment_connected_text_color = 2131165185;
	public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131165187;
	public static final int common_action_bar_splitter = 2131165198;
	public static final int common_signin_btn_dark_text_default = 2131165189;
	public static final int common_signin_btn_dark_text_disabled = 2131165191;
	public static final int common_signin_btn_dark_text_focused = 2131165192;
	public static final int common_signin_btn_dark_text_pressed = 2131165190;
	public static final int common_signin_btn_default_background = 2131165197;
	public static final int common_signin_btn_light_text_default = 2131165193;
	public static final int common_signin_btn_light_text_disabled = 2131165195;
	public static final int common_signin_btn_light_text_focused = 2131165196;
	public static final int common_signin_btn_light_text_pressed = 2131165194;
	/**
	 * These two values sit after a gap in the numbering. Their names also appear in
	 * DrawableResources with different values, so always refer to them through the class name.
	 */
	public static final int common_signin_btn_text_dark = 2131165224;
	public static final int common_signin_btn_text_light = 2131165225;

}
