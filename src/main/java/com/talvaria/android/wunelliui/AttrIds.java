/*
 * Holds custom view attribute IDs as plain int literals rather than references to a generated R
 * class; every value shares the 0x7f01 prefix, and a lookup reaches the intended attribute only
 * while each literal equals the ID the resource build assigns to that name.
 */
package com.talvaria.android.wunelliui;

/** Resource listing for: res/values/attrs.xml
 *  */
public final class AttrIds
{
	public static final int adSize                          = 0x7f010012;
	public static final int adUnitId                        = 0x7f010013;
	public static final int cameraBearing                   = 0x7f010015;
	public static final int cameraTargetLat                 = 0x7f010016;
	public static final int cameraTargetLng                 = 0x7f010017;
	public static final int cameraTilt                      = 0x7f010018;
	public static final int cameraZoom                      = 0x7f010019;
	/**
	 * Declaration order says nothing about ID order: mapType comes after cameraZoom yet has the
	 * smaller value, 0x7f010014 against 0x7f010019.
	 */
	public static final int mapType                         = 0x7f010014;
	public static final int uiCompass                       = 0x7f01001a;
	public static final int uiRotateGestures                = 0x7f01001b;
	public static final int uiScrollGestures                = 0x7f01001c;
	public static final int uiTiltGestures                  = 0x7f01001d;
	public static final int uiZoomControls                  = 0x7f01001e;
	public static final int uiZoomGestures                  = 0x7f01001f;
	public static final int useViewLifecycle                = 0x7f010020;
	public static final int zOrderOnTop                     = 0x7f010021;
	
	/**
	 * The WTV, WET and WCB entries run without gaps from 0x7f010022 to 0x7f010027.
	 */
	public static final int WTVFontName						= 0x7f010022;
	public static final int WTVGradientStart				= 0x7f010023;
	public static final int WTVGradientEnd					= 0x7f010024;
	public static final int WETFontName						= 0x7f010025;
	public static final int WCBFontName						= 0x7f010026;
	public static final int WCBTextPadding					= 0x7f010027;
}
