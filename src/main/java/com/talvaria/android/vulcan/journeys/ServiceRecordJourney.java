/*
 * Records a journey while the service runs in the foreground. startRecording inserts a journey row
 * keyed by the current wall-clock time, starts location updates through LocationUtils, and points
 * both the tracker and the worker services at serviceReceiver, whose results come back to
 * onResult. Each fix more accurate than the setting starts one ServiceRecordSinglePulse at a time.
 * Each confirmed pulse counts toward transmissionThreshold, and reaching it triggers
 * sendJourneyTransmission. A Handler timer of RECORDING_TIMEOUT_MS is restarted on every accurate
 * fix and runs timeoutRunnable when it expires. stopRecording closes the row, and the static
 * recording, currentJourneyId and fixAcquired fields expose the state to callers without a bound
 * instance.
 */
package com.talvaria.android.vulcan.journeys;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.DrawableResources;
import com.talvaria.android.vulcan.IntegerResources;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.LocationUtils;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Bound clients reach the instance through RecordJourneyBinder, and results from the tracker and
 * the worker services arrive through onResult.
 */
public class ServiceRecordJourney extends Service implements ResultCallback {

    public static final String RECORDING_STATE_CHANGED_ACTION = "recording_state_changed_broadcast";
    public static final String EXTRA_IS_RECORDING = "is_recording_key";
    public static final String EXTRA_ACTIONED_BY_AUTOSTOP = "actioned_by_autostop";
    public static final int MSG_LOCATION_UPDATE = 73808;
    public static final int MSG_JOURNEY_PROGRESS = 73809;
    public static final int MSG_RECORDING_STARTED = 73810;
    public static final int MSG_RECORDING_STOPPED = 73811;
    /**
     * 150000 ms, two and a half minutes: the wait after the last accurate fix before
     * timeoutRunnable runs, and the journey age after which scheduleTimeout may act.
     */
    public static final long RECORDING_TIMEOUT_MS = (1000 * 60 * 2) + (1000 * 30);
    public static final int PULSE_EVENT_TYPE = 3;
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_JOURNEY_ID = "journey_id";
    public static final String EXTRA_AUTOSTART = "autostart";
    private static final String TAG = ServiceRecordJourney.class.getSimpleName();
    private static final int DEFAULT_TRANSMISSION_THRESHOLD = 60;

    /**
     * Replaced by the recording_service_id integer resource in startRecording before
     * startForeground uses it.
     */
    private static int notificationId = 2000000;
    /**
     * Holds the journey's start time in milliseconds while recording and -1 otherwise; it is
     * static so getCurrentJourneyId works without an instance.
     */
    private static long currentJourneyId = -1;
    private static boolean recording = false;

    /**
     * Client receiver for location updates and start/stop messages; it may be null, and every send
     * checks for that.
     */
    TalvariaResultReceiver resultReceiver;
    private LocationUtils locationTracker;
    /**
     * Created in onCreate; the location tracker, the pulse service and the transmission service
     * all report to it, and it forwards to onResult.
     */
    private TalvariaResultReceiver serviceReceiver;
    /**
     * True from starting a pulse until its MSG_PULSE_RECORDED arrives, so at most one pulse insert
     * is in flight.
     */
    private boolean pulsePending = false;
    /**
     * Pulses recorded in the current transmission, reset by sendJourneyTransmission.
     */
    private int pulseCounter = 0;
    /**
     * Current transmission id stamped on each pulse; startRecording sets it to 1.
     */
    private int pulseCount = 0;
    private int transmissionThreshold = DEFAULT_TRANSMISSION_THRESHOLD;
    private final IBinder binder = new RecordJourneyBinder(this);
    private Handler handler;
    /**
     * Monotonic clock reading at start, used with adjustStartTime to correct start_time once from
     * the first accurate fix.
     */
    private long recordingStartElapsed;
    private Runnable timeoutRunnable = new JourneyStopRunnable(this);
    private boolean adjustStartTime = false;
    private CallJourneyListener phoneStateListener;
    /**
     * Fixes whose accuracy is below this value count as usable; the 20 default is replaced by the
     * stored setting on each start.
     */
    private float accuracyThreshold = 20.0f;
    /**
     * Running SMS totals handed to each pulse and replaced by the totals the pulse reports back.
     */
    private int smsReceivedCount, smsSentCount;
    private boolean startedByAutostart;

    /**
     * Set by the first accurate fix and reset only by startRecording, so after a stop it still
     * tells whether that journey got a fix.
     */
    static boolean fixAcquired = false;

    /**
     * The transmission id moves on before the query, so pulses recorded from now on fall in a new
     * transmission. The query takes the lowest transmission_id of the journey that still has unsent
     * pulses. If the cursor is null or empty, tranid stays 0 and nothing is sent.
     */
    private void sendJourneyTransmission(long journeyid) {
        // move on to the next transmission and send the lowest pending one
        pulseCount++;
        pulseCounter = 0;

        int tranid = 0;
        String transmissionId = "transmission_id";
        final String[] cols = {transmissionId};

        // The ASC order with LIMIT 1 inside the sort argument makes the query return only the
        // oldest pending transmission.
        Cursor c = getContentResolver().query(Uri.parse(ProviderPulses.OUTSTANDING_URI + "/" + journeyid), cols, null, null, transmissionId + " ASC LIMIT 1");
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    tranid = c.getInt(c.getColumnIndex(transmissionId));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // With a threshold of 60, the 60th recorded pulse moves pulseCount from 1 to 2, and then
        // transmission 1 is sent if it still has unsent pulses.
        if (journeyid != -1 && tranid > 0) {
            ServiceSendTransmission.startSendingTransmission(this, serviceReceiver, journeyid, tranid);
        }

    }

    /**
     * Does nothing while another pulse is pending, when no journey is active, or before
     * startRecording sets pulseCount. Call state is -1 without a listener, and smsRequired is
     * false here, so the pulse stores no SMS deltas and returns the totals unchanged.
     */
    private void recordPulse(Location location) {
        if (!pulsePending && currentJourneyId != -1 && pulseCount > 0) {
            pulsePending = true;
            int tranid = pulseCount;
            long journeyid = currentJourneyId;
            int callState = phoneStateListener != null ? phoneStateListener.getCurrentState() : -1;
            ServiceRecordSinglePulse
                    .startPulse(this, serviceReceiver, location, tranid, journeyid, callState, smsReceivedCount, smsSentCount, false);
        }
    }

    public static boolean isRecording() {
        return recording;
    }

    private void sendToReceiver(int resultCode, Bundle bundle) {
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, bundle);
        }
    }

    public static boolean hasFix() {
        return fixAcquired;
    }

    public static long getCurrentJourneyId() {
        return currentJourneyId;
    }

    /**
     * Starts ServiceAutostart only when the activity setting is on and it is not already running.
     */
    final void ensureAutostartRunning() {
        if(SettingsStore.isUseActivity(this) && !ServiceAutostart.isRunning())
            startService(new Intent(this, ServiceAutostart.class));
    }

    /**
     * Called every 30 pulses. Once the journey is older than RECORDING_TIMEOUT_MS (the id is its
     * start time) and JourneyStore.isPulseDistanceBelow returns true, pending callbacks are
     * cleared and timeoutRunnable is posted to run at once. A journey started 100 s ago is left
     * alone.
     */
    private void scheduleTimeout() {
        if (currentJourneyId != -1
                && System.currentTimeMillis() - currentJourneyId > RECORDING_TIMEOUT_MS) {
            if (JourneyStore.isPulseDistanceBelow(this, currentJourneyId, PULSE_EVENT_TYPE)) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler = new Handler();
                }
                handler.post(timeoutRunnable);
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of the named activity to the front
     * instead of stacking a new one, and the added flags keep the notification from being cleared
     * while recording.
     */
    private Notification buildNotification() {
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName(getApplicationContext(), getString(AppResources.recording_class));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentIntent(pendingIntent)
                .setOngoing(true)
                .setContentTitle(getString(AppResources.notification_recording_title))
                .setContentText(getString(AppResources.notification_recording_message))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableResources.ic_notify_recording))
                .setSmallIcon(DrawableResources.ic_notify_recording)
                .setTicker(getString(AppResources.notification_recording_title));
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        return notification;
    }


    /**
     * Location fixes come from the tracker and pulse confirmations come from
     * ServiceRecordSinglePulse; any other result code is ignored.
     */
    @Override
    public void onResult(int i, Bundle data) {
        // 24576: location update from the location tracker
        if (i == 24576) {
            if (data != null) {
                Location l = data.getParcelable("location");
                if (l != null) //received location
                {
                    Bundle b = new Bundle();
                    b.putParcelable(EXTRA_LOCATION, l);

                    // Every fix goes to the client, but only one more accurate than
                    // accuracyThreshold sets the fix flag, records a pulse and restarts the timer.
                    sendToReceiver(MSG_LOCATION_UPDATE, b);
                    if (l.getAccuracy() < accuracyThreshold) {
                        // correct the journey start time using the location's clock
                        if (adjustStartTime) {
                            // Rebases start_time on the fix's clock. If the fix time is
                            // 1,000,005,000 ms and 5,000 ms have passed since startRecording,
                            // start_time becomes 1,000,000,000. The UTC Calendar leaves the
                            // millisecond value unchanged.
                            long elapsed = SystemClock.elapsedRealtime() - recordingStartElapsed;
                            Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            startCal.setTimeInMillis(l.getTime() - elapsed);
                            ContentValues cv = new ContentValues();
                            cv.put("start_time", startCal.getTimeInMillis());
                            getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + currentJourneyId), cv, null, null);
                            adjustStartTime = false;
                        }

                        fixAcquired = true;

                        // if we are in recording mode and no pulses pending
                        if (!pulsePending) {
                            recordPulse(l);
                        }
                        // Each accurate fix pushes the timeout back by a full 150 s.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        } else {
                            handler = new Handler();
                        }

                        handler.postDelayed(timeoutRunnable, RECORDING_TIMEOUT_MS);
                    }
                }
            }
        } else if (i == ServiceRecordSinglePulse.MSG_PULSE_RECORDED) {

            if (data != null) {
                smsReceivedCount = data.getInt(ServiceRecordSinglePulse.EXTRA_SMS_RECEIVED);
                smsSentCount = data.getInt(ServiceRecordSinglePulse.EXTRA_SMS_SENT);
                // Clearing pulsePending lets the next accurate fix start a pulse, and the journey
                // id for the transmission is taken from the result.
                pulsePending = false;
                pulseCounter++;

                // every 30 pulses check whether the journey should be stopped
                if (pulseCounter % 30 == 0) {
                    scheduleTimeout();
                }
                if (pulseCounter >= transmissionThreshold) {
                    sendJourneyTransmission(data.getLong(ServiceRecordSinglePulse.EXTRA_JOURNEY_ID));
                }
            }
        }
    }

    public void setResultReceiver(TalvariaResultReceiver receiver) {
        resultReceiver = receiver;
    }

    /**
     * The receiver argument replaces resultReceiver even when null, and a second call while
     * recording changes nothing.
     */
    public void startRecording(TalvariaResultReceiver receiver, boolean autostart) {

        if (!recording) //don't record if it's already in progress
        {
            Intent intent = new Intent(RECORDING_STATE_CHANGED_ACTION);
            intent.putExtra(EXTRA_IS_RECORDING, true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            recording = true;
            fixAcquired = false;
            // Settings are read once per journey, so changes take effect from the next start.
            transmissionThreshold = SettingsStore.getPulsesPerTransmission(this);
            boolean collectCallingData = SettingsStore.isCallMonitoring(this);

            accuracyThreshold = SettingsStore.getLocationAccuracy(this);

            recordingStartElapsed = SystemClock.elapsedRealtime();
            adjustStartTime = true;

            // Must be set before updates begin, because recordPulse refuses to run while the id is
            // -1; it also serves as the initial start_time.
            currentJourneyId = System.currentTimeMillis();

            // check for read phone state permissions
            PackageManager pm = getPackageManager();

            // Call-state listening needs both the setting and READ_PHONE_STATE; otherwise
            // phoneStateListener stays null and pulses carry call state -1.
            if (collectCallingData && pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                phoneStateListener = new CallJourneyListener(this);
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            //insert journey into DB
            ContentValues cv = new ContentValues();
            cv.put("journey_id", currentJourneyId);
            cv.put("start_time", currentJourneyId);
            cv.put("has_retrieved_events", 0);
            cv.put("journey_status", 1);
            cv.put("journey_viewed", 0);
            cv.put("journey_autostart", autostart ? 1 : 0);
            cv.put("journey_autostop", 0);
            cv.put("is_business", 0);
            cv.put("archived", 0);

            getContentResolver().insert(ProviderJourneys.NEW_URI, cv);

            this.resultReceiver = receiver;

            // Fixes go to serviceReceiver and so arrive in onResult, not at the client directly.
            locationTracker = new LocationUtils((LocationManager) getSystemService(Context.LOCATION_SERVICE), serviceReceiver);

            notificationId = getResources().getInteger(IntegerResources.recording_service_id);

            startForeground(notificationId, buildNotification());

            pulseCounter = 0;
            // pulseCount above 0 is also what lets recordPulse start pulses.
            pulseCount = 1;

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            } else {
                handler = new Handler();
            }
            // The timer starts now, so timeoutRunnable runs if no accurate fix arrives within 150
            // s.
            handler.postDelayed(timeoutRunnable, RECORDING_TIMEOUT_MS);

            locationTracker.requestUpdates(4, 0L, 0.0f);

            locationTracker.requestUpdates(2, 0L, 0.0f);

            if (resultReceiver != null) {
                resultReceiver.send(MSG_RECORDING_STARTED, null);
            }
        }
    }

    /**
     * Returns fixAcquired. When nothing is recording, only the autostart steps at the end run.
     */
    public boolean stopRecording(boolean actionedByAutostop) {
        if (recording) {
            Intent intent = new Intent(RECORDING_STATE_CHANGED_ACTION);
            intent.putExtra(EXTRA_IS_RECORDING, false);
            intent.putExtra(EXTRA_ACTIONED_BY_AUTOSTOP, actionedByAutostop);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            locationTracker.stopUpdates();

            int tranid = pulseCount;
            // Copied before currentJourneyId is set to -1 below, because saveJourney needs the
            // ended id.
            long currentjourneyid = currentJourneyId;

            if (JourneyStore.countPulses(this, currentjourneyid, tranid) == 0) {
                int lastTranid = tranid - 1;
            }

            ContentValues ucv = new ContentValues();
            ucv.put("end_time", System.currentTimeMillis());
            ucv.put("journey_autostop", actionedByAutostop ? 1 : 0);

            // currentJourneyId is still set here and is cleared only after the row and the call
            // data are saved.
            getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + currentJourneyId), ucv, null, null);

            if (phoneStateListener != null) {
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener.saveJourney(currentjourneyid);
            }
            // These make isRecording false and make recordPulse ignore any fix still queued.
            recording = false;
            currentJourneyId = -1;

            stopForeground(true); // stop foreground (dismiss notification)

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // No pending timeout can run after the journey ends, and a later start creates a new
            // Handler.
            handler = null;

            if (resultReceiver != null) {
                resultReceiver.send(MSG_RECORDING_STOPPED, null);
            }
            phoneStateListener = null;
        }

        // These steps run on every call, even when nothing was recording.
        if (startedByAutostart) {
            startService(new Intent(this, ServiceBulkProcess.class));
        }

        ensureAutostartRunning();

        return fixAcquired;
    }




    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Handler belongs to the service's main thread, and setListener routes the receiver's
        // results to onResult.
        serviceReceiver = new TalvariaResultReceiver(new Handler());
        serviceReceiver.setListener(this);


    }

    @Override
    public void onDestroy() {
        // Destroying the service ends any active journey as a non-autostop stop.
        stopRecording(false);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent with extras updates startedByAutostart. An autostart request starts a
        // journey with whatever client receiver is set, possibly null, and START_NOT_STICKY keeps
        // the system from recreating the service after it is killed.
        if (intent.getExtras() != null) {
            startedByAutostart = intent.getExtras().getBoolean(EXTRA_AUTOSTART);
            if (startedByAutostart && !isRecording()) {
                startRecording(resultReceiver, true);
            }
        }
        return Service.START_NOT_STICKY;
    }
}
