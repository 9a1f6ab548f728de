/*
 * Maps each layout name to a fixed int constant that is used as an identifier for that layout. The
 * class holds only constants and has no behaviour. The values are all distinct and run one after
 * another from 0x7f030000 to 0x7f030045. They rise in the same order as the names, which are
 * sorted alphabetically, so any id in that range maps back to exactly one name.
 */
package com.talvaria.android.morethan;

/**
 * Final, so it cannot be subclassed. Every member is a static final int with a constant
 * initializer, so Java copies these values into each class that reads them at compile time.
 * Changing a value here has no effect on a class until that class is recompiled.
 */
public final class LayoutRes {
    /**
     * The three activity_ ids come first, at 0x7f030000 to 0x7f030002.
     */
    public static final int activity_default = 0x7f030000;
    public static final int activity_dialog_default = 0x7f030001;
    public static final int activity_main_tabs = 0x7f030002;
    /**
     * The com_facebook_ names form one unbroken block, from 0x7f030003 to 0x7f03000f.
     */
    public static final int com_facebook_friendpickerfragment = 0x7f030003;
    public static final int com_facebook_login_activity_layout = 0x7f030004;
    public static final int com_facebook_picker_activity_circle_row = 0x7f030005;
    public static final int com_facebook_picker_checkbox = 0x7f030006;
    public static final int com_facebook_picker_image = 0x7f030007;
    public static final int com_facebook_picker_list_row = 0x7f030008;
    public static final int com_facebook_picker_list_section_header = 0x7f030009;
    public static final int com_facebook_picker_search_box = 0x7f03000a;
    public static final int com_facebook_picker_title_bar = 0x7f03000b;
    public static final int com_facebook_picker_title_bar_stub = 0x7f03000c;
    public static final int com_facebook_placepickerfragment = 0x7f03000d;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f03000e;
    public static final int com_facebook_usersettingsfragment = 0x7f03000f;
    /**
     * The dialog_ and fragment_ ids follow the Facebook block. The fragment_ entries include the
     * list row layouts used for history items.
     */
    public static final int dialog_badge = 0x7f030010;
    public static final int dialog_countyselect = 0x7f030011;
    public static final int fragment_badges = 0x7f030012;
    public static final int fragment_contacts = 0x7f030013;
    public static final int fragment_disclaimer = 0x7f030014;
    public static final int fragment_enter_league = 0x7f030015;
    public static final int fragment_friends = 0x7f030016;
    public static final int fragment_help = 0x7f030017;
    public static final int fragment_history = 0x7f030018;
    public static final int fragment_history_empty_item = 0x7f030019;
    public static final int fragment_history_list_item = 0x7f03001a;
    public static final int fragment_home = 0x7f03001b;
    public static final int fragment_invite = 0x7f03001c;
    public static final int fragment_journey = 0x7f03001d;
    public static final int fragment_league = 0x7f03001e;
    public static final int fragment_league_table = 0x7f03001f;
    public static final int fragment_lightbox_text = 0x7f030020;
    public static final int fragment_more = 0x7f030021;
    public static final int fragment_recording = 0x7f030022;
    public static final int fragment_register = 0x7f030023;
    public static final int fragment_requests = 0x7f030024;
    public static final int fragment_route_map = 0x7f030025;
    public static final int fragment_settings = 0x7f030026;
    public static final int fragment_splash = 0x7f030027;
    public static final int fragment_tutorial = 0x7f030028;
    /**
     * The item_ and listitem_ ids follow, including the tutorial page row and the friend, request
     * and spinner rows.
     */
    public static final int item_tutorial = 0x7f030029;
    public static final int listitem_friends = 0x7f03002a;
    public static final int listitem_request = 0x7f03002b;
    public static final int listitem_spinner_dropdown = 0x7f03002c;
    /**
     * The snippet_ ids cover small reusable pieces; snippet_badge_slider is the page layout used
     * by the badge pager.
     */
    public static final int snippet_autostart = 0x7f03002d;
    public static final int snippet_autostart_wifi = 0x7f03002e;
    public static final int snippet_badge_slider = 0x7f03002f;
    public static final int snippet_bluetooth = 0x7f030030;
    public static final int snippet_county_dropdown = 0x7f030031;
    public static final int snippet_mobile_data = 0x7f030032;
    public static final int snippet_progress_circle = 0x7f030033;
    public static final int snippet_wifi = 0x7f030034;
    /**
     * The five tab_indicator_ ids sit together, one per main tab name.
     */
    public static final int tab_indicator_badges = 0x7f030035;
    public static final int tab_indicator_history = 0x7f030036;
    public static final int tab_indicator_home = 0x7f030037;
    public static final int tab_indicator_leagues = 0x7f030038;
    public static final int tab_indicator_more = 0x7f030039;
    /**
     * The w-prefixed and widget_ ids close the table; the last one, wspinner_customhead, holds the
     * highest value, 0x7f030045.
     */
    public static final int wdialog_alert = 0x7f03003a;
    public static final int wdialog_confirm = 0x7f03003b;
    public static final int wdialog_datepicker = 0x7f03003c;
    public static final int wdialog_itemselect = 0x7f03003d;
    public static final int wdialog_processing = 0x7f03003e;
    public static final int widget_badge = 0x7f03003f;
    public static final int widget_profileimage = 0x7f030040;
    public static final int wimage_incident = 0x7f030041;
    public static final int wlistitem_dialog_select = 0x7f030042;
    public static final int wmarker_route = 0x7f030043;
    public static final int wmarker_speed = 0x7f030044;
    public static final int wspinner_customhead = 0x7f030045;
}
