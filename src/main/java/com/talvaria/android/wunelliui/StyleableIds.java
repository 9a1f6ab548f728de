package com.talvaria.android.wunelliui;

/** Styleable listing for: res/values/attrs.xml
 *  */
public final class StyleableIds
{
	/**
	 * Each array holds its widget's attributes in ascending order, so an attribute's place here is
	 * the index TypedArray.getIndex returns and the widgets switch on.
	 */
	public static final int[] WTextView = { AttrIds.WTVFontName, AttrIds.WTVGradientStart, AttrIds.WTVGradientEnd };
	public static final int[] WEditText = { AttrIds.WETFontName };
	public static final int[] WCheckBox = { AttrIds.WCBFontName, AttrIds.WCBTextPadding };
}
