package com.talvaria.android.vulcan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.settings.SettingsStore;

/**
 * This is the receiver which is invoked when the device is booted.
 * Call the auto-start service here, if required.
 */
public class BroadcastReceiverBoot extends BroadcastReceiver
{
	/**
	 * Starts the auto-start service if it is enabled and not already running.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			// Check the useActivity setting, and then start the auto start service.
			if (SettingsStore.isUseActivity(context) && !ServiceAutostart.isRunning())
			{
				context.startService(new Intent(context, ServiceAutostart.class));
			}
		}
	}
}
