/*
 * Timer task that runs the service's journey processing each time its timer fires.
 */
package com.talvaria.android.vulcan.journeys;

import java.util.TimerTask;

class BulkProcessTimerTask extends TimerTask {
    final ServiceBulkProcess service;

    BulkProcessTimerTask(ServiceBulkProcess service){
        this.service = service;
    }

    @Override
    public void run() {
        service.processJourneys();
    }
}
