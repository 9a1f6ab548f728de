/*
 * Holds four int constants that javac inlines as compile-time values into every class that reads
 * them.
 */
package com.talvaria.android.vulcan;

public final class AnimResources {

	public static final int dialog_bg_in = 2130968577;
	public static final int dialog_bg_out = 2130968578;
	public static final int dialog_box_in = 2130968579;
	public static final int dialog_box_out = 2130968580;

}
