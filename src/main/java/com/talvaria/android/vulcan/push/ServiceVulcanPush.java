package com.talvaria.android.vulcan.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.journeys.ServiceRetrieveJourney;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.security.SecureRandom;

/**
 * This class is created whenever we receive a C2DM intent.
 */
public class ServiceVulcanPush extends AsyncServiceBase
{
	private static final String TAG_TRIP_ID = "TripId";
	private static final String TAG_CHECKSUM = "service_checksum";
	
	private static final String TAG = ServiceVulcanPush.class.getSimpleName();
	/**
	 * This token is random for each process. Retry broadcasts carrying any other value, including
	 * ones scheduled by an earlier process, are ignored.
	 */
	private static final String retryToken = Long.toBinaryString(new SecureRandom().nextLong());

	/**
	 * The delay starts at 10 s and doubles after each SERVICE_NOT_AVAILABLE: 10, 20, 40 s and so
	 * on.
	 */
	private static long retryDelayMs = DateUtils.SECOND_IN_MILLIS * 10;
	private static PowerManager.WakeLock wakeLock;
	/**
	 * This is the class object, so it is the same monitor as any static synchronized method of
	 * this class.
	 */
	private static final Object wakeLockLock = ServiceVulcanPush.class;

	public ServiceVulcanPush()
	{
		super(TAG);
	}

	public static void startWithWakeLock(Context context, Intent intent)
	{
		// Ensure that the device does not go to sleep until this process is complete. Use a synchronized block to ensure thread-safety.
		synchronized (wakeLockLock)
		{
			if (wakeLock == null)
			{
				PowerManager mgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// The lock is created once and shared. Wake locks count references by default, so
				// each acquire must be matched by one release in processIntent.
				wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
			}
		}
		// Make sure we are allowed to wake the device up while this process runs.
		wakeLock.acquire();

		// Start the service; the lock is released once the service has processed the intent.
		intent.setClassName(context, ServiceVulcanPush.class.getName());
		context.startService(intent);
	}

	private void handleRegistrationResult(Intent intent)
	{
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistrationId = intent.getStringExtra("unregistered");
		
		if (!StreamUtils.isBlank(registrationId))
		{
			// A successful registration resets the backoff to 10 s.
			retryDelayMs = DateUtils.SECOND_IN_MILLIS * 10;
			// DeviceStorage.startUpdate runs only when setGcmToken reports that the stored token
			// changed.
			unregisterIfRegistered(registrationId);
		}
		if (!StreamUtils.isBlank(unregistrationId))
		{
			// An unregistration is stored as an empty token.
			unregisterIfRegistered("");
		}
		
		// Check if an error has occurred
		if (!StreamUtils.isBlank(error))
		{
			if ("SERVICE_NOT_AVAILABLE".equals(error))
			{
				// ELAPSED_REALTIME does not wake the device. The retry is delivered once the
				// device is next awake after timeToWake.
				long timeToWake = SystemClock.elapsedRealtime() + retryDelayMs;

				// Schedule a retry
				Intent retryIntent = new Intent("com.example.gcm.intent.RETRY");
				retryIntent.putExtra(TAG_CHECKSUM, retryToken);
				// The action and request code are the same each time, so this yields the same
				// PendingIntent, with its token updated. The new alarm replaces any pending retry.
				PendingIntent retryPendingIntent = PendingIntent.getBroadcast(this, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// Set the (initial/next) retry alarm.
				AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.ELAPSED_REALTIME, timeToWake, retryPendingIntent);

				// Perform exponential backoff
				retryDelayMs *= 2;
			}
			else
			{
				// Some other kind of error has occurred.
				AppLogger.logErrorTagged(this, TAG, "Received error: " + error);
			}
		}
	}

	/**
	 * Save the new GCM registration if it has not already been saved, and perform the synchronisation.
	 * @param gcmToken the google-issued app registration ID.
	 */
	private void unregisterIfRegistered(String gcmToken)
	{
		if (DeviceStorage.setGcmToken(this, gcmToken))
		{
			// The Google registration id has changed - perform the context-registration process.
			DeviceStorage.startUpdate(this, null);
		}
	}

	/**
	 * Processes the received telematics journey, and calls the service to append it if it is valid.
	 *
	 * @param intent the intent which was fired.
	 */
	private void handleReceivedTrip(Intent intent)
	{
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(TAG_TRIP_ID))
		{
			// Retrieve the trip from the server.
			ServiceRetrieveJourney.enqueue(this, null, Long.parseLong(intent.getExtras().getString(TAG_TRIP_ID)), true);
		}
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent)
	{
		try
		{
			final String action = intent.getAction();

			// A null action throws here, and the wake lock is still released.
			if (action.equals("com.google.android.c2dm.intent.REGISTRATION"))
			{
				handleRegistrationResult(intent);
			}
			else if (action.equals("com.google.android.c2dm.intent.RECEIVE"))
			{
				handleReceivedTrip(intent);
			}
			else if (action.equals("com.example.gcm.intent.RETRY"))
			{
				final String token = intent.getStringExtra(TAG_CHECKSUM);
				// Only act on retry intents scheduled by this process.
				if (!StreamUtils.isBlank(token) && retryToken.equals(token))
				{
					// If we are currently registered, pass a retry to unregister.
					if (!StreamUtils.isBlank(DeviceStorage.getGcmToken(this)))
					{
						// We are already registered - perform a retry complete unregistration.
						PushRegistration.unregisterForPush(this);
					}
					else
					{
						// Retry registration
						PushRegistration.registerForPush(this, getString(AppResources.gcm_sender_id));
					}
				}
			}
		}
		finally
		{
			// Release the wake lock acquired in startWithWakeLock.
			synchronized (wakeLockLock)
			{
				// This runs on every exit path, balancing the acquire in startWithWakeLock.
				if (wakeLock != null)
				{
					wakeLock.release();
				}
			}
		}
		return true;
	}
}
