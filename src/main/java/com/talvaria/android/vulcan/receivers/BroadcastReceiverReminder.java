package com.talvaria.android.vulcan.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.users.UserDataHelper;

import java.util.Calendar;

/**
 * Handles broadcast messages from alarms so that the reminder activity is invoked.
 */
@SuppressLint("Wakelock")
public class BroadcastReceiverReminder extends BroadcastReceiver
{
	/** Key for the extra field containing the reminder ID. */
	public static final String EXTRA_REMINDER_ID = "reminder_id";
	/** Key for the extra field containing the repeat mode. */
	public static final String EXTRA_REPEAT = "repeat";
	/** Key for the extra field containing the activity contained in the package. */
	public static final String EXTRA_ACTIVITY = "activity";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			// If the intent has no extras, getExtras() returns null and this throws. Missing int
			// keys read as 0, which never matches a repeat mode below.
			int reminderId = intent.getExtras().getInt(EXTRA_REMINDER_ID);
			int repeat = intent.getExtras().getInt(EXTRA_REPEAT);
			String activityClass = intent.getExtras().getString(EXTRA_ACTIVITY);
			if (activityClass == null)
			{
				// Fall back to the name of the alarm class, if it is present.
				activityClass = context.getString(AppResources.alarm_class);
				if (activityClass == null)
				{
					return;
				}
			}

			// Make sure we wake up the device, but then release control as soon as we have fired off the relevant activity.
			ReminderWakeLock.acquireWakeLock(context);

			boolean notify = false;
			// Decide from the repeat mode whether the reminder applies today.
			final int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			// Repeat modes are 1 for weekdays, 2 for weekends, 3 for Saturday, 4 for Sunday and 5
			// for every day. Any other value never notifies.
			switch (day)
			{
				case Calendar.SUNDAY:
					notify = repeat == 4 || repeat == 2 || repeat == 5;
					break;
				case Calendar.MONDAY:
				case Calendar.TUESDAY:
				case Calendar.WEDNESDAY:
				case Calendar.THURSDAY:
				case Calendar.FRIDAY:
					notify = repeat == 1 || repeat == 5;
					break;
				case Calendar.SATURDAY:
					notify = repeat == 3 || repeat == 2 || repeat == 5;
					break;
				default:
					break;
			}
			// The wake lock was acquired even when no activity starts. It is released below in
			// both cases.
			if (UserDataHelper.isRegistered(context) && notify)
			{
				Intent notificationIntent = new Intent();
				notificationIntent.setClassName(context.getPackageName(), activityClass);
				notificationIntent.putExtra(EXTRA_REMINDER_ID, reminderId);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(notificationIntent);
			}

			ReminderWakeLock.releaseWakeLock();
		}
	}
}
