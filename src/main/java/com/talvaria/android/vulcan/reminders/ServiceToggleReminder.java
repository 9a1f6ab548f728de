/*
 * Enables or disables a stored reminder. processIntent reads the row's repeat option and time,
 * writes reminder_enabled, and if a row changed it sets or cancels the daily alarm keyed by the
 * reminder id. It then reports TOGGLED_RESULT_CODE.
 */
package com.talvaria.android.vulcan.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.receivers.BroadcastReceiverReminder;
import com.talvaria.android.vulcan.sqlite.ProviderReminders;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceToggleReminder extends AsyncServiceBase {

	private static final String TAG = ServiceToggleReminder.class.getSimpleName();
	
	public static final String EXTRA_REMINDER_ID  = "reminder_id";
	public static final String EXTRA_ENABLED = "enabled";
	
	public static final int TOGGLED_RESULT_CODE  = 5636117;
	
	public ServiceToggleReminder () {
		super(TAG);
	}
	
	public static void startToggle(Context context, long reminderID, boolean enabled, TalvariaResultReceiver receiver) {
		Intent intent = new Intent(context, ServiceToggleReminder.class);
		intent.putExtra(EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra(EXTRA_REMINDER_ID, reminderID);
		// Sent as 1 or 0 because both the stored column and the check in processIntent compare
		// against 1.
		intent.putExtra(EXTRA_ENABLED, ((enabled == true) ? 1 : 0));
		context.startService(intent);
	}

	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		// Read as a long to match the long extra from startToggle. It is cast to int below for the
		// request code, matching the int id ServiceSaveReminder uses, so the same alarm is
		// reached.
		long reminderID = intent.getExtras().getLong(EXTRA_REMINDER_ID);
		int enabled = intent.getExtras().getInt(EXTRA_ENABLED);
		
		boolean result = false;
		
		long timestamp = 0;
        int repeatOption = 0;
		
        // Read before the update so the alarm can be rebuilt from the stored time; with no row,
        // timestamp and repeatOption stay 0.
        Cursor data = getContentResolver().query(Uri.parse(ProviderReminders.remindersUri + "/" + reminderID), null, null, null, null);
        
        if (data != null) {
			try {
				if (data.moveToFirst()) {
					
					repeatOption = data.getInt(data.getColumnIndex("reminder_repeat"));
					timestamp = data.getLong(data.getColumnIndex("reminder_time"));
					
				}
			} finally {
				data.close();
			}
		}
		
		ContentValues values = new ContentValues();
		values.put("reminder_enabled", enabled);
		
		if (getContentResolver().update(Uri.parse((ProviderReminders.remindersUri + "/" + reminderID)), values, null, null) > 0) {
			
			AlarmManager alarmMgr = (AlarmManager) ServiceToggleReminder.this.getSystemService(Context.ALARM_SERVICE);
			Intent  reminderIntent = new Intent(ServiceToggleReminder.this, BroadcastReceiverReminder.class);
			reminderIntent.putExtra("reminder_id", (int) reminderID);
			reminderIntent.putExtra("repeat", repeatOption);

			// Flag 0 returns any PendingIntent still registered for this component and request
			// code, and that one keeps its original extras rather than these.
			PendingIntent reminderNotifIntent = PendingIntent.getBroadcast(ServiceToggleReminder.this, (int) reminderID, reminderIntent, 0);
			
			if (enabled == 1) {
				// Uses the stored reminder_time as the first trigger; a time already past fires at
				// once, then daily.
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, timestamp, AlarmManager.INTERVAL_DAY, reminderNotifIntent); 
			} else {
				alarmMgr.cancel(reminderNotifIntent);
			}

			result = true;
			
			sendResult(receiver, TOGGLED_RESULT_CODE, null);
			
		}
		
		return result;
	}

}
