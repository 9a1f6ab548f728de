/*
 * Maps view names to int identifiers: 328 constants that together take every value from 0x7f050000
 * to 0x7f050147 exactly once, so the next free value is 0x7f050148. Declarations are grouped by
 * screen, not by number, and values inside a group are often out of order. Every value starts with
 * 0x7f05, which keeps it apart from the 0x7f0a values in ConfigValues. As compile-time constants
 * they are copied into callers, so a changed value needs every reading class recompiled.
 */
package com.talvaria.android.morethan;

/**
 * This class contains layout view-Ids.
 */
public final class ViewIds {

	/**
	 * The three container ids are consecutive, 0x7f050007 to 0x7f050009, directly above the seven
	 * one-word ids declared below them.
	 */
	public static final int activity_default_fragment_container = 0x7f050007;
	public static final int activity_top_fragment_container = 0x7f050008;
	public static final int activity_default_dialog_fragment_container = 0x7f050009;
	/**
	 * These seven one-word ids share 0x7f050000 to 0x7f050006 but are listed out of numeric order;
	 * sorted by value they run small, normal, large, none, satellite, terrain, hybrid.
	 */
	public static final int large = 0x7f050002;
	public static final int hybrid = 0x7f050006;
	public static final int normal = 0x7f050001;
	public static final int satellite = 0x7f050004;
	public static final int small = 0x7f050000;
	public static final int terrain = 0x7f050005;
	public static final int none = 0x7f050003;
	/**
	 * realtabcontent, 0x7f05000a, sits between the containers and the com_facebook_ picker ids,
	 * which run 0x7f05000b to 0x7f050019 in declaration order.
	 */
	public static final int realtabcontent = 0x7f05000a;
	public static final int com_facebook_picker_list_view = 0x7f05000b;
	public static final int com_facebook_picker_activity_circle = 0x7f05000c;
	public static final int com_facebook_login_activity_progress_bar = 0x7f05000d;
	public static final int com_facebook_picker_row_activity_circle = 0x7f05000e;
	public static final int com_facebook_picker_checkbox = 0x7f05000f;
	public static final int com_facebook_picker_image = 0x7f050010;
	public static final int com_facebook_picker_profile_pic_stub = 0x7f050011;
	public static final int com_facebook_picker_title = 0x7f050012;
	public static final int com_facebook_picker_checkbox_stub = 0x7f050013;
	public static final int com_facebook_picker_list_section_header = 0x7f050014;
	public static final int com_facebook_picker_top_bar = 0x7f050015;
	public static final int com_facebook_picker_done_button = 0x7f050016;
	public static final int com_facebook_picker_divider = 0x7f050017;
	public static final int com_facebook_picker_title_bar_stub = 0x7f050018;
	public static final int com_facebook_picker_title_bar = 0x7f050019;
	/**
	 * The search box stub, search_box and picker_subtitle take 0x7f05001a, 0x7f05001b and
	 * 0x7f05001c, although picker_subtitle is declared before search_box.
	 */
	public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f05001a;
	public static final int picker_subtitle = 0x7f05001c;
	public static final int search_box = 0x7f05001b;
	/**
	 * The usersettingsfragment ids, 0x7f05001d to 0x7f05001f, close the block 0x7f050000 to
	 * 0x7f05001f, in which every value is used.
	 */
	public static final int com_facebook_usersettingsfragment_logo_image = 0x7f05001d;
	public static final int com_facebook_usersettingsfragment_profile_name = 0x7f05001e;
	public static final int com_facebook_usersettingsfragment_login_button = 0x7f05001f;

	/**
	 * wdialogalert_faded_layout is 0x7f050020 while the rest of the alert group jumps to
	 * 0x7f050129 through 0x7f05012d, so its members can't be reached by an offset from the first.
	 */
	public static final int wdialogalert_faded_layout = 0x7f050020;
	public static final int wdialogalert_box_layout = 0x7f050129;
	public static final int wdialogalert_btn_close = 0x7f05012a;
	public static final int wdialogalert_title = 0x7f05012b;
	public static final int wdialogalert_messge = 0x7f05012c;
	public static final int wdialogalert_ok = 0x7f05012d;

	/**
	 * The confirm frame ids carry on from the alert group without a gap, 0x7f05012e to 0x7f050130.
	 */
	public static final int wdialogconfirm_faded_layout = 0x7f05012e;
	public static final int wdialogconfirm_box_layout = 0x7f05012f;
	public static final int wdialogconfirm_btn_close = 0x7f050130;

	public static final int wdialogconfirm_title = 0x7f050131;
	/**
	 * ConfirmDialog_tvTitle and ConfirmDialog_tvMessage, 0x7f050132 and 0x7f050134, alternate with
	 * wdialogconfirm_title and wdialogconfirm_message at 0x7f050131 and 0x7f050133, so each pair
	 * holds two different values that never compare equal.
	 */
	public static final int ConfirmDialog_tvTitle = 0x7f050132;
	public static final int wdialogconfirm_message = 0x7f050133;
	public static final int ConfirmDialog_tvMessage = 0x7f050134;
	public static final int wdialogconfirm_positive = 0x7f050135;
	public static final int wdialogconfirm_negative = 0x7f050136;
	/**
	 * listView1, 0x7f050137, ends the run 0x7f050129 to 0x7f050137 shared by the alert and confirm
	 * ids.
	 */
	public static final int listView1 = 0x7f050137;

	/**
	 * progress_circle, 0x7f050065, fills the one gap between fragment_enter_league_btn_add at
	 * 0x7f050064 and fragment_friends_listview at 0x7f050066.
	 */
	public static final int progress_circle = 0x7f050065;

	public static final int listitem_history_listitem_left_view = 0x7f050078;
	public static final int listitem_history_listitem_chevron = 0x7f050079;
	/**
	 * The datetime id, 0x7f05007b, is declared before the location id, 0x7f05007a, so the six
	 * history list item ids cover 0x7f050078 to 0x7f05007d, but not in declaration order.
	 */
	public static final int listitem_history_listitem_datetime_textview = 0x7f05007b;
	public static final int listitem_history_listitem_location_textview = 0x7f05007a;
	public static final int listitem_history_listitem_journeytime_textview = 0x7f05007c;
	public static final int listitem_history_listitem_distance_textview = 0x7f05007d;

	/**
	 * The indicator ids take 0x7f050126 to 0x7f050128, directly below the alert group at
	 * 0x7f050129.
	 */
	public static final int indicator_icon_badge = 0x7f050126;
	public static final int indicator_badge_count = 0x7f050127;
	public static final int indicator_icon = 0x7f050128;

	/**
	 * The friends list item ids, 0x7f050119 to 0x7f05011c, and the requests list item ids,
	 * 0x7f05011d and 0x7f05011e, form one run of six values.
	 */
	public static final int listitem_friends_layout = 0x7f050119;
	public static final int listitem_friends_count = 0x7f05011a;
	public static final int listitem_friends_name = 0x7f05011b;
	public static final int listitem_friends_score = 0x7f05011c;

	public static final int listitem_requests_layout = 0x7f05011d;
	public static final int listitem_requests_nickname = 0x7f05011e;

	/**
	 * Snippet values are scattered. snippet_mobile_data, 0x7f050103, sits between
	 * fragment_settings_txt_mobile and fragment_settings_desc_mobile. snippet_autostart_wifi,
	 * 0x7f050110, sits between the autostart_wifi button at 0x7f05010f and its description at
	 * 0x7f050111.
	 */
	public static final int snippet_mobile_data = 0x7f050103;
	public static final int snippet_wifi = 0x7f050125;
	public static final int snippet_autostart_wifi = 0x7f050110;
	public static final int snippet_bluetooth = 0x7f050122;
	/**
	 * These three run downward, 0x7f050121, 0x7f050120 and 0x7f05011f, the reverse of their
	 * declaration order.
	 */
	public static final int snippet_badge_slider_image = 0x7f050121;
	public static final int snippet_autostart = 0x7f050120;
	public static final int listitem_singletext_tv_value = 0x7f05011f;

	/**
	 * The incident image button is declared first but holds the highest of the three values,
	 * 0x7f050144, against 0x7f050142 for the photo and 0x7f050143 for the caption.
	 */
	public static final int widget_incidentimage_button = 0x7f050144;
	public static final int widget_incidentimage_photo = 0x7f050142;
	public static final int widget_incidentimage_caption = 0x7f050143;

	/**
	 * The map icon ids, 0x7f050145 and 0x7f050146, and wspinner_customhead_txt, 0x7f050147, are
	 * the three highest values in the class. The badge and profile image ids declared with them
	 * fill 0x7f05013e to 0x7f050141.
	 */
	public static final int widget_mapicon_point = 0x7f050145;
	public static final int widget_mapicon_disc = 0x7f050146;
	public static final int widget_badge_icon = 0x7f05013f;
	public static final int widget_profileimage_img_overlay = 0x7f050140;
	public static final int widget_profileimage_img = 0x7f050141;
	public static final int widget_badge_title = 0x7f05013e;

	public static final int wspinner_customhead_txt = 0x7f050147;
	/**
	 * The item-select and processing dialog ids take 0x7f050138 to 0x7f05013d, and the two
	 * close-button ids, declared last, hold the lowest two.
	 */
	public static final int wdialog_itemselect_listview = 0x7f05013a;
	public static final int wdialog_itemselect_emptyelement = 0x7f05013b;
	public static final int wdialog_processing_spinner = 0x7f05013c;
	public static final int wdialog_processing_message = 0x7f05013d;
	public static final int wdialog_itemselect_btn_close = 0x7f050138;
	public static final int wdialog_itemselect_actual_btn_close = 0x7f050139;

	/**
	 * dialog_badge_viewpager, 0x7f050027, comes before dialog_badge_tv_badge_title, 0x7f050026.
	 * The other dialog_badge_ ids, declared further down, fill 0x7f050021 to 0x7f05002b around
	 * them.
	 */
	public static final int dialog_badge_viewpager = 0x7f050027;
	public static final int dialog_badge_tv_badge_title = 0x7f050026;

	/**
	 * The county select ids, 0x7f05002c and 0x7f05002d, follow straight on from dialog_badge_close
	 * at 0x7f05002b.
	 */
	public static final int dialog_countyselect_header = 0x7f05002c;
	public static final int dialog_countyselect_listview = 0x7f05002d;

	/**
	 * The help activity ids take 0x7f05006a to 0x7f050073, except 0x7f05006c, which is
	 * fragment_help_close, declared further down.
	 */
	public static final int activity_help_heading = 0x7f05006a;
	public static final int activity_help_header = 0x7f05006b;
	public static final int activity_help_aboutus_layout = 0x7f05006d;
	public static final int activity_help_aboutus = 0x7f05006e;
	public static final int activity_help_terms_layout = 0x7f05006f;
	public static final int activity_help_terms = 0x7f050070;
	public static final int activity_help_privacy_layout = 0x7f050071;
	public static final int activity_help_privacy = 0x7f050072;
	public static final int activity_help_faqs_layout = 0x7f050073;

	/**
	 * activity_more_header, 0x7f0500cc, sits between the lightbox ids ending at 0x7f0500cb and the
	 * fragment_more_ ids starting at 0x7f0500cd.
	 */
	public static final int activity_more_header = 0x7f0500cc;

	/**
	 * The seven disclaimer segmented ids are one unbroken run in declaration order, 0x7f050051 to
	 * 0x7f050057.
	 */
	public static final int fragment_disclaimer_segmented_control_layout = 0x7f050051;
	public static final int fragment_disclaimer_segmented_disclaimer = 0x7f050052;
	public static final int fragment_disclaimer_segmented_txt_disclaimer = 0x7f050053;
	public static final int fragment_disclaimer_segmented_terms = 0x7f050054;
	public static final int fragment_disclaimer_segmented_txt_terms = 0x7f050055;
	public static final int fragment_disclaimer_segmented_privacy = 0x7f050056;
	public static final int fragment_disclaimer_segmented_txt_privacy = 0x7f050057;

	public static final int fragment_disclaimer_buttons = 0x7f050059;
	/**
	 * fragment_tutorial_viewpager, 0x7f050058, falls between the segmented ids and
	 * fragment_disclaimer_buttons at 0x7f050059. The other tutorial ids sit near 0x7f050115.
	 */
	public static final int fragment_tutorial_viewpager = 0x7f050058;
	public static final int fragment_disclaimer_button_agree = 0x7f05005a;
	public static final int fragment_disclaimer_button_cancel = 0x7f05005b;

	/**
	 * The enter-league heading, header and close ids run 0x7f05005c to 0x7f05005e, but
	 * fragment_friends_button, declared with them, is 0x7f050069.
	 */
	public static final int fragment_enter_league_heading = 0x7f05005c;
	public static final int fragment_enter_league_header = 0x7f05005d;
	public static final int fragment_enter_league_close = 0x7f05005e;
	public static final int fragment_friends_button = 0x7f050069;

	/**
	 * These two belong to the contact ids that fill 0x7f050039 to 0x7f050050; the rest of those
	 * are declared further down.
	 */
	public static final int fragment_contacts_btn_travel = 0x7f05004c;
	public static final int fragment_contacts_txt_windscreen_online = 0x7f050047;

	/**
	 * The invite header is declared before the heading yet holds the higher value, 0x7f05008b
	 * against 0x7f05008a.
	 */
	public static final int fragment_invite_header = 0x7f05008b;
	public static final int fragment_invite_heading = 0x7f05008a;
	public static final int fragment_invite_close = 0x7f05008c;
	/**
	 * linearLayout1, 0x7f05005f, and fragment_editprofile_avatar, 0x7f050060, fill the gap between
	 * fragment_enter_league_close at 0x7f05005e and fragment_enter_league_add_nickname at
	 * 0x7f050061.
	 */
	public static final int linearLayout1 = 0x7f05005f;
	public static final int fragment_enter_league_add_nickname = 0x7f050061;
	/**
	 * The two register name ids, 0x7f0500e9 and 0x7f0500ea, fall numerically between
	 * fragment_register_add_name at 0x7f0500e8 and fragment_register_add_email at 0x7f0500eb.
	 */
	public static final int fragment_register_helpicon_name = 0x7f0500e9;
	public static final int fragment_register_error_name = 0x7f0500ea;

	/**
	 * The enter-league error and add ids take 0x7f050062 to 0x7f050064, and the friends list ids
	 * take 0x7f050066 to 0x7f050068, with progress_circle between them.
	 */
	public static final int fragment_enter_league_error_nickname = 0x7f050062;
	public static final int fragment_enter_league_error_county = 0x7f050063;
	public static final int fragment_enter_league_btn_add = 0x7f050064;
	public static final int fragment_friends_listview = 0x7f050066;
	public static final int fragment_friends_no_friends_layout = 0x7f050067;
	public static final int fragment_friends_nofriends_txt = 0x7f050068;

	/**
	 * fragment_help_close, 0x7f05006c, is declared apart from the activity_help_ ids but lies
	 * inside their numeric range.
	 */
	public static final int fragment_help_close = 0x7f05006c;

	/**
	 * fragment_history_header is 0x7f050074 and fragment_journeys_list is 0x7f050075, so the
	 * header comes first by value though it is declared second.
	 */
	public static final int fragment_journeys_list = 0x7f050075;
	public static final int fragment_history_header = 0x7f050074;
	public static final int empty_history_list = 0x7f050076;
	public static final int fragment_history_empty_item_textview = 0x7f050077;
	public static final int fragment_home_top_view = 0x7f05007e;
	public static final int fragment_home_bottom_view = 0x7f05007f;

	/**
	 * The score widget ids run 0x7f050080 to 0x7f050088, with the car image view at 0x7f050087
	 * declared before the start layout at 0x7f050086.
	 */
	public static final int fragment_home_score_widget_layout = 0x7f050080;
	public static final int fragment_home_score_widget_segments_imageview = 0x7f050081;
	public static final int fragment_home_score_widget_arc_layout = 0x7f050082;
	public static final int fragment_home_score_widget_vline = 0x7f050083;
	public static final int fragment_home_score_widget_hline = 0x7f050084;
	public static final int fragment_home_score_widget_score_button_layout = 0x7f050085;
	public static final int fragment_home_score_widget_car_imageview = 0x7f050087;
	public static final int fragment_home_score_widget_start_layout = 0x7f050086;
	public static final int fragment_home_score_blurb_textview = 0x7f050088;
	public static final int fragment_home_quote_button = 0x7f050089;
	/**
	 * The invite ids from intro to btn_send take 0x7f05008d to 0x7f050092, continuing the header
	 * ids at 0x7f05008a to 0x7f05008c.
	 */
	public static final int fragment_invite_intro = 0x7f05008d;
	public static final int fragment_invite_buttons_layout = 0x7f05008e;
	public static final int fragment_invite_email = 0x7f05008f;

	public static final int fragment_invite_or = 0x7f050090;
	public static final int fragment_invite_nickname = 0x7f050091;
	public static final int fragment_invite_btn_send = 0x7f050092;

	public static final int fragment_journey_title_textview = 0x7f050093;
	public static final int fragment_journey_feedback_textview = 0x7f050094;
	public static final int fragment_journey_feedback_text_textview = 0x7f050095;
	public static final int fragment_journey_viewmap_button = 0x7f050096;
	/**
	 * The journey detail ids cover 0x7f050093 to 0x7f05009e with the speed and smoothness ids
	 * interleaved; for example, fragment_journey_speed_layout is 0x7f050099, after its help icon
	 * pair at 0x7f050097 and 0x7f050098.
	 */
	public static final int fragment_journey_speed_layout = 0x7f050099;
	public static final int fragment_journey_helpicon_speed_layout = 0x7f050097;
	public static final int fragment_journey_helpicon_speed = 0x7f050098;
	public static final int fragment_journey_pace_layout = 0x7f05009d;
	public static final int fragment_journey_smoothness_layout = 0x7f05009c;
	public static final int fragment_journey_helpicon_smooth_layout = 0x7f05009a;
	public static final int fragment_journey_helpicon_smooth = 0x7f05009b;
	public static final int fragment_journey_close_button = 0x7f05009e;

	/**
	 * The league ids form the longest run in the class, 40 values from 0x7f05009f to 0x7f0500c6.
	 * Only the join button, 0x7f0500ad, and the fragment container, 0x7f0500ac, are swapped.
	 */
	public static final int fragment_league_header = 0x7f05009f;
	public static final int fragment_league_header_txt = 0x7f0500a0;
	public static final int fragment_league_close = 0x7f0500a1;
	public static final int fragment_league_avatar_layout = 0x7f0500a2;
	public static final int fragment_league_avatar = 0x7f0500a3;
	public static final int fragment_league_avatar_txt_nickname = 0x7f0500a4;
	public static final int fragment_league_segmented_control_layout = 0x7f0500a5;
	public static final int fragment_league_segmented_leagues = 0x7f0500a6;
	public static final int fragment_league_segmented_txt_leagues = 0x7f0500a7;
	public static final int fragment_league_segmented_friends = 0x7f0500a8;
	public static final int fragment_league_segmented_txt_friends = 0x7f0500a9;
	public static final int fragment_league_segmented_requests = 0x7f0500aa;
	public static final int fragment_league_segmented_txt_requests = 0x7f0500ab;
	public static final int fragment_league_button_join = 0x7f0500ad;
	public static final int fragment_league_fragment_container = 0x7f0500ac;
	public static final int fragment_league_opaque_layer = 0x7f0500ae;
	/**
	 * Each of the four period blocks lists header, content, national, county, buddy and
	 * nationalavg in that order, so each block starts six above the last: 0x7f0500af, 0x7f0500b5,
	 * 0x7f0500bb, 0x7f0500c1.
	 */
	public static final int fragment_leagues_lifetime_header = 0x7f0500af;
	public static final int fragment_leagues_lifetime_content = 0x7f0500b0;
	public static final int fragment_leagues_lifetime_score_national = 0x7f0500b1;
	public static final int fragment_leagues_lifetime_score_county = 0x7f0500b2;
	public static final int fragment_leagues_lifetime_score_buddy = 0x7f0500b3;
	public static final int fragment_leagues_lifetime_score_nationalavg = 0x7f0500b4;
	public static final int fragment_leagues_month_header = 0x7f0500b5;
	public static final int fragment_leagues_month_content = 0x7f0500b6;
	public static final int fragment_leagues_month_score_national = 0x7f0500b7;
	public static final int fragment_leagues_month_score_county = 0x7f0500b8;
	public static final int fragment_leagues_month_score_buddy = 0x7f0500b9;
	public static final int fragment_leagues_month_score_nationalavg = 0x7f0500ba;
	public static final int fragment_leagues_thisweek_header = 0x7f0500bb;
	public static final int fragment_leagues_thisweek_content = 0x7f0500bc;
	public static final int fragment_leagues_week_score_national = 0x7f0500bd;
	public static final int fragment_leagues_week_score_county = 0x7f0500be;
	public static final int fragment_leagues_week_score_buddy = 0x7f0500bf;
	public static final int fragment_leagues_week_score_nationalavg = 0x7f0500c0;
	public static final int fragment_leagues_today_header = 0x7f0500c1;
	public static final int fragment_leagues_today_content = 0x7f0500c2;
	public static final int fragment_leagues_today_score_national = 0x7f0500c3;
	public static final int fragment_leagues_today_score_county = 0x7f0500c4;
	public static final int fragment_leagues_today_score_buddy = 0x7f0500c5;
	public static final int fragment_leagues_today_score_nationalavg = 0x7f0500c6;

	/**
	 * The lightbox ids, 0x7f0500c7 to 0x7f0500cb, follow the last league id without a gap.
	 */
	public static final int fragment_lightbox_text_close_layout = 0x7f0500c7;
	public static final int fragment_lightbox_text_close_button = 0x7f0500c8;
	public static final int fragment_lightbox_text_header = 0x7f0500c9;
	public static final int fragment_lightbox_text_title_textview = 0x7f0500ca;
	public static final int fragment_lightbox_text_body_webview = 0x7f0500cb;

	public static final int fragment_more_layout_profile = 0x7f0500cd;
	public static final int fragment_more_img_profile = 0x7f0500ce;
	public static final int fragment_more_layout_settings = 0x7f0500cf;
	public static final int fragment_more_img_settings = 0x7f0500d0;
	public static final int fragment_more_layout_help = 0x7f0500d1;
	public static final int fragment_more_img_help = 0x7f0500d2;
	public static final int fragment_more_layout_contacts = 0x7f0500d3;
	/**
	 * fragment_contacts_txt_callus is declared among the fragment_more_ ids, but its value,
	 * 0x7f05003e, lies in the contact range. The fragment_more_ run, 0x7f0500cd to 0x7f0500d6,
	 * continues past it unbroken.
	 */
	public static final int fragment_contacts_txt_callus = 0x7f05003e;
	public static final int fragment_more_img_contact = 0x7f0500d4;
	public static final int fragment_more_layout_tutorial = 0x7f0500d5;
	public static final int fragment_more_img_tutorial = 0x7f0500d6;

	/**
	 * The recording ids take every value from 0x7f0500d7 to 0x7f0500e2 in declaration order: the
	 * record layout, the segments, the bottom views and the gps ids.
	 */
	public static final int fragment_recording_record_layout = 0x7f0500d7;
	public static final int fragment_recording_score_widget_segments_imageview = 0x7f0500d8;

	public static final int fragment_recording_segment_top_right = 0x7f0500d9;
	public static final int fragment_recording_segment_bottom_right = 0x7f0500da;
	public static final int fragment_recording_segment_bottom_left = 0x7f0500db;
	public static final int fragment_recording_segment_top_left = 0x7f0500dc;

	public static final int fragment_recording_bottom_view = 0x7f0500dd;
	public static final int fragment_recording_inprogress = 0x7f0500de;
	public static final int fragment_recording_lockscnreen = 0x7f0500df;

	public static final int fragment_recording_gps = 0x7f0500e0;
	public static final int fragment_recording_gps_img = 0x7f0500e1;
	public static final int fragment_recording_gps_text = 0x7f0500e2;

	/**
	 * fragment_register_error_carreg, 0x7f0500f0, is declared with the header ids but sits between
	 * the registration help icon at 0x7f0500ef and fragment_register_enter_intro at 0x7f0500f1.
	 */
	public static final int fragment_register_heading = 0x7f0500e3;
	public static final int fragment_register_header = 0x7f0500e4;
	public static final int fragment_register_close = 0x7f0500e5;
	public static final int fragment_register_error_carreg = 0x7f0500f0;

	public static final int fragment_register_enter_intro = 0x7f0500f1;

	/**
	 * The requests ids, 0x7f0500f7 to 0x7f0500f9, and the route map ids, 0x7f0500fa to 0x7f0500fc,
	 * follow straight on from fragment_register_btn_submit at 0x7f0500f6.
	 */
	public static final int fragment_requests_listview = 0x7f0500f7;
	public static final int fragment_requests_no_requests_layout = 0x7f0500f8;
	public static final int fragment_requests_invite = 0x7f0500f9;

	public static final int fragment_route_map_layout = 0x7f0500fa;
	public static final int fragment_route_map_close_layout = 0x7f0500fb;
	public static final int fragment_route_map_close_image = 0x7f0500fc;

	/**
	 * The splash and tutorial ids take 0x7f050114 to 0x7f050118; fragment_tutorial_close,
	 * 0x7f050116, is declared before fragment_tutorial_dots, 0x7f050115.
	 */
	public static final int fragment_splash_imageview = 0x7f050114;
	public static final int fragment_tutorial_close = 0x7f050116;
	public static final int fragment_tutorial_dots = 0x7f050115;
	public static final int fragment_tutorial_imageview = 0x7f050117;
	public static final int fragment_tutorial_textview = 0x7f050118;
	/**
	 * The settings ids from layout_mobile to txt_version span 0x7f050100 to 0x7f050113. Some are
	 * declared near the end, and the snippet ids 0x7f050103 and 0x7f050110 fall inside the span.
	 */
	public static final int fragment_settings_layout_mobile = 0x7f050100;
	public static final int fragment_settings_btn_mobile = 0x7f050101;
	public static final int fragment_settings_txt_mobile = 0x7f050102;
	public static final int fragment_settings_desc_mobile = 0x7f050104;
	public static final int fragment_settings_layout_wifi = 0x7f050105;
	public static final int fragment_settings_btn_wifi = 0x7f050107;
	public static final int fragment_settings_txt_wifiupload = 0x7f050106;
	public static final int fragment_settings_desc_wifi = 0x7f050108;
	public static final int fragment_settings_layout_autostart = 0x7f050109;
	public static final int fragment_settings_btn_autostart = 0x7f05010b;
	public static final int fragment_settings_txt_autostart = 0x7f05010a;
	public static final int fragment_settings_desc_autostart = 0x7f05010c;
	public static final int fragment_settings_layout_autostart_wifi = 0x7f05010d;
	public static final int fragment_settings_txt_autostart_wifi = 0x7f05010e;
	public static final int fragment_settings_desc_autostart_wifi = 0x7f050111;
	public static final int fragment_settings_layout_version = 0x7f050112;
	/**
	 * These dialog_badge_ ids, together with the viewpager and title above, fill 0x7f050021 to
	 * 0x7f05002b. dialog_badge_tv_badge_congratulations holds the lowest of them, 0x7f050021.
	 */
	public static final int dialog_badge_ll_badges = 0x7f050022;
	public static final int dialog_badge_tv_badges = 0x7f050025;
	public static final int dialog_badge_tv_badge_congratulations = 0x7f050021;
	public static final int dialog_badge_tv_youearned = 0x7f050023;
	public static final int dialog_badge_tv_badgecount = 0x7f050024;
	public static final int dialog_badge_tv_badge_description = 0x7f050029;
	public static final int dialog_badge_ll_dots = 0x7f050028;
	public static final int dialog_badge_btn_share = 0x7f05002a;
	public static final int dialog_badge_close = 0x7f05002b;
	/**
	 * The nine badge grid ids are consecutive, from 0x7f050030 for bdg_a1 to 0x7f050038 for
	 * bdg_c3.
	 */
	public static final int fragment_badge_bdg_a1 = 0x7f050030;
	public static final int fragment_badge_bdg_a2 = 0x7f050031;
	public static final int fragment_badge_bdg_a3 = 0x7f050032;
	public static final int fragment_badge_bdg_b1 = 0x7f050033;
	public static final int fragment_badge_bdg_b2 = 0x7f050034;
	public static final int fragment_badge_bdg_b3 = 0x7f050035;
	public static final int fragment_badge_bdg_c1 = 0x7f050036;
	public static final int fragment_badge_bdg_c2 = 0x7f050037;
	public static final int fragment_badge_bdg_c3 = 0x7f050038;

	public static final int fragment_contacts_btn_life = 0x7f05004e;
	public static final int fragment_contacts_btn_home = 0x7f050050;
	/**
	 * The badges subheader and intro, 0x7f05002e and 0x7f05002f, sit just below the badge grid.
	 */
	public static final int fragment_badges_text_subheader = 0x7f05002e;
	public static final int fragment_badges_text_intro = 0x7f05002f;

	/**
	 * From here the contact ids are declared in no numeric order. With the others they take every
	 * value from 0x7f050039, the close layout, to 0x7f050050, btn_home.
	 */
	public static final int fragment_contacts_btn_access = 0x7f05003d;
	public static final int fragment_contacts_txt_accident = 0x7f050041;
	public static final int fragment_contacts_btn_accident = 0x7f050043;
	public static final int fragment_contacts_txt_pet = 0x7f050049;
	public static final int fragment_contacts_ext_windscreen = 0x7f050045;
	public static final int fragment_settings_btn_autostart_wifi = 0x7f05010f;
	public static final int fragment_contacts_close_layout = 0x7f050039;
	public static final int fragment_contacts_close_button = 0x7f05003a;
	public static final int fragment_contacts_header = 0x7f05003b;
	/**
	 * These register ids interleave with the name ids above to fill 0x7f0500e6 to 0x7f0500f6,
	 * except fragment_editprofile_avatar, which is 0x7f050060.
	 */
	public static final int fragment_register_subtitle = 0x7f0500e6;
	public static final int fragment_register_avatar_layout = 0x7f0500e7;
	public static final int fragment_editprofile_avatar = 0x7f050060;
	public static final int fragment_register_add_name = 0x7f0500e8;
	public static final int fragment_register_error_email = 0x7f0500ed;
	public static final int fragment_register_add_email = 0x7f0500eb;
	public static final int fragment_register_helpicon_email = 0x7f0500ec;
	public static final int fragment_register_add_registration = 0x7f0500ee;
	public static final int fragment_register_add_nickname = 0x7f0500f2;
	public static final int fragment_register_helpicon_nickname = 0x7f0500f3;
	public static final int fragment_register_helpicon_registration = 0x7f0500ef;
	public static final int fragment_register_error_nickname = 0x7f0500f4;
	public static final int fragment_register_error_county = 0x7f0500f5;
	public static final int fragment_register_btn_submit = 0x7f0500f6;
	public static final int fragment_contacts_txt_home = 0x7f05004f;
	public static final int fragment_contacts_txt_life = 0x7f05004d;
	public static final int fragment_contacts_txt_travel = 0x7f05004b;
	public static final int fragment_contacts_txt_access = 0x7f05003c;
	public static final int fragment_contacts_ext_callus = 0x7f05003f;
	public static final int fragment_contacts_btn_pet = 0x7f05004a;
	public static final int fragment_contacts_btn_windscreen_online = 0x7f050048;
	public static final int fragment_contacts_txt_windscreen = 0x7f050044;
	public static final int fragment_contacts_btn_windscreen = 0x7f050046;
	public static final int fragment_contacts_ext_accident = 0x7f050042;
	public static final int fragment_contacts_btn_callus = 0x7f050040;
	/**
	 * The settings close, heading and header ids are 0x7f0500ff, 0x7f0500fd and 0x7f0500fe, just
	 * below the first settings layout id at 0x7f050100.
	 */
	public static final int fragment_settings_close = 0x7f0500ff;
	public static final int fragment_settings_heading = 0x7f0500fd;
	public static final int fragment_settings_header = 0x7f0500fe;
	/**
	 * fragment_settings_txt_version, 0x7f050113, follows fragment_settings_layout_version,
	 * 0x7f050112, by value though the two are declared far apart.
	 */
	public static final int fragment_settings_txt_version = 0x7f050113;
	/**
	 * The two add-county ids, 0x7f050123 and 0x7f050124, fill the slot between snippet_bluetooth
	 * at 0x7f050122 and snippet_wifi at 0x7f050125.
	 */
	public static final int fragment_enter_league_add_county = 0x7f050123;
	public static final int fragment_enter_league_add_county_txt = 0x7f050124;
}
