/*
 * Holds animation resource IDs as plain int literals with the 0x7f04 prefix, for the in and out
 * transitions named below.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/anim/dialog_*
 *  */
public final class DialogAnimIds
{
	public static final int dialog_bg_in    = 0x7f040001;
	public static final int dialog_bg_out   = 0x7f040002;
	public static final int dialog_box_in   = 0x7f040003;
	public static final int dialog_box_out  = 0x7f040004;
}
