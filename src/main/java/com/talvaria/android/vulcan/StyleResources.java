/*
 * Declares four int constants, 2131296256 to 2131296259, each distinct and inlined into callers at
 * compile time.
 */
package com.talvaria.android.vulcan;

public final class StyleResources {

	public static final int AppBaseTheme = 2131296258;
	public static final int AppTheme = 2131296259;
	public static final int com_facebook_loginview_default_style = 2131296256;
	public static final int com_facebook_loginview_silver_style = 2131296257;

}
