/*
 * Binder handed to clients that bind to ServiceReminderHandler, giving them that service instance
 * through getService.
 */
package com.talvaria.android.vulcan.reminders;

import android.os.Binder;

public class ReminderBinder extends Binder {
	
	final ServiceReminderHandler service;
	
	public ReminderBinder(ServiceReminderHandler service) {
		super();
		this.service = service;
	}
	
	public ServiceReminderHandler getService() {
		return service;
	}
	
}
