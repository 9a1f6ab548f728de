/*
 * Holds layout resource IDs as plain int literals with the 0x7f03 prefix, for inflating the
 * wdialog, wimage, wmarker and wspinner layouts; each literal must match the ID the resource build
 * gives that layout.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/layout/
 *  */
public final class LayoutIds
{
	public static final int wdialog_alert           = 0x7f03003a;
	public static final int wdialog_confirm         = 0x7f03003b;
	public static final int wdialog_datepicker    	= 0x7f03003c;
	public static final int wdialog_itemselect      = 0x7f03003d;	
	public static final int wdialog_processing      = 0x7f03003e;
	public static final int wimage_incident         = 0x7f030041;
	public static final int wlistitem_dialog_select = 0x7f030042;
	public static final int wmarker_route			= 0x7f030043;
	public static final int wmarker_speed			= 0x7f030044;
	public static final int wspinner_customhead		= 0x7f030045;
}
