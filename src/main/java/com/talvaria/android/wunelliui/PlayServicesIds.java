package com.talvaria.android.wunelliui;

/** Resource ID for the Google Play services version
 *  */
public final class PlayServicesIds
{
	/**
	 * The only entry in this class, and its 0x7f0a prefix appears in no other class here.
	 */
	public static final int google_play_services_version = 0x7f0a0000;
}
