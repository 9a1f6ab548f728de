/*
 * Saves a reminder row and schedules its daily alarm. startSave packs the fields into an intent
 * for this service. processIntent first cancels any alarm set under the reminder's id, then
 * inserts (id -1) or updates the row. Only when a row was written does it set a repeating alarm
 * that broadcasts to BroadcastReceiverReminder and report SAVED_RESULT_CODE. The alarm's request
 * code is the reminder id, the same key ServiceToggleReminder and ServiceDeleteReminder use to
 * reach that alarm.
 */
package com.talvaria.android.vulcan.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.receivers.BroadcastReceiverReminder;
import com.talvaria.android.vulcan.sqlite.ProviderReminders;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceSaveReminder extends AsyncServiceBase {

	private static final String TAG = ServiceSaveReminder.class.getSimpleName();

	public static final String EXTRA_REPEAT = "repeat";
	public static final String EXTRA_REMINDER_ID = "reminder_id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TIME = "time";
	public static final String EXTRA_SOUND = "sound";
	public static final String EXTRA_ENABLED = "enabled";
	public static final String EXTRA_ACTIVITY = "activity";
	
	public static final int SAVED_RESULT_CODE = 5636115;
	
	public ServiceSaveReminder () {
		super(TAG);
	}
	
	public static void startSave(Context context, int reminderID, int repeatOption, long time, String title, String sound, TalvariaResultReceiver receiver, String action) {
		
		Intent intent = new Intent(context, ServiceSaveReminder.class);
		
		intent.putExtra(EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra(EXTRA_REMINDER_ID, reminderID);
		intent.putExtra(EXTRA_REPEAT, repeatOption);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TIME, time);
		intent.putExtra(EXTRA_SOUND, sound);
		// New and edited reminders are always saved enabled.
		intent.putExtra(EXTRA_ENABLED, 1);
		intent.putExtra(EXTRA_ACTIVITY, action);
		
		context.startService(intent);
		
	}

	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		
		// Read with getInt to match the int extra put by startSave; a missing extra reads as 0.
		int reminderID = intent.getExtras().getInt(ServiceSaveReminder.EXTRA_REMINDER_ID);
		int repeatOption = intent.getExtras().getInt(ServiceSaveReminder.EXTRA_REPEAT);
		String title = intent.getExtras().getString(ServiceSaveReminder.EXTRA_TITLE);
		long time = intent.getExtras().getLong(ServiceSaveReminder.EXTRA_TIME);
		String sound = intent.getExtras().getString(ServiceSaveReminder.EXTRA_SOUND);
		int enabled = intent.getExtras().getInt(ServiceSaveReminder.EXTRA_ENABLED);
		String activity = intent.getExtras().getString(ServiceSaveReminder.EXTRA_ACTIVITY);
		
		boolean result = false;
		
		AlarmManager alarmMgr = (AlarmManager) ServiceSaveReminder.this.getSystemService(Context.ALARM_SERVICE);

		Intent reminderIntent = new Intent(ServiceSaveReminder.this, BroadcastReceiverReminder.class);
		reminderIntent.putExtra("reminder_id", reminderID);
		reminderIntent.putExtra("repeat", repeatOption);
		reminderIntent.putExtra("activity", activity);

		// Must match the PendingIntent the alarm was set with
		// Otherwise the original one is not cancelled
		PendingIntent reminderNotifIntent = PendingIntent.getBroadcast(ServiceSaveReminder.this, reminderID, reminderIntent, 0);
		alarmMgr.cancel(reminderNotifIntent);

		ContentValues values = new ContentValues();
		values.put("reminder_repeat", repeatOption);
		values.put("reminder_title", title);
		values.put("reminder_time", time);
		values.put("reminder_sound", sound);
		values.put("reminder_enabled", enabled);

		int affectedID;
		int affectedRows;

		if (reminderID == -1) {

			Uri newReminderURI = getContentResolver().insert(ProviderReminders.newReminderUri, values);
			// The id is parsed from the last segment of the URI the provider returns, e.g. a URI
			// ending in /42 gives 42, which then serves as both the request code and the
			// reminder_id extra.
			affectedID = Integer.parseInt(newReminderURI.getLastPathSegment());
			affectedRows = 1;

		} else {

			// Zero rows, e.g. for an id with no row, skips scheduling and sends no result, leaving
			// the alarm cancelled above.
			affectedRows = getContentResolver().update(Uri.parse(ProviderReminders.remindersUri + "/" + reminderID), values, null, null);
			affectedID = reminderID;

		}

		if (affectedRows > 0) {

			AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(this, BroadcastReceiverReminder.class);

			alarmIntent.putExtra("reminder_id", affectedID);
			alarmIntent.putExtra("repeat", repeatOption);
			alarmIntent.putExtra("activity", activity);

			// FLAG_CANCEL_CURRENT drops any existing PendingIntent for this receiver and this
			// reminder's request code, so the alarm carries these new extras.
			PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(this, affectedID, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			if (enabled == 1) {
				// The first trigger is time as wall-clock milliseconds, and RTC_WAKEUP wakes the
				// device; it then repeats every INTERVAL_DAY whatever repeatOption is, since the
				// repeat choice only travels as an extra. A time already past fires at once.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingAlarmIntent);
			} else {
				alarmManager.cancel(pendingAlarmIntent);
			}

			result = true;

			// Sent only after both the row and the alarm are settled; a failed update sends
			// nothing from here and returns false.
			sendResult(receiver, SAVED_RESULT_CODE, null);

		}
			
		return result;
	}

}
