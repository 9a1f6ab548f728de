/*
 * Binder handed to clients bound to ServiceRecordJourney, giving them that service instance
 * through getService.
 */
package com.talvaria.android.vulcan.journeys;

import android.os.Binder;

public class RecordJourneyBinder extends Binder {
    final ServiceRecordJourney service;

    public RecordJourneyBinder(ServiceRecordJourney service){
        this.service = service;
    }

    public ServiceRecordJourney getService(){
        return service;
    }
}
