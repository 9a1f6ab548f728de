/*
 * Declares 287 drawable names as int constants numbered consecutively from 0x7f020000 to
 * 0x7f02011e, with values rising in the same alphabetical order as the names. As static final
 * primitives they are inlined into calling classes at compile time, so editing a value only takes
 * effect once those classes are recompiled. Many button entries come as _default/_pressed pairs on
 * adjacent values. Each badge image has a _large variant on the next value, and each tutorial
 * image has a _small variant on the next value.
 */
package com.talvaria.android.morethan;

public final class DrawableRes {
  /**
   * This first entry takes 0x7f020000, and each following constant is exactly one higher than the
   * one above it, so no two drawable names share a value.
   */
  public static final int bg_avatar_overlay_large=0x7f020000;
  public static final int bg_splash_screen=0x7f020001;
  /**
   * The default and pressed forms sit on adjacent values, 0x7f020002 and 0x7f020003. This
   * default-then-pressed adjacency repeats through the btn_ block because "default" sorts before
   * "pressed".
   */
  public static final int btn_auto_start_default=0x7f020002;
  public static final int btn_auto_start_pressed=0x7f020003;
  /**
   * The badges button has three entries, with btn_badges_number between default and pressed, so
   * its pressed value is the default plus two (0x7f020004 to 0x7f020006), not plus one.
   */
  public static final int btn_badges_default=0x7f020004;
  public static final int btn_badges_number=0x7f020005;
  public static final int btn_badges_pressed=0x7f020006;
  /**
   * btn_bluetooth likewise has a disabled entry between default and pressed: 0x7f020007,
   * 0x7f020008 and 0x7f020009.
   */
  public static final int btn_bluetooth_default=0x7f020007;
  public static final int btn_bluetooth_disabled=0x7f020008;
  public static final int btn_bluetooth_pressed=0x7f020009;
  /**
   * btn_car stands alone, with no _default or _pressed partner.
   */
  public static final int btn_car=0x7f02000a;
  public static final int btn_clock_key_contacts_default=0x7f02000b;
  public static final int btn_clock_key_contacts_pressed=0x7f02000c;
  public static final int btn_close_default=0x7f02000d;
  public static final int btn_close_pressed=0x7f02000e;
  public static final int btn_disable_auto_start_on_wifi_default=0x7f02000f;
  public static final int btn_disable_auto_start_on_wifi_pressed=0x7f020010;
  /**
   * btn_feedback_details_pressed has no matching _default constant anywhere in this class.
   */
  public static final int btn_feedback_details_pressed=0x7f020011;
  /**
   * The three btn_green_popup entries have the state word before the _9 suffix, so they sort
   * default, disabled, pressed and take 0x7f020012 to 0x7f020014.
   */
  public static final int btn_green_popup_default_9=0x7f020012;
  public static final int btn_green_popup_disabled_9=0x7f020013;
  public static final int btn_green_popup_pressed_9=0x7f020014;
  public static final int btn_help_default=0x7f020015;
  public static final int btn_help_pressed=0x7f020016;
  public static final int btn_history_default=0x7f020017;
  public static final int btn_history_pressed=0x7f020018;
  public static final int btn_home_default=0x7f020019;
  public static final int btn_home_pressed=0x7f02001a;
  public static final int btn_house_key_contacts_default=0x7f02001b;
  public static final int btn_house_key_contacts_pressed=0x7f02001c;
  public static final int btn_incident_default=0x7f02001d;
  public static final int btn_incident_pressed=0x7f02001e;
  /**
   * btn_info_fields is another single entry with no state variants.
   */
  public static final int btn_info_fields=0x7f02001f;
  public static final int btn_key_contacts_default=0x7f020020;
  public static final int btn_key_contacts_pressed=0x7f020021;
  public static final int btn_leagues_default=0x7f020022;
  public static final int btn_leagues_pressed=0x7f020023;
  public static final int btn_legal_default=0x7f020024;
  public static final int btn_legal_pressed=0x7f020025;
  public static final int btn_life_key_contacts_default=0x7f020026;
  public static final int btn_life_key_contacts_pressed=0x7f020027;
  public static final int btn_mobile_data_default=0x7f020028;
  public static final int btn_mobile_data_pressed=0x7f020029;
  public static final int btn_more_default=0x7f02002a;
  public static final int btn_more_pressed=0x7f02002b;
  public static final int btn_mouse_key_contacts_default=0x7f02002c;
  public static final int btn_mouse_key_contacts_pressed=0x7f02002d;
  public static final int btn_myprofile_default=0x7f02002e;
  public static final int btn_myprofile_pressed=0x7f02002f;
  public static final int btn_paw_key_contacts_default=0x7f020030;
  public static final int btn_paw_key_contacts_pressed=0x7f020031;
  public static final int btn_pdf_key_contacts_default=0x7f020032;
  public static final int btn_pdf_key_contacts_pressed=0x7f020033;
  public static final int btn_phone_key_contacts_default=0x7f020034;
  public static final int btn_phone_key_contacts_pressed=0x7f020035;
  public static final int btn_plane_key_contacts_default=0x7f020036;
  public static final int btn_plane_key_contacts_pressed=0x7f020037;
  public static final int btn_policy_default=0x7f020038;
  public static final int btn_policy_pressed=0x7f020039;
  public static final int btn_settings_more_default=0x7f02003a;
  public static final int btn_settings_more_pressed=0x7f02003b;
  public static final int btn_tutorial_default=0x7f02003c;
  public static final int btn_tutorial_pressed=0x7f02003d;
  public static final int btn_wifi_default=0x7f02003e;
  public static final int btn_wifi_pressed=0x7f02003f;
  public static final int btn_windscreen_key_contacts_default=0x7f020040;
  public static final int btn_windscreen_key_contacts_pressed=0x7f020041;
  /**
   * close_icon_drop_shadow has its own default/pressed pair, separate from btn_close_default and
   * btn_close_pressed above.
   */
  public static final int close_icon_drop_shadow_default=0x7f020042;
  public static final int close_icon_drop_shadow_pressed=0x7f020043;
  /**
   * The com_facebook_ entries form one contiguous run of 31 values, 0x7f020044 to 0x7f020062.
   */
  public static final int com_facebook_button_check=0x7f020044;
  public static final int com_facebook_button_check_off=0x7f020045;
  public static final int com_facebook_button_check_on=0x7f020046;
  public static final int com_facebook_button_grey_focused=0x7f020047;
  public static final int com_facebook_button_grey_normal=0x7f020048;
  public static final int com_facebook_button_grey_pressed=0x7f020049;
  public static final int com_facebook_close=0x7f02004a;
  public static final int com_facebook_icon=0x7f02004b;
  public static final int com_facebook_list_divider=0x7f02004c;
  public static final int com_facebook_list_section_header_background=0x7f02004d;
  public static final int com_facebook_loginbutton_blue=0x7f02004e;
  public static final int com_facebook_loginbutton_blue_focused=0x7f02004f;
  public static final int com_facebook_loginbutton_blue_normal=0x7f020050;
  public static final int com_facebook_loginbutton_blue_pressed=0x7f020051;
  public static final int com_facebook_loginbutton_silver=0x7f020052;
  public static final int com_facebook_logo=0x7f020053;
  public static final int com_facebook_picker_item_background=0x7f020054;
  public static final int com_facebook_picker_list_focused=0x7f020055;
  public static final int com_facebook_picker_list_longpressed=0x7f020056;
  public static final int com_facebook_picker_list_pressed=0x7f020057;
  public static final int com_facebook_picker_list_selector=0x7f020058;
  public static final int com_facebook_picker_list_selector_background_transition=0x7f020059;
  public static final int com_facebook_picker_list_selector_disabled=0x7f02005a;
  public static final int com_facebook_picker_top_button=0x7f02005b;
  public static final int com_facebook_place_default_icon=0x7f02005c;
  public static final int com_facebook_profile_default_icon=0x7f02005d;
  public static final int com_facebook_profile_picture_blank_portrait=0x7f02005e;
  public static final int com_facebook_profile_picture_blank_square=0x7f02005f;
  public static final int com_facebook_top_background=0x7f020060;
  public static final int com_facebook_top_button=0x7f020061;
  public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020062;
  /**
   * The common_signin_btn_ entries fill 0x7f020063 to 0x7f02007a: twelve icon names followed by
   * twelve text names, each covering dark and light forms of several states.
   */
  public static final int common_signin_btn_icon_dark=0x7f020063;
  public static final int common_signin_btn_icon_disabled_dark=0x7f020064;
  public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020065;
  public static final int common_signin_btn_icon_disabled_focus_light=0x7f020066;
  public static final int common_signin_btn_icon_disabled_light=0x7f020067;
  public static final int common_signin_btn_icon_focus_dark=0x7f020068;
  public static final int common_signin_btn_icon_focus_light=0x7f020069;
  public static final int common_signin_btn_icon_light=0x7f02006a;
  public static final int common_signin_btn_icon_normal_dark=0x7f02006b;
  public static final int common_signin_btn_icon_normal_light=0x7f02006c;
  public static final int common_signin_btn_icon_pressed_dark=0x7f02006d;
  public static final int common_signin_btn_icon_pressed_light=0x7f02006e;
  public static final int common_signin_btn_text_dark=0x7f02006f;
  public static final int common_signin_btn_text_disabled_dark=0x7f020070;
  public static final int common_signin_btn_text_disabled_focus_dark=0x7f020071;
  public static final int common_signin_btn_text_disabled_focus_light=0x7f020072;
  public static final int common_signin_btn_text_disabled_light=0x7f020073;
  public static final int common_signin_btn_text_focus_dark=0x7f020074;
  public static final int common_signin_btn_text_focus_light=0x7f020075;
  public static final int common_signin_btn_text_light=0x7f020076;
  public static final int common_signin_btn_text_normal_dark=0x7f020077;
  public static final int common_signin_btn_text_normal_light=0x7f020078;
  public static final int common_signin_btn_text_pressed_dark=0x7f020079;
  public static final int common_signin_btn_text_pressed_light=0x7f02007a;
  public static final int cursor_green=0x7f02007b;
  public static final int divider_history=0x7f02007c;
  public static final int gradient_top_white_bottom_grey=0x7f02007d;
  public static final int ic_add_picture_full=0x7f02007e;
  /**
   * Each ic_badge_ name is immediately followed by its _large form, so the large value is always
   * the small value plus one; for example, ic_badge_county_king is 0x7f02007f and its _large form
   * is 0x7f020080.
   */
  public static final int ic_badge_county_king=0x7f02007f;
  public static final int ic_badge_county_king_large=0x7f020080;
  public static final int ic_badge_green_bg=0x7f020081;
  public static final int ic_badge_green_bg_large=0x7f020082;
  public static final int ic_badge_grey_bg=0x7f020083;
  public static final int ic_badge_grey_bg_large=0x7f020084;
  public static final int ic_badge_high_achiever=0x7f020085;
  public static final int ic_badge_high_achiever_large=0x7f020086;
  /**
   * ic_badge_more_than_100 sorts before ic_badge_more_than_50 because names compare character by
   * character, so the 100 pair holds the lower values, 0x7f020087 and 0x7f020088.
   */
  public static final int ic_badge_more_than_100=0x7f020087;
  public static final int ic_badge_more_than_100_large=0x7f020088;
  public static final int ic_badge_more_than_50=0x7f020089;
  public static final int ic_badge_more_than_50_large=0x7f02008a;
  public static final int ic_badge_more_than_green=0x7f02008b;
  public static final int ic_badge_more_than_green_large=0x7f02008c;
  public static final int ic_badge_off_and_running=0x7f02008d;
  public static final int ic_badge_off_and_running_large=0x7f02008e;
  public static final int ic_badge_padlock=0x7f02008f;
  public static final int ic_badge_padlock_large=0x7f020090;
  public static final int ic_badge_simply_the_best=0x7f020091;
  public static final int ic_badge_simply_the_best_large=0x7f020092;
  public static final int ic_badge_smooth_operator=0x7f020093;
  public static final int ic_badge_smooth_operator_large=0x7f020094;
  public static final int ic_badge_socialite=0x7f020095;
  public static final int ic_badge_socialite_large=0x7f020096;
  public static final int ic_chevron_down_default=0x7f020097;
  public static final int ic_chevron_down_pressed=0x7f020098;
  public static final int ic_chevron_small_default=0x7f020099;
  public static final int ic_chevron_small_pressed=0x7f02009a;
  public static final int ic_feedback_chevron_empty=0x7f02009b;
  public static final int ic_feedback_chevron_full=0x7f02009c;
  public static final int ic_field_alert=0x7f02009d;
  /**
   * The four ic_gps_signal_ levels are ordered bad, good, medium, none by name, not by strength.
   * Code that picks one from a signal level has to name each constant rather than step through the
   * values.
   */
  public static final int ic_gps_signal_bad=0x7f02009e;
  public static final int ic_gps_signal_good=0x7f02009f;
  public static final int ic_gps_signal_medium=0x7f0200a0;
  public static final int ic_gps_signal_none=0x7f0200a1;
  public static final int ic_launcher=0x7f0200a2;
  public static final int ic_map_marker_start=0x7f0200a3;
  public static final int ic_map_marker_stop=0x7f0200a4;
  public static final int ic_marker_fill_end=0x7f0200a5;
  public static final int ic_marker_speed_backing=0x7f0200a6;
  public static final int ic_more_than_drive_logo=0x7f0200a7;
  public static final int ic_morethan_logo=0x7f0200a8;
  /**
   * The ic_notify_ entries take 0x7f0200a9 to 0x7f0200ad in alphabetical order of their suffixes.
   */
  public static final int ic_notify_autostart=0x7f0200a9;
  public static final int ic_notify_complete=0x7f0200aa;
  public static final int ic_notify_disabled_auto_start_on_wifi=0x7f0200ab;
  public static final int ic_notify_recording=0x7f0200ac;
  public static final int ic_notify_uploading=0x7f0200ad;
  public static final int ic_plusone_medium_off_client=0x7f0200ae;
  public static final int ic_plusone_small_off_client=0x7f0200af;
  public static final int ic_plusone_standard_off_client=0x7f0200b0;
  public static final int ic_plusone_tall_off_client=0x7f0200b1;
  public static final int ic_sad_face=0x7f0200b2;
  /**
   * The four icn_green_segment_ corners and icn_grey_segments are adjacent, at 0x7f0200b3 to
   * 0x7f0200b7.
   */
  public static final int icn_green_segment_bottom_left=0x7f0200b3;
  public static final int icn_green_segment_bottom_right=0x7f0200b4;
  public static final int icn_green_segment_top_left=0x7f0200b5;
  public static final int icn_green_segment_top_right=0x7f0200b6;
  public static final int icn_grey_segments=0x7f0200b7;
  public static final int logo=0x7f0200b8;
  /**
   * The selector_ entries run from 0x7f0200b9 to 0x7f0200f2, 58 in all.
   */
  public static final int selector_background_green=0x7f0200b9;
  public static final int selector_background_grey=0x7f0200ba;
  public static final int selector_background_league_header=0x7f0200bb;
  public static final int selector_background_light_green=0x7f0200bc;
  public static final int selector_background_light_grey=0x7f0200bd;
  public static final int selector_background_plain=0x7f0200be;
  public static final int selector_background_white=0x7f0200bf;
  public static final int selector_button_autostart=0x7f0200c0;
  public static final int selector_button_autostart_wifi=0x7f0200c1;
  public static final int selector_button_bluetooth=0x7f0200c2;
  public static final int selector_button_close=0x7f0200c3;
  public static final int selector_button_close_walkthrough=0x7f0200c4;
  public static final int selector_button_contact=0x7f0200c5;
  public static final int selector_button_help=0x7f0200c6;
  public static final int selector_button_incident=0x7f0200c7;
  public static final int selector_button_mobile=0x7f0200c8;
  public static final int selector_button_policy=0x7f0200c9;
  public static final int selector_button_popup=0x7f0200ca;
  public static final int selector_button_profile=0x7f0200cb;
  public static final int selector_button_settings=0x7f0200cc;
  public static final int selector_button_text=0x7f0200cd;
  public static final int selector_button_wifi=0x7f0200ce;
  public static final int selector_car_button=0x7f0200cf;
  public static final int selector_chevron_down=0x7f0200d0;
  public static final int selector_contacts_accident=0x7f0200d1;
  public static final int selector_contacts_click=0x7f0200d2;
  public static final int selector_contacts_health=0x7f0200d3;
  public static final int selector_contacts_home=0x7f0200d4;
  public static final int selector_contacts_pet=0x7f0200d5;
  public static final int selector_contacts_phone=0x7f0200d6;
  public static final int selector_contacts_travel=0x7f0200d7;
  public static final int selector_contacts_windscreen=0x7f0200d8;
  public static final int selector_contacts_windscreen_online=0x7f0200d9;
  public static final int selector_help_chevron=0x7f0200da;
  public static final int selector_history_listitem=0x7f0200db;
  public static final int selector_history_listtext=0x7f0200dc;
  public static final int selector_league_tabs=0x7f0200dd;
  public static final int selector_league_tabs_darker=0x7f0200de;
  public static final int selector_league_tabs_lighter=0x7f0200df;
  public static final int selector_more_indicator_text=0x7f0200e0;
  public static final int selector_score_widget_white_background=0x7f0200e1;
  public static final int selector_switch_thumb=0x7f0200e2;
  public static final int selector_switch_track=0x7f0200e3;
  public static final int selector_tab_help=0x7f0200e4;
  public static final int selector_tab_indicator_badges=0x7f0200e5;
  public static final int selector_tab_indicator_badges_earned=0x7f0200e6;
  public static final int selector_tab_indicator_history=0x7f0200e7;
  public static final int selector_tab_indicator_home=0x7f0200e8;
  public static final int selector_tab_indicator_leagues=0x7f0200e9;
  public static final int selector_tab_indicator_more=0x7f0200ea;
  public static final int selector_tab_indicator_text=0x7f0200eb;
  public static final int selector_tab_tutorial=0x7f0200ec;
  public static final int selector_text_green=0x7f0200ed;
  public static final int selector_text_green_grey=0x7f0200ee;
  public static final int selector_text_grey=0x7f0200ef;
  public static final int selector_text_indicator_white=0x7f0200f0;
  public static final int selector_text_light_green=0x7f0200f1;
  public static final int selector_text_white_to_faded=0x7f0200f2;
  /**
   * The shape_ entries follow, from 0x7f0200f3 to 0x7f0200fe.
   */
  public static final int shape_badge_slider_dot_grey=0x7f0200f3;
  public static final int shape_badge_slider_dot_white=0x7f0200f4;
  public static final int shape_bottom_left_rounded_white_square=0x7f0200f5;
  public static final int shape_dialog_background_white=0x7f0200f6;
  public static final int shape_green_circle=0x7f0200f7;
  public static final int shape_grey_circle=0x7f0200f8;
  public static final int shape_menu_breadcrumb_default=0x7f0200f9;
  public static final int shape_menu_breadcrumb_selected=0x7f0200fa;
  public static final int shape_tabs_rounded_corners=0x7f0200fb;
  public static final int shape_tabs_rounded_corners_dark_grey=0x7f0200fc;
  public static final int shape_tabs_rounded_corners_light_grey=0x7f0200fd;
  public static final int shape_white_circle=0x7f0200fe;
  /**
   * The switch_ images sit between the shape_ and tutorial_ runs, at 0x7f0200ff to 0x7f020102.
   */
  public static final int switch_bg_focused=0x7f0200ff;
  public static final int switch_thumb_activated=0x7f020100;
  public static final int switch_thumb_disabled=0x7f020101;
  public static final int switch_thumb_pressed=0x7f020102;
  /**
   * The tutorial_ images are sorted by their spelled-out number, so eight, eleven and five come
   * first and two comes last. Step order has to be mapped name by name, since tutorial_one
   * (0x7f02010f) is not the lowest value.
   */
  public static final int tutorial_eight=0x7f020103;
  /**
   * Every tutorial_ name is followed by its _small form on the next value, giving fourteen pairs.
   * The run ends with tutorial_two_small at 0x7f02011e, the highest drawable value.
   */
  public static final int tutorial_eight_small=0x7f020104;
  public static final int tutorial_eleven=0x7f020105;
  public static final int tutorial_eleven_small=0x7f020106;
  public static final int tutorial_five=0x7f020107;
  public static final int tutorial_five_small=0x7f020108;
  public static final int tutorial_four=0x7f020109;
  public static final int tutorial_four_small=0x7f02010a;
  public static final int tutorial_fourteen=0x7f02010b;
  public static final int tutorial_fourteen_small=0x7f02010c;
  public static final int tutorial_nine=0x7f02010d;
  public static final int tutorial_nine_small=0x7f02010e;
  public static final int tutorial_one=0x7f02010f;
  public static final int tutorial_one_small=0x7f020110;
  public static final int tutorial_seven=0x7f020111;
  public static final int tutorial_seven_small=0x7f020112;
  public static final int tutorial_six=0x7f020113;
  public static final int tutorial_six_small=0x7f020114;
  public static final int tutorial_ten=0x7f020115;
  public static final int tutorial_ten_small=0x7f020116;
  public static final int tutorial_thirteen=0x7f020117;
  public static final int tutorial_thirteen_small=0x7f020118;
  public static final int tutorial_three=0x7f020119;
  public static final int tutorial_three_small=0x7f02011a;
  public static final int tutorial_twelve=0x7f02011b;
  public static final int tutorial_twelve_small=0x7f02011c;
  public static final int tutorial_two=0x7f02011d;
  public static final int tutorial_two_small=0x7f02011e;
}
