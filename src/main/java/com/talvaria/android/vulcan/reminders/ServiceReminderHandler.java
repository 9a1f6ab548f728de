/*
 * Bound front end for reminder work: a client binds, gets this service through
 * ReminderBinder.getService, registers its receiver with setClientReceiver, then calls save,
 * toggle or delete. Each call starts ServiceSaveReminder, ServiceToggleReminder or
 * ServiceDeleteReminder with the service's own receiver. Their results come back to onResult and
 * are passed on to the client as SUCCESS_RESULT_CODE or FAILURE_RESULT_CODE. That receiver is
 * created in onCreate, so these calls rely on the service having been created first, which binding
 * ensures.
 */
package com.talvaria.android.vulcan.reminders;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;

import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceReminderHandler extends Service implements ResultCallback {

	private final IBinder reminderBinder = new ReminderBinder(this);

	private static final String TAG = ServiceReminderHandler.class.getSimpleName();
	
	public static final int REPEAT_WEEKDAYS = 1;
	public static final int REPEAT_WEEKENDS = 2;
	public static final int REPEAT_SATURDAY = 3;
	public static final int REPEAT_SUNDAY = 4;
	public static final int REPEAT_ALL_WEEK = 5;
	
	/**
	 * Keyed by the REPEAT_* constants; built on the first call to getRepeatLabels and shared by
	 * every caller after that.
	 */
	private static SparseArray repeatLabels;
	
	private TalvariaResultReceiver serviceReceiver;
	private TalvariaResultReceiver clientReceiver;
	
	public static final String ACTION_KEY = "vulcan_reminder_action";
	
	public static final int SUCCESS_RESULT_CODE = 489250;
	public static final int FAILURE_RESULT_CODE = 489251;
	
	
	public static SparseArray getRepeatLabels() {
		
		if (repeatLabels == null) {
			
			repeatLabels = new SparseArray();
			
			repeatLabels.put(REPEAT_WEEKDAYS, "Weekdays");
			repeatLabels.put(REPEAT_WEEKENDS, "Weekends");
			repeatLabels.put(REPEAT_SATURDAY, "Saturday");
			repeatLabels.put(REPEAT_SUNDAY, "Sunday");
			repeatLabels.put(REPEAT_ALL_WEEK, "All Week");
			
		}
		
		return repeatLabels;
		
	}
	
	public void deleteReminder(int reminderID) {
		
		ServiceDeleteReminder.startDeleteReminder(this, reminderID, serviceReceiver);
		
	}
	
	public void saveReminder(int reminderID, int repeatOption, long time, String title, String sound, String action) {
		
		ServiceSaveReminder.startSave(this, reminderID, repeatOption, time, title, sound, serviceReceiver, action);
		
	}
	
	public void saveNewReminder(int repeatOption, long time, String title, String sound, String action) {
		
		// -1 is the id ServiceSaveReminder treats as new, so the row is inserted and its id comes
		// from the provider instead.
		saveReminder(-1, repeatOption, time, title, sound, action);
		
	}
	
	@Override
	public void onResult(int resultCode, Bundle resultData) {

		// Any other result code is ignored, and with no client receiver set the result is dropped.
		switch (resultCode) {
		
		case ServiceSaveReminder.SAVED_RESULT_CODE:
		case ServiceToggleReminder.TOGGLED_RESULT_CODE:
		case ServiceDeleteReminder.DELETED_RESULT_CODE:
			
			if (clientReceiver != null) {
				clientReceiver.send(ServiceReminderHandler.SUCCESS_RESULT_CODE, null);
			}
			
			break;
			
		case AsyncServiceBase.ERROR_RESULT_CODE:
			
			if (clientReceiver != null) {
				clientReceiver.send(ServiceReminderHandler.FAILURE_RESULT_CODE, null);
			}
			
			break;
			
		}
		
	}

	public void toggleReminder(int reminderID, boolean enabled) {
		
		ServiceToggleReminder.startToggle(this, reminderID, enabled, serviceReceiver);
		
	}
	
	public void setClientReceiver(TalvariaResultReceiver receiver) {
		this.clientReceiver = receiver;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return reminderBinder;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		serviceReceiver = new TalvariaResultReceiver(new Handler());
		// Routes the results of the three worker services back into onResult.
		serviceReceiver.setListener(this);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The system does not recreate the service if its process is killed after a start request.
		return START_NOT_STICKY;
		
	}

}
