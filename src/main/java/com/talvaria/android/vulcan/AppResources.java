/*
 * Maps fixed field names to the app's string resource ids, so that code can name each resource
 * through this class. The values are ids from this package's R, not text. Turning one into its
 * string needs a Context, for example context.getString(AppResources.app_name).
 */
package com.talvaria.android.vulcan;

/**
 * The string resources the SDK reads by name: provider authorities, service keys, notification
 * texts and the class names of the app's Activities. Each field is the id in R.
 */
public final class AppResources {

	/**
	 * The four ..._class entries (alarm, journey_ready, main, recording) are read as strings, so
	 * renaming one of those Activities means changing its string resource as well.
	 */
	public static final int alarm_class = R.string.alarm_class;
	/**
	 * Entries are in alphabetical order. Each one needs a matching string resource, or the
	 * R.string reference will not compile.
	 */
	public static final int app_name = R.string.app_name;
	public static final int broadcast_receiver_autostart_id = R.string.broadcast_receiver_autostart_id;
	public static final int gcm_sender_id = R.string.gcm_sender_id;
	/**
	 * Seven entries end in _authority: journey, leagues, policy, pulse, reminders, settings and
	 * user.
	 */
	public static final int journey_authority = R.string.journey_authority;
	public static final int journey_ready_class = R.string.journey_ready_class;
	public static final int leagues_authority = R.string.leagues_authority;
	public static final int main_class = R.string.main_class;
	/**
	 * Notification texts come in title and message pairs; nobluetooth and nogps add a ticker text
	 * as well.
	 */
	public static final int notification_autostart_disabled_message = R.string.notification_autostart_disabled_message;
	public static final int notification_autostart_disabled_title = R.string.notification_autostart_disabled_title;
	public static final int notification_autostart_message = R.string.notification_autostart_message;
	public static final int notification_autostart_title = R.string.notification_autostart_title;
	public static final int notification_incident_message = R.string.notification_incident_message;
	public static final int notification_incident_title = R.string.notification_incident_title;
	public static final int notification_nobluetooth_message = R.string.notification_nobluetooth_message;
	public static final int notification_nobluetooth_ticker = R.string.notification_nobluetooth_ticker;
	public static final int notification_nobluetooth_title = R.string.notification_nobluetooth_title;
	public static final int notification_nogps_message = R.string.notification_nogps_message;
	public static final int notification_nogps_ticker = R.string.notification_nogps_ticker;
	public static final int notification_nogps_title = R.string.notification_nogps_title;
	public static final int notification_recording_message = R.string.notification_recording_message;
	public static final int notification_recording_title = R.string.notification_recording_title;
	public static final int policy_authority = R.string.policy_authority;
	public static final int pulse_authority = R.string.pulse_authority;
	/**
	 * push_title and push_message form a title and message pair like the notification entries.
	 */
	public static final int push_message = R.string.push_message;
	public static final int push_title = R.string.push_title;
	public static final int recording_class = R.string.recording_class;
	public static final int reminders_authority = R.string.reminders_authority;
	public static final int service_key = R.string.service_key;
	public static final int service_user = R.string.service_user;
	public static final int setting_use_archiving = R.string.setting_use_archiving;
	public static final int settings_authority = R.string.settings_authority;
	public static final int twitter_callback = R.string.twitter_callback;
	/**
	 * twitter_callback, twitter_key and twitter_secret are ids only; the values live in the string
	 * resources.
	 */
	public static final int twitter_key = R.string.twitter_key;
	public static final int twitter_secret = R.string.twitter_secret;
	public static final int user_authority = R.string.user_authority;
	/**
	 * Also only an id: the address itself lives in the string resources.
	 */
	public static final int webservice_url = R.string.webservice_url;
}
