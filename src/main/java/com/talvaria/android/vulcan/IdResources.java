/*
 * Defines named int constants, grouped by name prefix, in a final class with only static fields.
 * The literals are compile-time constants inlined into callers, so changes here need those callers
 * rebuilt. No two fields share a value, and none of the values appears in the sibling Resources
 * classes.
 */
package com.talvaria.android.vulcan;

public final class IdResources {


	/**
	 * These entries take 2131034434 through 2131034439, but wspinner_customhead_txt (2131034439)
	 * is declared before the two widget_mapicon_ fields, which hold 2131034437 and 2131034438.
	 */
	public static final int widget_incidentimage_photo = 2131034434;
	public static final int widget_incidentimage_caption = 2131034435;
	public static final int widget_incidentimage_button = 2131034436;

	public static final int wspinner_customhead_txt = 2131034439;

    public static final int widget_mapicon_point = 2131034437;
    public static final int widget_mapicon_disc = 2131034438;

	/**
	 * 2131034425 is skipped between wdialog_itemselect_btn_close and wdialog_itemselect_listview,
	 * so the itemselect values are not contiguous.
	 */
	public static final int wdialog_itemselect_btn_close = 2131034424;
	public static final int wdialog_itemselect_listview = 2131034426;
	public static final int wdialog_itemselect_emptyelement = 2131034427;
	
	public static final int wdialog_processing_spinner = 2131034428;
	public static final int wdialog_processing_message = 2131034429;


	/**
	 * hybrid (2131034118) is declared before none, satellite and terrain, even though those three
	 * hold the lower values 2131034115 to 2131034117.
	 */
	public static final int small = 2131034112;
	public static final int normal = 2131034113;
	public static final int large = 2131034114;
	public static final int hybrid = 2131034118;
	public static final int none = 2131034115;
	public static final int satellite = 2131034116;
	public static final int terrain = 2131034117;
	public static final int wdialogalert_faded_layout = 2131034144;
	public static final int wdialogalert_box_layout = 2131034409;
	public static final int wdialogalert_btn_close = 2131034410;
	public static final int wdialogalert_title = 2131034411;
	public static final int wdialogalert_messge = 2131034412;
	public static final int wdialogalert_ok = 2131034413;
	public static final int wdialogconfirm_faded_layout = 2131034414;
	public static final int wdialogconfirm_box_layout = 2131034415;
	public static final int wdialogconfirm_btn_close = 2131034416;
	public static final int wdialogconfirm_title = 2131034417;
	/**
	 * The ConfirmDialog_ fields have their own values, interleaved with the wdialogconfirm_ ones,
	 * so the two naming styles never alias the same entry.
	 */
	public static final int ConfirmDialog_tvTitle = 2131034418;
	public static final int wdialogconfirm_message = 2131034419;
	public static final int ConfirmDialog_tvMessage = 2131034420;
	public static final int wdialogconfirm_positive = 2131034421;
	public static final int wdialogconfirm_negative = 2131034422;
	public static final int listView1 = 2131034423;
	public static final int com_facebook_login_activity_progress_bar = 2131034125;
	public static final int com_facebook_picker_activity_circle = 2131034124;
	public static final int com_facebook_picker_list_view = 2131034123;
	public static final int com_facebook_picker_row_activity_circle = 2131034126;
	/**
	 * This field shares its name with one in LayoutResources that has a different value
	 * (2130903046), so qualify it by class name.
	 */
	public static final int com_facebook_picker_checkbox = 2131034127;
	public static final int com_facebook_picker_image = 2131034128;
	public static final int com_facebook_picker_profile_pic_stub = 2131034129;
	public static final int com_facebook_picker_title = 2131034130;
	public static final int com_facebook_picker_checkbox_stub = 2131034131;
	public static final int com_facebook_picker_list_section_header = 2131034132;
	public static final int com_facebook_picker_top_bar = 2131034133;
	public static final int com_facebook_picker_done_button = 2131034134;
	public static final int com_facebook_picker_divider = 2131034135;
	public static final int com_facebook_picker_title_bar_stub = 2131034136;
	public static final int com_facebook_picker_title_bar = 2131034137;
	public static final int com_facebook_placepickerfragment_search_box_stub = 2131034138;
	/**
	 * picker_subtitle (2131034140) is declared before search_box (2131034139), the reverse of
	 * their numeric order.
	 */
	public static final int picker_subtitle = 2131034140;
	public static final int search_box = 2131034139;
	public static final int com_facebook_usersettingsfragment_logo_image = 2131034141;
	public static final int com_facebook_usersettingsfragment_profile_name = 2131034142;
	public static final int com_facebook_usersettingsfragment_login_button = 2131034143;
}
