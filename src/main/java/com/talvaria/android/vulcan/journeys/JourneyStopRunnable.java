/*
 * Ends a journey recording: notifies the journey's result receiver if present, stops recording,
 * then makes sure autostart is running again.
 */
package com.talvaria.android.vulcan.journeys;

class JourneyStopRunnable implements Runnable {
    final ServiceRecordJourney journey;

    JourneyStopRunnable(ServiceRecordJourney journey){
        this.journey = journey;
    }

    @Override
    public void run() {
        if (!ServiceRecordJourney.hasFix()){
        }

        if (journey.resultReceiver != null){
            journey.resultReceiver.send(73809, null);
        }
        journey.stopRecording(true);
        journey.ensureAutostartRunning();
    }
}
