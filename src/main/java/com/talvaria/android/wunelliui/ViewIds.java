/*
 * Lists view IDs as plain int literals, all with the 0x7f05 prefix, used to find views inside
 * layouts rather than through a generated R class. The first five stand before any layout comment;
 * the rest are grouped by layout. Each literal must equal the ID the resource build assigns to
 * that name, or a findViewById lookup returns another view or null.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: view IDs
 *  */
public final class ViewIds
{
	/**
	 * normal through hybrid take 0x7f050001 and 0x7f050003 to 0x7f050006; no constant here uses
	 * 0x7f050002.
	 */
	public static final int normal 			    = 0x7f050001;
	public static final int none 				= 0x7f050003;
	public static final int satellite 			= 0x7f050004;
	public static final int terrain 			= 0x7f050005;
	public static final int hybrid 				= 0x7f050006;
	// Definitions for wdialogalert (layout)
	public static final int wdialogalert_faded_layout = 0x7f050020;
	public static final int wdialogalert_box_layout   = 0x7f050129;
	public static final int wdialogalert_btn_close    = 0x7f05012a;
	public static final int wdialogalert_title        = 0x7f05012b;
	public static final int wdialogalert_messge       = 0x7f05012c;
	public static final int wdialogalert_ok           = 0x7f05012d;
	// Definitions for wdialogconfirm (layout)
	public static final int wdialogconfirm_faded_layout = 0x7f05012e;
	public static final int wdialogconfirm_box_layout   = 0x7f05012f;
	public static final int wdialogconfirm_btn_close    = 0x7f050130;
	public static final int wdialogconfirm_title        = 0x7f050131;
	public static final int wdialogconfirm_message      = 0x7f050133;
	/**
	 * ConfirmDialog_tvTitle and ConfirmDialog_tvMessage interleave with the wdialogconfirm IDs
	 * (0x7f050132 falls between title 0x7f050131 and message 0x7f050133), so any ID added to
	 * either naming style must not collide with the other.
	 */
	public static final int ConfirmDialog_tvTitle       = 0x7f050132;
	public static final int ConfirmDialog_tvMessage     = 0x7f050134;
	public static final int wdialogconfirm_negative     = 0x7f050136;
	public static final int wdialogconfirm_positive     = 0x7f050135;
	public static final int listView1                   = 0x7f050137;
	// Definitons for wdialog_itemselect (layout)
	public static final int wdialog_itemselect_emptyelement = 0x7f05013b;
	public static final int wdialog_itemselect_listview     = 0x7f05013a;
	public static final int wdialog_itemselect_btn_close    = 0x7f050138;
	// Definitions for wdialog_processing (layout)
	public static final int wdialog_processing_spinner  = 0x7f05013C;
	public static final int wdialog_processing_message  = 0x7f05013D;
	public static final int wspinner_customhead_txt     = 0x7f050147;
	// Definitions for widget_incidentimage (layout)
	public static final int widget_incidentimage_photo   = 0x7f050142;
	public static final int widget_incidentimage_caption = 0x7f050143;
	public static final int widget_incidentimage_button  = 0x7f050144;
	// Definitions for widget_mapicon (layout)
	public static final int widget_mapicon_point        = 0x7f050145;
	public static final int widget_mapicon_disc         = 0x7f050146;
}
