/*
 * Holds style resource IDs as plain int literals with the 0x7f09 prefix, for applying the themes.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/values/styles.xml
 *  */
public final class StyleIds
{
	public static final int AppBaseTheme     = 0x7f090002;
	public static final int AppTheme         = 0x7f090003;
}
