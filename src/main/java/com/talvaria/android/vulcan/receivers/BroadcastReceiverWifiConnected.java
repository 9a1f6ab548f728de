package com.talvaria.android.vulcan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.talvaria.android.vulcan.IntegerResources;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.journeys.ServiceBulkProcess;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;

/**
 * Handles WIFI connection messages, and starts/stops the service as
 * required.
 */
public class BroadcastReceiverWifiConnected extends BroadcastReceiver
{

	/**
	 * Starts the auto-start service if the conditions allow.
	 * 
	 * @param context
	 *            the context within which we are to start the service.
	 */
	private void startAutostart(Context context)
	{
		// The same setting gates starting and stopping, so with it off, Wi-Fi changes never touch
		// the service.
		if (!ServiceAutostart.isRunning() && SettingsStore.isDisableAutostartOnWifi(context))
		{
			AppLogger.logInfoTagged(context, "BroadcastReceiverWifiConnected", "AutoStart - Started by WIFI Receiver");
			context.startService(new Intent(context, ServiceAutostart.class));
		}
	}

	/**
	 * Informs the auto-start service that it must terminate.
	 * 
	 * @param context
	 *            the context within which we are to stop the service.
	 */
	private void stopAutostart(Context context)
	{
        if (ServiceAutostart.isRunning() && SettingsStore.isDisableAutostartOnWifi(context))
        {
        	AppLogger.logInfoTagged(context, "BroadcastReceiverWifiConnected", "AutoStart - Stopped by WIFI Receiver");
            Intent intent = new Intent(context, ServiceAutostart.class);
            // The stop is sent as a flag through startService, which the service must check, not
            // through stopService.
            intent.putExtra("tag_force_stop", true);
            context.startService(intent);
        }
	}

	/**
	 * Called when the WIFI network state changes.
	 * 
	 * @param context
	 *            the context within which the receiver is being called.
	 * @param intent
	 *            a pre-defined intent.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		{
			// Only act when registration is not required or the user is registered.
			if (context.getResources().getInteger(IntegerResources.user_registration_required) != 1 || UserDataHelper.isRegistered(context))
			{
				NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// On connect, bulk processing is started before autostart is told to stop.
				// Connecting states match neither branch and do nothing.
				if (ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isConnected())
				{
					Intent tripIntent = new Intent(context, ServiceBulkProcess.class);
					tripIntent.putExtra("iswifitrigger", true);
					context.startService(tripIntent);
					stopAutostart(context);
				}
				else if (ni.getType() == ConnectivityManager.TYPE_WIFI && !ni.isConnectedOrConnecting())
				{
					startAutostart(context);
				}
			}
		}
	}
}
