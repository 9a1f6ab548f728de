/*
 * Stores one location sample as a pulse row with device context. startPulse packs the fix,
 * transmission id, journey id, call state, SMS totals and the SMS flag into an Intent and starts
 * the service. processIntent reads them back and sets each battery, screen, call and SMS field
 * either to a measured value or to a -1 or 0 sentinel, depending on settings. It then inserts the
 * row through ProviderPulses and reports MSG_PULSE_RECORDED with the journey id and updated SMS
 * totals.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.AudioRouteUtils;
import com.talvaria.android.wunelliutilities.UnitConverter;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.util.Locale;
import java.util.TimeZone;

public class ServiceRecordSinglePulse extends AsyncServiceBase {
    private static final String TAG = ServiceRecordSinglePulse.class.getSimpleName();

    public static final int MSG_PULSE_RECORDED = 4660;
    public static final String EXTRA_PULSE_LOCATION = "pulse_location";
    public static final String EXTRA_TRANSMISSION_ID = "transmission_id";
    public static final String EXTRA_JOURNEY_ID = "journey_id";
    public static final String EXTRA_CALL_STATE = "call_state";
    public static final String EXTRA_SMS_RECEIVED = "sms_received";
    public static final String EXTRA_SMS_SENT = "sms_sent";
    public static final String EXTRA_SMS_REQUIRED = "sms_required";

    public ServiceRecordSinglePulse() {
        super(TAG);
    }

    /**
     * All inputs travel in the Intent, and the result receiver goes under the base class's
     * EXTRA_RESULT_RECEIVER key.
     */
    public static void startPulse(Context context, TalvariaResultReceiver resultReceiver, Location location, int tranid, long jrnyid, int callState, int smsReceived, int smsSent, boolean smsRequired) {
        Intent pulseIntent = new Intent(context, ServiceRecordSinglePulse.class);
        pulseIntent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        pulseIntent.putExtra(EXTRA_PULSE_LOCATION, location);
        pulseIntent.putExtra(EXTRA_TRANSMISSION_ID, tranid);
        pulseIntent.putExtra(EXTRA_JOURNEY_ID, jrnyid);
        pulseIntent.putExtra(EXTRA_CALL_STATE, callState);
        pulseIntent.putExtra(EXTRA_SMS_RECEIVED, smsReceived);
        pulseIntent.putExtra(EXTRA_SMS_SENT, smsSent);
        pulseIntent.putExtra(EXTRA_SMS_REQUIRED, smsRequired);
        context.startService(pulseIntent);
    }

    /**
     * Returns true only when the insert yields a positive row id and a receiver was supplied.
     */
    @Override
    protected boolean processIntent(ResultReceiver resultReceiver, Intent intent) {
        boolean result = false;
        // record pulse
        Location location = (Location) intent.getParcelableExtra(EXTRA_PULSE_LOCATION);
        int tranid = intent.getExtras().getInt(EXTRA_TRANSMISSION_ID);
        long jrnyid = intent.getExtras().getLong(EXTRA_JOURNEY_ID);
        int callState = intent.getExtras().getInt(EXTRA_CALL_STATE);
        int smsReceivedCount = intent.getExtras().getInt(EXTRA_SMS_RECEIVED);
        int smsSentCount = intent.getExtras().getInt(EXTRA_SMS_SENT);

        boolean monitorBattery = SettingsStore.isBatteryMonitoring(this);
        boolean monitorCalls = SettingsStore.isCallMonitoring(this);
        boolean monitorSMS = intent.getExtras().getBoolean(EXTRA_SMS_REQUIRED);

        // created_date keeps the fix's UTC milliseconds, and created_local_date is the same
        // instant formatted in the device's default zone and locale.
        long lTime = location.getTime();
        String sLocalTime = UnitConverter.formatUtcInZone(lTime, TimeZone.getDefault(), Locale.getDefault());

        ContentValues cv = new ContentValues();
        cv.put("transmission_id", tranid);
        cv.put("latitude", location.getLatitude());
        cv.put("longitude", location.getLongitude());
        cv.put("created_date", lTime);
        cv.put("created_local_date", sLocalTime);
        // Math.round on a float gives an int, so a speed of 12.6 is stored as 13;
        // vertical_accuracy is always 0 and pulse_status starts at 0.
        cv.put("speed", Math.round(location.getSpeed()));
        cv.put("heading", Math.round(location.getBearing()));
        cv.put("horizontal_accuracy", Math.round(location.getAccuracy()));
        cv.put("vertical_accuracy", 0);
        cv.put("altitude", location.getAltitude());
        cv.put("journey_id", jrnyid);
        cv.put("pulse_status", 0);

        // battery state
        if (monitorBattery) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
            // registering anything.
            Intent batteryStatus = this.registerReceiver(null, ifilter);
            // level is the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, or -1 if absent; a
            // full battery also counts as charging.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int chargeType;
            // Plug source maps to 1 for AC, 2 for USB and 3 for wireless; unplugged or unknown
            // gives -1.
            switch (chargePlug) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    chargeType = 1;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    chargeType = 2;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    chargeType = 3;
                    break;
                default:
                    chargeType = -1;
                    break;
            }

            int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            int vulcanBatteryHealth;
            // Health maps to 2 good, 3 cold, 4 dead, 5 overheat and 6 over-voltage; any other
            // value, including a missing extra, gives 1.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    vulcanBatteryHealth = 3;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    vulcanBatteryHealth = 4;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    vulcanBatteryHealth = 2;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    vulcanBatteryHealth = 5;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    vulcanBatteryHealth = 6;
                    break;
                default:
                    vulcanBatteryHealth = 1;
                    break;
            }

            cv.put("battery_level", level);
            cv.put("battery_charging", isCharging ? 1 : 0);
            cv.put("battery_charging_type", chargeType);
            cv.put("battery_health", vulcanBatteryHealth);
        } else {
            // With battery monitoring off, every battery field is -1 except battery_charging,
            // which is 0.
            cv.put("battery_level", -1);
            cv.put("battery_charging", 0);
            cv.put("battery_charging_type", -1);
            cv.put("battery_health", -1);
        }

        // screen on or off - store data.
        PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        // -1 marks screen state as unavailable.
        if (pm != null) {
            boolean isOn = pm.isScreenOn();
            cv.put("screen_on", isOn ? 1 : 0);
        } else {
            cv.put("screen_on", -1);
        }

        // With call monitoring off, all four call and SMS fields get -1; with it on but SMS not
        // required, the SMS fields get 0.
        if (monitorCalls) {
            cv.put("calling_state", callState);
            // accessory connection state
            int audioRoute = AudioRouteUtils.getAudioRoute(this);
            cv.put("accesory_connected", audioRoute);

            // sent and received text count (starting at current number for future)
            if (monitorSMS) {
                int cntReceived;
                Uri inboxUri = Uri.parse("content://sms/inbox");
                Cursor c = getContentResolver().query(inboxUri, null, null, null, null);
                try {
                    if (c != null) {
                        int count = c.getCount();
                        // Stores the change since the previous total. An inbox of 42 with a
                        // previous total of 40 stores 2 and returns 42, and a previous total of 0
                        // stores the whole count. A null cursor stores -1 and keeps the old total.
                        cntReceived = count - smsReceivedCount;
                        smsReceivedCount = count;
                    } else {
                        cntReceived = -1;
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                cv.put("sms_received", cntReceived);

                int cntSent;
                Uri sentUri = Uri.parse("content://sms/sent");
                Cursor s = getContentResolver().query(sentUri, null, null, null, null);
                try {
                    if (s != null) {
                        int count = s.getCount();
                        // Same delta rule as the inbox, applied to the sent folder.
                        cntSent = count - smsSentCount;
                        smsSentCount = count;
                    } else {
                        cntSent = -1;
                    }
                } finally {
                    if (s != null) {
                        s.close();
                    }
                }
                cv.put("sms_sent", cntSent);
            } else {
                // sms's not collected
                cv.put("sms_received", 0);
                cv.put("sms_sent", 0);
            }
        } else {
            cv.put("calling_state", -1);
            cv.put("accesory_connected", -1);
            cv.put("sms_received", -1);
            cv.put("sms_sent", -1);
        }

        Uri newPulse = getContentResolver().insert(ProviderPulses.NEW_URI, cv);
        // The returned URI ends in the new row id, which is parsed here as an int.
        int pulseid = Integer.valueOf(newPulse.getLastPathSegment());
        if (pulseid > 0 && resultReceiver != null) // a positive row id means the pulse was created
        {
            result = true;
            Bundle r = new Bundle();
            // The totals go back so the caller can pass them into the next pulse.
            r.putLong(EXTRA_JOURNEY_ID, jrnyid);
            r.putInt(EXTRA_SMS_RECEIVED, smsReceivedCount);
            r.putInt(EXTRA_SMS_SENT, smsSentCount);
            resultReceiver.send(MSG_PULSE_RECORDED, r);
        }

        return result;
    }
}
