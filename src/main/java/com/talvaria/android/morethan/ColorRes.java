/*
 * Maps forty-two colour names to distinct int constants covering 0x7f070000 to 0x7f070029 with no
 * gaps. The names are listed alphabetically, but the values do not follow that order, so nothing
 * should rely on declaration order matching numeric order.
 */
package com.talvaria.android.morethan;

public final class ColorRes {
  /**
   * bg_45pc_black takes 0x7f07000f, and the next name jumps to 0x7f07001c, so neighbouring names
   * do not have neighbouring values here.
   */
  public static final int bg_45pc_black=0x7f07000f;
  public static final int brand_gradient_grey=0x7f07001c;
  public static final int brand_green=0x7f070017;
  public static final int brand_green_faded=0x7f070018;
  public static final int brand_green_lightened=0x7f070019;
  public static final int brand_grey=0x7f07001a;
  public static final int brand_grey_faded=0x7f07001b;
  public static final int brand_grey_tabs=0x7f07001d;
  /**
   * The com_facebook_ group holds the lowest values, 0x7f070000 to 0x7f070004, even though it sits
   * in the middle of the list.
   */
  public static final int com_facebook_blue=0x7f070000;
  public static final int com_facebook_loginview_text_color=0x7f070004;
  public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f070002;
  public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f070001;
  public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f070003;
  public static final int common_action_bar_splitter=0x7f07000e;
  /**
   * The common_signin_btn_ state colours fill 0x7f070005 to 0x7f07000d, again out of name order;
   * for example, dark_text_pressed (0x06) is declared after dark_text_focused (0x08).
   */
  public static final int common_signin_btn_dark_text_default=0x7f070005;
  public static final int common_signin_btn_dark_text_disabled=0x7f070007;
  public static final int common_signin_btn_dark_text_focused=0x7f070008;
  public static final int common_signin_btn_dark_text_pressed=0x7f070006;
  public static final int common_signin_btn_default_background=0x7f07000d;
  public static final int common_signin_btn_light_text_default=0x7f070009;
  public static final int common_signin_btn_light_text_disabled=0x7f07000b;
  public static final int common_signin_btn_light_text_focused=0x7f07000c;
  public static final int common_signin_btn_light_text_pressed=0x7f07000a;
  /**
   * These two common_signin_btn_text_ names take the top values, 0x7f070028 and 0x7f070029, well
   * apart from the other common_signin_btn_ entries.
   */
  public static final int common_signin_btn_text_dark=0x7f070028;
  public static final int common_signin_btn_text_light=0x7f070029;
  public static final int edit_text_background=0x7f070022;
  public static final int edit_text_hint=0x7f070020;
  public static final int edit_text_stroke=0x7f070021;
  public static final int font_black=0x7f070024;
  public static final int font_green=0x7f070023;
  public static final int font_shadow=0x7f070025;
  public static final int font_tab_unselected=0x7f070026;
  public static final int list_bg_darkgrey=0x7f07001e;
  public static final int list_text_darkgrey=0x7f07001f;
  public static final int map_route_line=0x7f070027;
  /**
   * The primary_ colours span 0x7f070010 to 0x7f070016, but primary_transparent_white (0x10) is
   * declared after primary_transparent (0x11).
   */
  public static final int primary_black=0x7f070014;
  public static final int primary_black_transparent=0x7f070015;
  public static final int primary_greyed=0x7f070016;
  public static final int primary_transparent=0x7f070011;
  public static final int primary_transparent_white=0x7f070010;
  public static final int primary_white=0x7f070012;
  public static final int primary_white_faded=0x7f070013;
}
