package com.talvaria.android.vulcan.autostart;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;
import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.DrawableResources;
import com.talvaria.android.vulcan.IntegerResources;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.LocationUtils;

/*
 * This service is launched when the app is opened and bound to activities, and when it is instructed to
 * perform various actions by the receivers and other services. Most of the time it is dormant and listening
 * for activity recognition information or waiting for instructions to stop or start recording.
 */
@SuppressLint("NewApi")
public class ServiceAutostart extends Service implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	// Notification IDs
	public static final int NOTIFICATION_ID_NO_GPS = 1234469251;
	/**
	 * Fixed ids let each notification be replaced or cancelled later. They must differ from each
	 * other and from the foreground id read from resources.
	 */
	public static final int NOTIFICATION_ID_NO_BLUETOOTH = 1234469222;

	// Intent extras
	public static final String EXTRA_ACTIVITY = "activity";
	/**
	 * These extras are read by onStartCommand. An intent carrying none of the first three counts
	 * as a plain start request.
	 */
	public static final String EXTRA_BLUETOOTH_CONNECTED = "bluetooth_connected";
	public static final String EXTRA_BLUETOOTH_DISCONNECTED = "bluetooth_disconnected";
	/**
	 * This extra has an effect only when the disable-on-wifi setting is on; otherwise it is
	 * ignored.
	 */
	public static final String EXTRA_FORCE_STOP = "tag_force_stop";

	// Used for the threshold of IN_VEHICLE = true
	private static final double IN_VEHICLE_THRESHOLD = 0.3; // i.e. 30% of samples in the sample period
	/**
	 * Zero asks for updates as fast as they come while sampling, and 60000 ms is used between
	 * samples. A period lasts 30000 ms. For example, 3 IN_VEHICLE results out of 10 give 0.3,
	 * which meets the threshold.
	 */
	private static final long SAMPLE_REQUEST_INTERVAL_MS = 0;
	private static final long FULL_INTERVAL_MS = 60000;
	private static final long SAMPLE_PERIOD_MS = 30000;

	// Used for logging only
	private static final String TAG = ServiceAutostart.class.getSimpleName();

	// Used to store a custom notification ID for this service
	private static int autostartNotificationId = 1000000;

	// Used for the disabled notification
	public static int NOTIFICATION_ID_AUTOSTART_DISABLED = 28502318;

	// Bluetooth profiles
	BluetoothDevice bluetoothDevice;
	BluetoothHeadset headset;
	BluetoothA2dp a2dp;
	String bluetoothAddress;

	// Store whether or not the connection has been established once first trigger occurs
	private boolean triggered = false;
	/**
	 * triggered is set while a connection is pending and is cleared by every connection callback,
	 * so triggerActivityRecognition cannot start a second connect in between.
	 */
	private boolean connected = false;
	
	private boolean noBluetoothNotificationShown = false;
	
	/**
	 * Once this is set, every later start command returns at once, so this instance stays stopped
	 * until it is destroyed.
	 */
	private boolean stopRequested = false;

	/**
	 * This is static so other components can read it through isRunning. Only a plain start request
	 * sets it, and stopAutostart clears it.
	 */
	private static boolean running = false;

	// Bluetooth stuff
	private boolean bluetoothRequired = false;
	
	// Activity recognition
	private ActivityRecognitionClient activityClient;
	private PendingIntent activityPendingIntent;
	private RequestType requestType;

	private BluetoothProfile.ServiceListener profileListener;
	private BluetoothAdapter bluetoothAdapter;

	// Timer stuff
	private boolean sampling;
	/**
	 * inVehicleCount never exceeds sampleTotal, because every IN_VEHICLE result raises both
	 * counts.
	 */
	private int sampleTotal = 0;
	private int inVehicleCount = 0;
	/**
	 * sampleHandler runs this once SAMPLE_PERIOD_MS has passed.
	 */
	private Runnable sampleEndRunnable = new SampleTimeoutRunnable(this);
	private Handler sampleHandler;

	/**
	 * Used only to build log text. Any code above 5 reads as UNKNOWN.
	 */
	public static String getActivityName(int activity) {
		switch (activity) {
		case 0:
			return "IN_VEHICLE";
		case 1:
			return "ON_BICYCLE";
		case 2:
			return "ON_FOOT";
		case 3:
			return "STILL";
		case 4:
			return "UNKNOWN";
		case 5:
			return "TILTING";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * The type is stored first. When the client is not yet connected, onConnected later calls
	 * requestUpdates, which applies whichever type was stored last.
	 */
	private void requestActivityUpdates(RequestType type) {
		requestType = type;
		if (getActivityClient().isConnected()) {
			AppLogger.logInfoTagged(this, TAG, "initRequestUpdates() _ IS CONNECTED _ REQUEST_TYPE: "
					+ requestType.toString());
			requestUpdates();
		} else {
			AppLogger.logInfoTagged(this, TAG, "initRequestUpdates() _ NOT CONNNECTED _ REQUEST_TYPE: "
					+ requestType.toString());
			getActivityClient().connect();
		}
	}

	// ##############################################################
	// Public methods
	// ##############################################################

	public static boolean isRunning() {
		return running;
	}

	// Makes a request for activity updates to the server
	private void triggerActivityRecognition() {
		AppLogger.logInfoTagged(this, TAG, "triggerActivityRecognition()");

		// If we aren't already connected, aren't already connecting and Google Play services is available
		if (!connected && isPlayServicesAvailable() && !triggered) {
			// An exception here is swallowed and triggered stays true, so no further attempt is
			// made until a connection callback clears it.
			try {
				triggered = true;
				requestActivityUpdates(RequestType.START_FULL_INTERVAL);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Built for stopAutostart. It is ongoing and cannot be swiped away, and the next start command
	 * that passes the settings checks cancels it.
	 */
	private Notification buildDisabledNotification() {

		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), getString(AppResources.main_class));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		builder.setContentIntent(contentIntent).setOngoing(true).setContentTitle(getString(AppResources.notification_autostart_disabled_title))
				.setContentText(getString(AppResources.notification_autostart_disabled_message))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableResources.ic_notify_disabled_auto_start_on_wifi))
				.setSmallIcon(DrawableResources.ic_notify_disabled_auto_start_on_wifi)
				.setTicker(getString(AppResources.notification_autostart_disabled_title));

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		return notification;
	}

	/**
	 * All three types use the same pending intent, so STOP removes exactly the updates that were
	 * requested earlier.
	 */
	private void requestUpdates() {

		switch (requestType) {
		case START_FULL_INTERVAL:
			getActivityClient().requestActivityUpdates(FULL_INTERVAL_MS, activityPendingIntent);
			AppLogger.logInfoTagged(this, TAG, "requestUpdates() _ REQUEST_TYPE: " + requestType.toString());
			break;
		case START_SAMPLE_INTERVAL:
			getActivityClient().requestActivityUpdates(SAMPLE_REQUEST_INTERVAL_MS, activityPendingIntent);
			AppLogger.logInfoTagged(this, TAG, "requestUpdates() _ REQUEST_TYPE: " + requestType.toString());
			break;
		case STOP:
			getActivityClient().removeActivityUpdates(activityPendingIntent);
			getActivityClient().disconnect();
			connected = false;
			AppLogger.logInfoTagged(this, TAG, "requestUpdates() _ REQUEST_TYPE: " + requestType.toString());
			break;
		}

	}

	// Check to see if Google Play services is available and can be used
	private boolean isPlayServicesAvailable() {

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			AppLogger.logInfoTagged(this, TAG, "Google Play services is available.");
			return true;
		} else {
			AppLogger.logErrorTagged(this, TAG, "Google Play services is NOT available.");
			return false;
		}
	}
	
	/*
	 * Called when the sample timeout loop finishes
	 */
	final void onSamplePeriodEnded() {

		// Flush the handler of any messages
		if (sampleHandler != null) {
			// Clears any pending timeout so the runnable cannot run twice for one period.
			sampleHandler.removeCallbacksAndMessages(null);
		}

		// Remove the reference to the handler
		sampleHandler = null;

		// Calculate the percentage of samples that showed IN_VEHICLE was true
		int sampleTotal = this.sampleTotal;
		// Example: 4 IN_VEHICLE results out of 12 give 0.33, which is at least 0.3, so autostart
		// is evaluated. 3 out of 12 give 0.25, and updates fall back to the full interval.
		int inVehicleCount = this.inVehicleCount;
		
		// Log the percentage
		AppLogger.logInfoTagged(this, TAG, String.format("Sample period ended. Percentage of samples detected as IN_VEHICLE: %1$s", Math.round((((float) inVehicleCount / sampleTotal) * 100))).toString());

		// Check if we are above the threshold
		if (((double)inVehicleCount / (double)sampleTotal) >= IN_VEHICLE_THRESHOLD) {
			// Calculate if we can autostart
			calculateAutostart();
			// If autostart did not stop the service, return to full mode
			if (isRunning()) {
				requestActivityUpdates(RequestType.START_FULL_INTERVAL);
			}
		} else {
			// If we can't autostart yet, start in full mode
			requestActivityUpdates(RequestType.START_FULL_INTERVAL);
		}
		
		// Reset the sample totals and the isSampling state ready for a new sampling period
		this.sampleTotal = 0;
		this.inVehicleCount = 0;
		// Cleared last, so the next IN_VEHICLE result opens a fresh period.
		this.sampling = false;
	}

	// Calculates if autostart can happen depending on the user's chosen settings and states
	private void calculateAutostart() {

		// The order matters. A running recording takes priority over everything, then missing GPS
		// only shows a notification, then the bluetooth requirement is checked.
		AppLogger.logInfoTagged(this, TAG, "calculateAutostart()");

		// If we are recording
		if (ServiceRecordJourney.isRecording()) {
			AppLogger.logInfoTagged(this, TAG, "ServiceRecordJourney.isRecording() = true - stopping autostart");
			stopAutostart(false);
		}

		// Else if gps is not enabled
		else if (LocationUtils.isGpsEnabled(this) == false) {
			showNoGpsNotification();
		}

		// If bluetooth is required for autostart to occur
		else if (bluetoothRequired) {

			// If the bluetooth device has connected
			if (bluetoothDevice != null) {
				AppLogger.logInfoTagged(this, TAG, "Bluetooth Autostart required - bluetooth device present. Launching recording service...");
				launchRecordingService();
			} 

			// If bluetooth device hasn't connected
			else {
				AppLogger.logInfoTagged(this, TAG, "Bluetooth Autostart required - bluetooth device NOT present");
			}
		}
		
		// If bluetooth is not required for autostart to occur
		else {			
			AppLogger.logInfoTagged(this, TAG, "Bluetooth Autostart not required. Launching recording service...");
			launchRecordingService();
		} 
	}

	/**
	 * Autostart stops first, so this service has left the foreground before the recorder starts.
	 * The "autostart" extra tells the recorder the start was automatic.
	 */
	private void launchRecordingService() {

		// Stop the autostart
		stopAutostart(false);

		// Start the recorder with an instruction to tell it this is an autostart
		Intent startIntent = new Intent(this, ServiceRecordJourney.class);
		startIntent.putExtra("autostart", true);
		startService(startIntent);
	}

	/**
	 * The foreground and ongoing flags keep this notification in place while startForeground holds
	 * the service.
	 */
	private Notification buildAutostartNotification() {

		Intent intent = new Intent();
		intent.setClassName(this, getString(AppResources.main_class));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		builder.setContentIntent(contentIntent).setOngoing(true).setContentTitle(getString(AppResources.notification_autostart_title))
				.setContentText(getString(AppResources.notification_autostart_message))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableResources.ic_notify_autostart))
				.setSmallIcon(DrawableResources.ic_notify_autostart).setTicker(getString(AppResources.notification_autostart_title));

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		return notification;
	}

	private void showNoGpsNotification() {

		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

		// Define the notification settings
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentIntent(resultPendingIntent)
				.setContentTitle(getString(AppResources.notification_nogps_title, getString(AppResources.app_name)))
				.setContentText(getString(AppResources.notification_nogps_message))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_notify_error))
				.setSmallIcon(android.R.drawable.stat_notify_error)
				.setTicker(getString(AppResources.notification_nogps_ticker, getString(AppResources.app_name)));

		Notification notification = builder.build();
		// This assignment replaces all flags, so the notification clears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		if (notification != null) {
			NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(NOTIFICATION_ID_NO_GPS, notification);
		}
	}

	private void showNoBluetoothNotification() {

		Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

		// Define the notification settings
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setContentIntent(resultPendingIntent)
				.setContentTitle(getString(AppResources.notification_nobluetooth_title, getString(AppResources.app_name)))
				.setContentText(getString(AppResources.notification_nobluetooth_message))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_notify_error))
				.setSmallIcon(android.R.drawable.stat_notify_error)
				.setTicker(getString(AppResources.notification_nobluetooth_ticker, getString(AppResources.app_name)));

		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		if (notification != null) {
			NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(NOTIFICATION_ID_NO_BLUETOOTH, notification);
		}
		
		// The shown state is tracked so that a later result with bluetooth available cancels the
		// notification only once.
		noBluetoothNotificationShown = true;
	}
	
	private void cancelNoBluetoothNotification() {
		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID_NO_BLUETOOTH);
		
		noBluetoothNotificationShown = false;
	}

	// ##############################################################
	// Overrides
	// ##############################################################

	private ActivityRecognitionClient getActivityClient() {
		// If the client was never created, create a new one
		if (activityClient == null)
			activityClient = new ActivityRecognitionClient(this, this, this);

		return activityClient;
	}

	@Override
	public void onConnected(Bundle arg0) {

		// Get an activity pending intent if one doesn't exist already, which will then run when the GooglePlayServices are available
		if (activityPendingIntent == null) {
			Intent intent = new Intent(this, ServiceActivityRecognition.class);
			activityPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Store that we are connected
		connected = true;
		triggered = false;

		requestUpdates();
	}

	// Play service connection failed
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		AppLogger.logErrorTagged(this, TAG, "GooglePlayServicesClient.OnConnectionFailed()");

		connected = false;
		triggered = false;

		int errorCode = result.getErrorCode();
		AppLogger.logErrorTagged(this, TAG, "Error: " + GooglePlayServicesUtil.getErrorString(errorCode));
	}

	/**
	 * Removes recognition updates, closes the profile proxies, leaves the foreground and stops.
	 * running is cleared first so onDestroy does not call this again.
	 */
	public void stopAutostart(boolean showNotification) {

		running = false;

		// Cancel any pending sample timeout
		if (sampleHandler != null) {
			sampleHandler.removeCallbacksAndMessages(null);
			sampleHandler = null;
		}
		sampling = false;

		// If we have an instance of the activity client
		if (getActivityClient() != null) {
			// getActivityClient creates the client when it is absent, so this branch always runs.
			// On a client that is not connected, removal waits for onConnected.
			requestActivityUpdates(RequestType.STOP);
		}

		// Store that we aren't connected
		connected = false;

		// If we have an instance of bluetooth and are running 3.0 or greater
		if (bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// Close the bluetooth profile proxies
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);

			// Flag that we're no longer using bluetooth
			bluetoothAdapter = null;
		}

		// If using autostart is enabled in settings and we flagged to show a notification
		if (showNotification && SettingsStore.isUseActivity(this)) {

			// Show the autostart disabled notification
			NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(NOTIFICATION_ID_AUTOSTART_DISABLED, buildDisabledNotification());
		}

		// Remove the notification and the service from the foreground
		stopForeground(true);

		// Stop self
		stopSelf();
	}

	// Google play services client disconnected
	@Override
	public void onDisconnected() {

		connected = false;
		triggered = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// If we are still running
		if (isRunning()) {
			stopAutostart(false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// After a stop decision the service ignores every later command, forced stops included.
		if (stopRequested) {
			return START_STICKY;
		}

		// Stop if autostart is disabled on wifi and either a force stop was requested or wifi is connected
		boolean stop = ((intent != null && intent.getBooleanExtra(EXTRA_FORCE_STOP, false))
				|| HttpUtils.isWifiConnected(this))
				&& SettingsStore.isDisableAutostartOnWifi(this);

		// If we are not recording and we shouldn't be stopping, start running the service
		if (!ServiceRecordJourney.isRecording() && !stop && SettingsStore.isUseActivity(this)) {

			// If there is an intent to consume
			if (intent != null) {

				// Cancel the autostart disabled notification
				NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				// Every accepted command clears the disabled notification and reloads the
				// bluetooth settings, so a settings change takes effect on the next event.
				mNotificationManager.cancel(NOTIFICATION_ID_AUTOSTART_DISABLED);

				// Load settings
				bluetoothAddress = SettingsStore.getBluetoothAutostartDevice(this);
				bluetoothRequired = SettingsStore.isUseBluetoothAutostart(this);

				// Only a command with no event extra starts the service, and only when it is not
				// already running.
				if (!intent.hasExtra(EXTRA_ACTIVITY) && !intent.hasExtra(EXTRA_BLUETOOTH_CONNECTED) && !intent.hasExtra(EXTRA_BLUETOOTH_DISCONNECTED) && !isRunning()) {

					// Note that we're running the service
					running = true;

					// Filter for the autostart broadcast; it is built but not registered
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(getString(AppResources.broadcast_receiver_autostart_id));

					// Reset the sampling totals
					sampleTotal = 0;
					// inVehicleCount is not reset here; the first IN_VEHICLE result resets both
					// counts when sampling opens.
					sampling = false;

					triggerActivityRecognition();

					// If bluetooth autostart is enabled
					if (bluetoothRequired) {

						// If we are running API level 11+ (Honeycomb and beyond)
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

							// Define the bluetooth profile listener
							profileListener = new ProfileServiceListener(this);

							// Get an instance of the bluetooth adapter
							bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

							// Get the headset and a2dp proxies from the bluetooth adapter
							bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothHeadset.HEADSET);
							bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.A2DP);
						}
					}

					// Set the autostart notification id
					autostartNotificationId = getResources().getInteger(IntegerResources.autostart_service_id);

					// Start this service in the foreground to prevent it from being killed with the notification
					startForeground(autostartNotificationId, buildAutostartNotification());

					// If the GPS isn't enabled, show a notification
					if (LocationUtils.isGpsEnabled(this) == false)
						showNoGpsNotification();
				}

				// If there is an activity to deal with
				if (intent.hasExtra(EXTRA_ACTIVITY)) {

					// If we should check bluetooth, and bluetooth isn't enabled
					if (bluetoothRequired
							&& (BluetoothAdapter.getDefaultAdapter() == null
								|| !BluetoothAdapter.getDefaultAdapter().isEnabled())) {

						// If there isn't a bluetooth adapter
						if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {

						}

						// Show the notification that bluetooth isn't enabled
						showNoBluetoothNotification();
					}
					
					// Otherwise, if the no bluetooth notification is showing, cancel it
					else if(noBluetoothNotificationShown){
						cancelNoBluetoothNotification();
					}

					// If we had bluetooth enabled, and have disabled it in settings
					if (!bluetoothRequired && bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						// Close the bluetooth profile proxies
						bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
						bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);

						// Flag that we're no longer using bluetooth
						bluetoothAdapter = null;
					}

					// Results count only when bluetooth is not required or the chosen device is
					// connected. A missing activity extra defaults to 4, which is not IN_VEHICLE,
					// so it counts as a non-vehicle sample.
					if (!bluetoothRequired || (bluetoothRequired && bluetoothDevice != null)) {
						// Get the activity value from the intent
						int activity = intent.getIntExtra(EXTRA_ACTIVITY, 4);

						// If the activity is IN_VEHICLE
						if (activity == DetectedActivity.IN_VEHICLE) {

							// If we aren't currently sampling
							if (!sampling) {

								AppLogger.logInfoTagged(this, TAG, "Activity Recognition: Sampling started");

								// Note that we are sampling
								sampling = true;

								// Reset the sample totals
								sampleTotal = 0;
								// onStartCommand runs on the main thread, so the handler and the
								// timeout it posts run there too.
								inVehicleCount = 0;

								// Create a handler to control the timer
								sampleHandler = new Handler();

								// Set the sampling period to the timer handler
								sampleHandler.postDelayed(sampleEndRunnable, SAMPLE_PERIOD_MS);

								// Increase the request frequency
								requestActivityUpdates(RequestType.START_SAMPLE_INTERVAL);
							}

							// Increment the count for in vehicle samples
							inVehicleCount++;
						}

						// Increment the total samples
						sampleTotal++;
					}
				}

				// If there is an connected bluetooth device to deal with
				if (intent.hasExtra(EXTRA_BLUETOOTH_CONNECTED)) {

					// Addresses are compared ignoring case. A device with another address leaves
					// the stored device unchanged.
					BluetoothDevice device = intent.getParcelableExtra(EXTRA_BLUETOOTH_CONNECTED);
					String address = device.getAddress();

					if (address.equalsIgnoreCase(bluetoothAddress)) {
						bluetoothDevice = device;
					}
				}

				// If there is an disconnected bluetooth device to deal with
				if (intent.hasExtra(EXTRA_BLUETOOTH_DISCONNECTED)) {

					BluetoothDevice device = intent.getParcelableExtra(EXTRA_BLUETOOTH_DISCONNECTED);
					String address = device.getAddress();

					if (address.equalsIgnoreCase(bluetoothAddress)) {
						bluetoothDevice = null;
					}
				}
			}
		}
		// Otherwise, if it should be disabled
		else {
			// Reached while recording, when wifi triggers a stop, or when activity use is off. The
			// disabled notification appears only when wifi triggered the stop.
			stopRequested = true;

			// Stop the auto start (showing a disabled notification if the flag was true)
			stopAutostart(stop);
		}

		// If the service is killed, bring it back
		return START_STICKY;
	}
}
