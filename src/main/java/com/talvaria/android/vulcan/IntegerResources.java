/*
 * Lists named int constants in a final class with only static fields. Each is a compile-time
 * constant inlined into readers, so editing one requires recompiling them. The values run without
 * gaps from 2131361792 to 2131361813 and are all distinct.
 */
package com.talvaria.android.vulcan;

public final class IntegerResources {

	public static final int google_play_services_version = 2131361792;
	public static final int settings_id = 2131361793;
	/**
	 * distance_threshold_au (2131361795) is declared before show_imperial (2131361794). Every
	 * other field in this class is in ascending order.
	 */
	public static final int distance_threshold_au = 2131361795;
	public static final int show_imperial = 2131361794;
	public static final int distance_threshold = 2131361796;
    public static final int minimum_journey_time = 2131361797;
	public static final int pulse_per_transmission = 2131361798;
	public static final int location_accuracy = 2131361799;
	public static final int use_battery_monitoring = 2131361800;
	public static final int use_call_monitoring = 2131361801;
	public static final int use_maps = 2131361802;
	public static final int use_mobile_data = 2131361803;
	public static final int use_wifi_only = 2131361804;
	public static final int wifi_upload_interval = 2131361805;
	public static final int use_activity_recognition = 2131361806;
	public static final int use_bluetooth_autostart = 2131361807;
	public static final int use_autoshare = 2131361808;
	public static final int archive_days = 2131361809;
	public static final int validate_journey_before_push = 2131361810;
	public static final int user_registration_required = 2131361811;
	public static final int autostart_service_id = 2131361812;
	public static final int recording_service_id = 2131361813;

}
