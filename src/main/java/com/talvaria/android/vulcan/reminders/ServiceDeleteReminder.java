package com.talvaria.android.vulcan.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.receivers.BroadcastReceiverReminder;
import com.talvaria.android.vulcan.sqlite.ProviderReminders;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

/**
 * Background task that deletes one reminder row and cancels its daily alarm. It reports
 * DELETED_RESULT_CODE only when a row was actually removed.
 */
public class ServiceDeleteReminder extends AsyncServiceBase {

	private static final String TAG = ServiceDeleteReminder.class.getSimpleName();
	
	public static final String EXTRA_REMINDER_ID = "reminder_id";
	
	public static final int DELETED_RESULT_CODE = 5636118;
	
	public ServiceDeleteReminder () {
		super(TAG);
	}
	
	/**
	 * The id goes in as a long extra, so processIntent must read it with getLong. Bundle.getLong on
	 * an int extra returns the default 0.
	 */
	public static void startDeleteReminder(Context context, long reminderID, TalvariaResultReceiver receiver) {
		Intent intent = new Intent(context, ServiceDeleteReminder.class);
		intent.putExtra(ServiceToggleReminder.EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra(EXTRA_REMINDER_ID, reminderID);
		context.startService(intent);
	}

	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		boolean result = false;
		long reminderID = intent.getExtras().getLong(EXTRA_REMINDER_ID);
		
		// The repeat option is read before the delete because the row is gone afterwards. It stays
		// 0 when no row matches.
		Cursor data = getContentResolver().query(Uri.parse(ProviderReminders.remindersUri + "/" + reminderID), null, null, null, null);
		
		int repeatOption = 0;
        
        if (data != null) {
			try {
				if (data.moveToFirst()) {
					
					repeatOption = data.getInt(data.getColumnIndex("reminder_repeat"));
					
				}
			} finally {
				data.close();
			}
		}
		
		// The alarm is touched only when the provider reports a deleted row. An unknown id returns
		// false and leaves alarms as they are.
		if (getContentResolver().delete(Uri.parse(ProviderReminders.remindersUri + "/" + reminderID), null, null) > 0) {
			
			AlarmManager alarmMgr = (AlarmManager) ServiceDeleteReminder.this.getSystemService(Context.ALARM_SERVICE);
			Intent  reminderIntent = new Intent(ServiceDeleteReminder.this, BroadcastReceiverReminder.class);
			reminderIntent.putExtra("reminder_id", reminderID);
			reminderIntent.putExtra("repeat", repeatOption);

			// Must match the PendingIntent the alarm was set with
			// Otherwise alarm won't be cancelled
			PendingIntent reminderNotifIntent = PendingIntent.getBroadcast(ServiceDeleteReminder.this, (int) reminderID, reminderIntent, 0);
			// Alarm matching compares the receiver component and the reminder's request code, not the extras,
			// so the extras here need not equal the ones used when scheduling.
			alarmMgr.cancel(reminderNotifIntent);
			
			result = true;
			
			sendResult(receiver, DELETED_RESULT_CODE, null);
			
		}
		
		return result;
	}

}
