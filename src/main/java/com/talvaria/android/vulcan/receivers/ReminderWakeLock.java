/*
 * Keeps one static wake lock for reminders; acquiring releases any lock still held, and releasing
 * clears the field, so a repeated release does nothing.
 */
package com.talvaria.android.vulcan.receivers;

import android.content.Context;
import android.os.PowerManager;

class ReminderWakeLock
{
	private static PowerManager.WakeLock s_wl = null;
	
	private ReminderWakeLock()
	{
		
	}
	public static void releaseWakeLock()
	{
		if (s_wl!=null)
			s_wl.release();
		s_wl = null;
	}
    public static void acquireWakeLock(Context context) {
        if (s_wl != null) s_wl.release();
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it lit
        // briefly after release.
        s_wl = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, BroadcastReceiverReminder.class.getSimpleName());
        s_wl.acquire();
    }
}
