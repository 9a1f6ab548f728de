package com.talvaria.android.vulcan.journeys;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Interrogates the journey status of every journey in the db and
 * determines whether it needs validating, sending, scoring, retrieving or archiving,
 * then starts the matching service for it.
 */
public class ServiceBulkProcess extends Service implements ResultCallback {
	private static final String TAG = ServiceBulkProcess.class.getSimpleName();
	
	
	/** The interval in milliseconds between attempts to process journeys. */
	private static final int SCHEDULE_INTERVAL_MS = 30 * 1000;
	
	/** Indicates that the bulk processor has been started and is uploading journeys. */
	public static final int RESULT_STARTED = 0x15000,
			
	/** Sent when every journey has been handled during a processing pass. */
	RESULT_PROGRESS = 0x15050,
	
	/** Indicates that the bulk processor has been stopped and is no longer uploading journeys. */
	RESULT_STOPPED = 0x15100,
	
	/** Indicates that processing has been cancelled. */
	RESULT_CANCELLED = 0x15150;
	
	/** Other services and classes can use this key, if they fire up a bulk processor, to listen for
	 * responses*/
	public static final String EXTRA_OUTER_RECEIVER = "outer_receiver";
	
	/**
	 * Only the presence of this extra is checked; its value is ignored.
	 */
	public static final String EXTRA_IS_WIFI_TRIGGER = "iswifitrigger";
	
	private Timer timer;
	
	/** The receiver handed to the services started by this class; their results arrive in onResult. */
	private TalvariaResultReceiver internalReceiver;
	
	/** A receiver belonging to the caller of this class that notification of events can be sent to. */
	private TalvariaResultReceiver outerReceiver;
	
	
	/**
	 * A map of all the journeys that we know about, as well as their status.
	 * The status map is used to see which journeys require uploading, validating,
	 * archiving, or deleting
	 */
	private HashMap activeJourneys;
	
	/** The ids of the transmissions still to be sent, by journey id. */
	private HashMap pendingTransmissions;
	
	/** True once processing has been started. */
	private boolean started = false;
	
	/** True while the journeys are being processed. */
	private boolean processing = false;
	
	/** False while any journey still needs validating, sending or scoring. */
	private boolean journeysReady = true;
	
	private boolean archivingEnabled = true;
	
	/** The binder that clients use to communicate with this service. */
	private final IBinder binder = new BulkProcessBinder(this);
	
	/** True when this service was started through onStartCommand; it then stops itself
	 * once processing ends. */
	private boolean selfStarted = false;
	
	/** If true, the wifi upload attempt is recorded when the timer is cancelled. */
	private boolean cancelAlarmOnStop = true;
	
	
	/**
	 * Drops a finished journey. When the last one goes, the pass ends, RESULT_STOPPED is sent, and
	 * the timer is cancelled if no journey needed validating, sending or scoring.
	 */
	private void removeJourney(long journeyId) {
		activeJourneys.remove(journeyId);
		
		if (activeJourneys.size() == 0) {
			processing = false;
			started = false;
			
			if (outerReceiver != null) {
				outerReceiver.send(RESULT_STOPPED, null);
			}

			if (journeysReady) {
				// No journey needed further work, so stop the timer.
				selfStarted = false;
				cancelTimer();
			}
			
			// If this service started itself, stop it now the journeys have been processed
			if (selfStarted) {
				selfStarted = false;
				stopSelf();
			}
		}
	}
	
	
	/**
	 * Gets a list of pulse data, by pulse id, from the backend db for a given journey.
	 * 
	 * @param journeyId
	 *            The journey with which the pulses of interest are associated.
	 * @return A list of pulse ids that have not yet been sent.
	 */
	private ArrayList loadTransmissionIds(long journeyId) {
		// Stays null for a journey id of zero or less.
		ArrayList<Integer> pulseIds = null;

		if (journeyId > 0) {
			pulseIds = new ArrayList<Integer>();
			
			// A separate copy goes into pendingTransmissions, so ids can be removed as sends
			// complete without altering the returned list.
			final ArrayList<Integer> queued = new ArrayList<Integer>();

			final Uri selectedUri = Uri.parse(ProviderPulses.OUTSTANDING_URI + "/" + journeyId);
			Cursor c = getContentResolver().query(selectedUri, null, null, null, null);
			
			try {
				if (c.moveToFirst()) {
					int pulseIdIdx, pulseId;
					while (!c.isAfterLast()) {
						// Add element to the results.
						pulseIdIdx = c.getColumnIndex("transmission_id");
						pulseId = c.getInt(pulseIdIdx);
						pulseIds.add(pulseId);
						queued.add(pulseId);
						c.moveToNext();
					}
				}
			} finally {
				c.close();
			}

			if (pendingTransmissions == null) {
				pendingTransmissions = new HashMap();
			}
			// Replaces any earlier pending list for this journey.
			pendingTransmissions.put(journeyId, queued);
			
		}

		return pulseIds;
	}
	
	
	/**
	 * Any error from a started service ends the whole run. The timer stops, the active set is
	 * emptied and RESULT_CANCELLED is sent.
	 */
	private void cancelProcessing() {
		cancelTimer();
		
		if (activeJourneys != null) {
			activeJourneys.clear();
		}
		processing = false;
		started = false;
		
		if (outerReceiver != null) {
			outerReceiver.send(RESULT_CANCELLED, null);
		}
		
		if (selfStarted) {
			selfStarted = false;
			stopSelf();
		}
	}
	
	
	/**
	 * Interrogates the backend journeys database to get every journey and its status
	 */
	private HashMap loadJourneyStatuses() {
		final HashMap<Long, Integer> journeys = new HashMap<Long, Integer>();
		
		// Reset on each pass. The switch cases in processJourneys clear it when a journey still
		// needs work.
		journeysReady = true;
		cancelAlarmOnStop = true;
		
		if (activeJourneys == null) {
			activeJourneys = new HashMap<Long, Integer>();
		} else {
			// activeJourneys mirrors the returned map, and removeJourney shrinks it as each
			// journey finishes.
			activeJourneys.clear();
		}

		final Uri container = ProviderJourneys.JOURNEY_URI;
		final String[] projection = { "journey_id", "journey_status" };
		final String sort = "journey_id ASC";
		Cursor c = getContentResolver().query(container, projection, null, null, sort);
		try {
			if (c.moveToFirst()) {
				int journeyIdIdx, statusIdx, status;
				long journeyId;
				while (!c.isAfterLast()) {
					// Get the journey status.
					journeyIdIdx = c.getColumnIndex("journey_id");
					journeyId = c.getLong(journeyIdIdx);
					
					statusIdx = c.getColumnIndex("journey_status");
					status = c.getInt(statusIdx);
					
					journeys.put(journeyId, status);
					activeJourneys.put(journeyId, status);
					
					c.moveToNext();
				}
			}
		} finally {
			c.close();
		}
		
		return journeys;
	}
	
	
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			
			// Recording the attempt restarts the wifi upload interval checked in onStartCommand.
			// This is skipped while a journey is still being recorded.
			if (cancelAlarmOnStop)
				SettingsStore.markWifiUploadAttempt(this);
		}
	}

	
	@Override
	public void onResult(int resultCode, Bundle resultData) {
		// The result carries journey_deleted and journey_id. A deleted journey is finished.
		// Otherwise its outstanding transmissions are sent, or it is finished if there are none.
		if (resultCode == 87296) {
			if (resultData != null) {
				boolean deleted = resultData.getBoolean("journey_deleted");
				long journeyId = resultData.getLong("journey_id");
				
				if (deleted) {
					removeJourney(journeyId);
				} else {
					ArrayList journey = loadTransmissionIds(journeyId);
					if (journey.size() == 0) {
						removeJourney(journeyId);
					} else {
						for (int i = 0; i < journey.size(); i++) {
							int pulseId = ((Integer) journey.get(i)).intValue();
							ServiceSendTransmission.startSendingTransmission(this,
									internalReceiver, journeyId, pulseId);
						}
					}
				}
			}
		} else if (resultCode == 10240) {
			if (resultData != null) {
				int transmissionId = resultData.getInt("transmission_id");
				long journeyId = resultData.getLong("journey_id");
				
				// The id is removed by position, because remove(int) would treat a raw int id as
				// an index.
				if ((((ArrayList) pendingTransmissions.get(journeyId))
						.indexOf(transmissionId)) >= 0 &&
						(((ArrayList) pendingTransmissions.get(journeyId))
								.indexOf(transmissionId)) < ((ArrayList) pendingTransmissions.get(journeyId)).size()) {
					((ArrayList) pendingTransmissions.get(journeyId)).remove(((ArrayList) pendingTransmissions.get(journeyId))
							.indexOf(transmissionId));
				}
				
				if (((ArrayList) pendingTransmissions.get(journeyId)).size() == 0) {
					pendingTransmissions.remove(journeyId);
				}

				// Once no pulses are outstanding, the journey moves on to scoring.
				final Uri container = Uri.parse(ProviderPulses.OUTSTANDING_URI + "/" + journeyId);
				Cursor c = getContentResolver().query(container, null, null, null, null);
				try {
					if (!c.moveToFirst()) {
						// Status 3 is the "needs scoring" case in processJourneys.
						JourneyStore.setJourneyStatus(this, 3, journeyId);
						
						ServiceScoreJourney.enqueue(this, internalReceiver, journeyId);
					}
				} finally {
					c.close();
				}
			}
		} else if (resultCode == 21760) {
			if (resultData != null) {
				removeJourney(resultData.getLong("journey_id"));
			}
		} else if (resultCode == 20480) {
			if (resultData != null) {
				removeJourney(resultData.getLong("journey_id"));
			}
		} else if (resultCode == ServiceArchiveJourney.ARCHIVE_RESULT_CODE) {
			if (resultData != null) {
				removeJourney(resultData.getLong("journey_id"));
			}
		} else if (resultCode == AsyncServiceBase.ERROR_RESULT_CODE) {
			// An error from any service cancels processing for every journey.
			cancelProcessing();
		}
	}
	
	
	/**
	 * Only the first call takes effect until processing stops; a later receiver is ignored. The
	 * timer fires at once and then every 30 seconds.
	 */
	public void start(TalvariaResultReceiver external) {
		
		if (!started) {
			
			DeviceStorage.startUpdate(this, external);
			UserDataHelper.startUserSync(this, external);
			
			started = true;
			outerReceiver = external;
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.scheduleAtFixedRate(new BulkProcessTimerTask(this), 0, SCHEDULE_INTERVAL_MS);
		}
	}
	
	
	/**
	 * Runs one pass over all journeys. While a pass is still running, it only re-sends
	 * RESULT_STARTED.
	 */
	public void processJourneys() {
		if (!processing){
			processing = true;
			HashMap statuses = loadJourneyStatuses();
			if (!statuses.isEmpty()) {
				
				if (outerReceiver != null) {
					outerReceiver.send(RESULT_STARTED, null);
				}
				
				for (Object item : statuses.keySet()) {
					final long journeyId = (Long) item;
					
					// A status outside 1 to 5 starts no service and stays in activeJourneys, so
					// the pass cannot end through removeJourney.
					switch ((Integer) statuses.get(item)) {
					case 1: // needs validating
						journeysReady = false;
						// The value -1 never matches a positive journey id.
						final Long processingJourneyId =
						ServiceRecordJourney.isRecording() ? ServiceRecordJourney.getCurrentJourneyId() : -1L;
						// The Long is unboxed against the long, so this compares values.
						if (processingJourneyId == journeyId) { // Journey is actually being recorded by the app
							// Leaves the wifi attempt unrecorded, so the next start is not held
							// back by the upload interval.
							cancelAlarmOnStop = false;

							removeJourney(journeyId);
						} else {
							// App is not recording this journey
							ServiceValidateJourney.startValidation(this, internalReceiver, journeyId);
						}
						break;
					case 2: // pulses need sending
						journeysReady = false;
						
						ArrayList journey = loadTransmissionIds(journeyId);
						
						if (journey.size() == 0) {
							// With no outstanding transmissions, the journey moves straight to the
							// scoring status. Scoring itself starts on a later pass.
							JourneyStore.setJourneyStatus(this, 3, journeyId);
							removeJourney(journeyId);
						} else {
							// Send pulses.
							for (int i = 0; i < journey.size(); i++) {
								int pulseId = ((Integer) journey.get(i)).intValue();
								ServiceSendTransmission.startSendingTransmission(this,
										internalReceiver, journeyId, pulseId);
							}
						}
						break;
					case 3: // needs scoring
						journeysReady = false;
						ServiceScoreJourney.enqueue(this, internalReceiver, journeyId);
						break;
					case 4: // needs retrieving
						// Retrieving does not clear journeysReady, so it alone does not keep the
						// timer running.
						ServiceRetrieveJourney.enqueue(this, internalReceiver, journeyId, false);
						
						break;
					case 5: // may be archived
						if (archivingEnabled) {
							ServiceArchiveJourney.archiveJourney(this, internalReceiver, journeyId);
						} else {
							removeJourney(journeyId);
						}
						break;
					}
					
					// Journeys removed synchronously in this loop can empty the set mid-loop. This
					// ends the pass with RESULT_PROGRESS.
					if (activeJourneys.size() == 0) {
						processing = false;
						if (outerReceiver != null) {
							outerReceiver.send(RESULT_PROGRESS, null);
						}
						
						if (journeysReady) {
							// No journey needed further work, so stop the timer.
							selfStarted = false;
							cancelTimer();
						}
						
						// If this service started itself, stop it now the journeys have been processed
						if (selfStarted) {
							selfStarted = false;
							stopSelf();
						}
					}
				}
			} else {
				// There are no journeys in the database to do anything with
				processing = false;
				started = false;
				// loadJourneyStatuses creates the map again on the next pass.
				activeJourneys = null;
				
				if (outerReceiver != null) {
					outerReceiver.send(RESULT_STOPPED, null);
				}

				if (journeysReady) {
					// No journey needed further work, so stop the timer.
					selfStarted = false;
					cancelTimer();
				}
				
				// If this service started itself, stop it now the journeys have been processed
				if (selfStarted) {
					selfStarted = false;
					stopSelf();
				}
			}
		}else {
			if (outerReceiver != null) {
				outerReceiver.send(RESULT_STARTED, null);
			}
		}
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The archiving setting is read once each time the service is created.
		archivingEnabled = "true".equals(getString(AppResources.setting_use_archiving));
		
		selfStarted = false;
		
		// A Handler created here uses the main thread's looper, so onResult runs on the main
		// thread.
		internalReceiver = new TalvariaResultReceiver(new Handler());
		internalReceiver.setListener(this);
	}	
	
	@Override
	public void onDestroy() {
		cancelTimer();
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only process when outside the user's wifi upload interval, or when triggered by wifi.
		boolean shouldUpload =
			System.currentTimeMillis() > (SettingsStore.getWifiUploadAttempt(this) + 
						SettingsStore.getWifiUploadInterval(this))
					|| (intent != null && intent.hasExtra(EXTRA_IS_WIFI_TRIGGER));
		
		if (shouldUpload) {
			// A null intent neither starts processing nor stops the service.
			if (intent != null) {
				selfStarted = true;
				start(null);
			}
		} else {
			stopSelf();
		}
		// The service is not restarted after the system kills it.
		return START_NOT_STICKY;
	}
}
