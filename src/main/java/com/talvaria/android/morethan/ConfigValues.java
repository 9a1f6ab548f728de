/*
 * Gives settings and services int identifiers that take each value from 0x7f0a0000 to 0x7f0a0015
 * once. As static final ints set from literals they are compile-time constants, copied into every
 * class that reads them, so changing one means recompiling those classes.
 */
package com.talvaria.android.morethan;

public final class ConfigValues {
	//Settings
	public static final int google_play_services_version = 0x7f0a0000;
	public static final int settings_id = 0x7f0a0001;
	public static final int show_imperial = 0x7f0a0002;
	public static final int distance_threshold_au = 0x7f0a0003;
	public static final int distance_threshold = 0x7f0a0004;
	public static final int minimum_journey_time = 0x7f0a0005;
	public static final int pulse_per_transmission = 0x7f0a0006;
	public static final int location_accuracy = 0x7f0a0007;
	public static final int use_battery_monitoring = 0x7f0a0008;
	public static final int use_call_monitoring = 0x7f0a0009;
	public static final int use_maps = 0x7f0a000a;
	public static final int use_mobile_data = 0x7f0a000b;
	public static final int use_wifi_only = 0x7f0a000c;
	public static final int wifi_upload_interval = 0x7f0a000d;
	public static final int use_activity_recognition = 0x7f0a000e;
	public static final int use_bluetooth_autostart = 0x7f0a000f;
	public static final int use_autoshare = 0x7f0a0010;
	public static final int archive_days = 0x7f0a0011;
	public static final int validate_journey_before_push = 0x7f0a0012;
	public static final int user_registration_required = 0x7f0a0013;
	
	//Services
	public static final int autostart_service_id = 0x7f0a0014;
	/**
	 * Service ids carry on the settings count, so a new setting numbered 0x7f0a0014 would equal
	 * autostart_service_id; 0x7f0a0016 is the next free value.
	 */
	public static final int recording_service_id = 0x7f0a0015;

}
