package com.talvaria.android.vulcan.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Handles registration and unregistration for C2DM push messages.
 */
public class PushRegistration
{
	/**
	 * setReceiver must be called before registerForPush or unregisterReceiver.
	 */
	private static ReceiverVulcanPush registeredReceiver;

	public static void unregisterReceiver(final Context context)
	{
		context.unregisterReceiver(registeredReceiver);
	}

	/**
	 * Registers a device for C2DM push keys.
	 */
	public static void registerForPush(final Context context, String senderId)
	{
		// Listen for retry broadcasts.
		IntentFilter intentFilter = new IntentFilter("com.example.gcm.intent.RETRY");
		intentFilter.addCategory(context.getPackageName());
		context.registerReceiver(registeredReceiver, intentFilter);

		// Invoke the registration intent
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");

		// Only the package identity this PendingIntent carries matters to the registration
		// service. The empty intent's content is not used.
		PendingIntent dummyPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);

		registrationIntent.putExtra("app", dummyPendingIntent);
		registrationIntent.putExtra("sender", senderId);

		// The result comes back later as a REGISTRATION broadcast, which ServiceVulcanPush
		// handles.
		context.startService(registrationIntent);
	}

	public static void setReceiver(final ReceiverVulcanPush receiver)
	{
		registeredReceiver = receiver;
	}


	/**
	 * Unregisters the app from C2DM push keys.
	 */
	public static void unregisterForPush(final Context context)
	{
		// Invoke the unregister intent
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		
		// As in registerForPush, this identifies the package and carries no content of its own.
		PendingIntent dummyPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		
		unregIntent.putExtra("app", dummyPendingIntent);

		context.startService(unregIntent);
	}
}
