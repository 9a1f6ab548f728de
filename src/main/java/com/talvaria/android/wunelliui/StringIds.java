/*
 * Maps string resource names to plain int literals sharing the 0x7f06 prefix, rather than to
 * references into a generated R class. Values are not in declaration order, so a new entry needs
 * an ID that is not already listed, not simply the next number after the line above. A lookup
 * returns the intended text only while each literal equals the ID the resource build assigns to
 * that name.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/values/strings.xml
 *  */
public final class StringIds
{
	public static final int app_name                          = 0x7f060019;
	public static final int debug_signature                   = 0x7f06001a;
	public static final int pelleren_key                       = 0x7f06001b;

	public static final int common_google_play_services_install_title  = 0x7f06001c;
	public static final int common_google_play_services_install_text_phone  = 0x7f06001d;
	public static final int common_google_play_services_install_text_tablet = 0x7f06001e;
	public static final int common_google_play_services_install_button = 0x7f06001f;
	public static final int common_google_play_services_enable_title  = 0x7f060020;
	public static final int common_google_play_services_enable_text   = 0x7f060021;
	public static final int common_google_play_services_enable_button = 0x7f060022;
	public static final int common_google_play_services_update_title  = 0x7f060023;
	public static final int common_google_play_services_update_text   = 0x7f060024;
	/**
	 * This value, 0x7f06002d, sits apart from the rest of the update group (0x7f060023 and
	 * 0x7f060024), so grouping here says nothing about ID order.
	 */
	public static final int common_google_play_services_update_button = 0x7f06002d;
	public static final int common_google_play_services_network_error_title  = 0x7f060025;
	public static final int common_google_play_services_network_error_text   = 0x7f060026;
	public static final int common_google_play_services_invalid_account_title = 0x7f060027;
	public static final int common_google_play_services_invalid_account_text = 0x7f060028;
	public static final int common_google_play_services_unknown_issue = 0x7f060029;
	public static final int common_google_play_services_unsupported_title = 0x7f06002a;
	public static final int common_google_play_services_unsupported_text = 0x7f06002b;
	public static final int common_google_play_services_unsupported_date_text = 0x7f06002c;

	public static final int common_signin_button_text                 = 0x7f06002e;
	public static final int common_signin_button_text_long            = 0x7f06002f;

	/**
	 * The auth_client entries cover 0x7f060030 to 0x7f060035, but in mixed order down the list.
	 */
	public static final int auth_client_requested_by_msg              = 0x7f060035;
	public static final int auth_client_play_services_err_notification_msg = 0x7f060034;
	public static final int auth_client_needs_installation_title      = 0x7f060032;
	public static final int auth_client_needs_update_title            = 0x7f060033;
	public static final int auth_client_needs_enabling_title          = 0x7f060031;
	public static final int auth_client_using_bad_version_title       = 0x7f060030;
	
	/**
	 * From here on the IDs increase one by one, 0x7f060036 through 0x7f06003e.
	 */
	public static final int default_positive						  = 0x7f060036;
	public static final int default_negative						  = 0x7f060037;

	public static final int dialog_itemselect_empty					  = 0x7f060038;

	public static final int dialogalert_generic_title                 = 0x7f060039;
	public static final int dialogalert_generic_unknownerror		  = 0x7f06003a;
	public static final int dialogalert_btn_ok                        = 0x7f06003b;

	public static final int dialogprocessing_generic_message		  = 0x7f06003c;

	/**
	 * ic_marker_speed and ic_marker_end are string IDs with the 0x7f06 prefix, not drawables;
	 * DrawableIds separately holds ic_marker_speed_backing and ic_marker_fill_end.
	 */
	public static final int ic_marker_speed							  = 0x7f06003d;
	public static final int ic_marker_end							  = 0x7f06003e;
}
