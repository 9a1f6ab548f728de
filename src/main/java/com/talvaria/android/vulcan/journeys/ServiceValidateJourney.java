/*
 * Background service that decides whether a recorded journey is kept. processIntent counts the
 * journey's pulses and reads the created_date of its start and end pulses; a journey with more
 * than two pulses lasting at least the minimum journey time setting is given status 2, and any
 * other journey is deleted with its pulses. Both outcomes send RESULT_VALIDATION_CODE with a flag
 * saying whether the journey was deleted.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceValidateJourney extends AsyncServiceBase {

    private static final String TAG = ServiceValidateJourney.class.getSimpleName();
    public static final int RESULT_VALIDATION_CODE = 0x00015500;
    public static final String JOURNEY_ID_KEY = "journey_id";
    /**
     * Result bundle key: true when the journey was deleted, false when it was kept.
     */
    public static final String JOURNEY_DELETED_KEY = "journey_deleted";

    public ServiceValidateJourney(){
        super(TAG);
    }

    /**
     * Removes the journey row and then its pulses, and reports the deletion; the receiver must be
     * non-null because send is called on it directly.
     */
    private void deleteJourney(ResultReceiver resultReceiver, long journeyId){
        getContentResolver().delete(Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId), null, null);
        getContentResolver().delete(Uri.parse(ProviderPulses.PULSES_URI + "/" + journeyId), null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean(JOURNEY_DELETED_KEY, true);
        bundle.putLong(JOURNEY_ID_KEY, journeyId);
        resultReceiver.send(RESULT_VALIDATION_CODE, bundle);
    }

    public static boolean startValidation(Context context, TalvariaResultReceiver resultReceiver, long journeyId){
        Intent validationIntent = new Intent(context, ServiceValidateJourney.class);
        validationIntent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        validationIntent.putExtra(JOURNEY_ID_KEY, journeyId);
        context.startService(validationIntent);
        // Always returns true once the start request is issued.
        return true;
    }


    @Override
    protected boolean processIntent(final ResultReceiver result, Intent intent) {
        long journeyId = intent.getExtras().getLong(JOURNEY_ID_KEY);
        Cursor cursor = getContentResolver().query(Uri.parse(ProviderPulses.PULSES_URI + "/" + journeyId), new String[]{"_id"}, null, null, null);
        int numPulses = cursor.getCount();
        cursor.close();

        // A missing end or start pulse leaves that time at 0.
        long endTime = 0;
        Cursor endCursor = getContentResolver().query(Uri.parse(ProviderPulses.END_URI + "/" + journeyId), new String[]{"created_date"}, null, null, null);
        try {
            if (endCursor != null && endCursor.moveToFirst()){
                endTime = endCursor.getLong(endCursor.getColumnIndex("created_date"));
            }
        }finally {
            endCursor.close();
        }

        long startTime = 0;
        Cursor startCursor = getContentResolver().query(Uri.parse(ProviderPulses.START_URI + "/" + journeyId), new String[]{"created_date"}, null, null, null);
        try {
            if (startCursor != null && startCursor.moveToFirst()){
                startTime = startCursor.getLong(startCursor.getColumnIndex("created_date"));
            }
        }finally {
            startCursor.close();
        }

        // Two or fewer pulses delete the journey regardless of duration. Example: start 1000 and
        // end 61000 give 60000, which is deleted if the minimum journey time setting exceeds 60000
        // and kept otherwise.
        if (numPulses > 2){
            long timetaken = endTime - startTime;
            if (timetaken < SettingsStore.getMinJourneyTime(this)){
                deleteJourney(result, journeyId);
            }else {
                // Status 2 is one of the values JourneyStore.setJourneyStatus accepts.
                JourneyStore.setJourneyStatus(this, 2, journeyId);
                Bundle journeyValidated = new Bundle();
                journeyValidated.putBoolean(JOURNEY_DELETED_KEY, false);
                journeyValidated.putLong(JOURNEY_ID_KEY, journeyId);
                result.send(RESULT_VALIDATION_CODE, journeyValidated);
            }
        }else{
            deleteJourney(result, journeyId);
        }

        return true;
    }
}
