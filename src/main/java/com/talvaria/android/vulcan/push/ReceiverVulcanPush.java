package com.talvaria.android.vulcan.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that handles C2DM messages and retry requests.
 */
public class ReceiverVulcanPush extends BroadcastReceiver
{
	/**
	 * The service is started under a wake lock, so its processing is not tied to onReceive
	 * returning.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Delegate work to the receiver task handler.
		ServiceVulcanPush.startWithWakeLock(context, intent);

		// Mark the broadcast as successfully handled.
		this.setResult(Activity.RESULT_OK, null, null);
	}
}
