/*
 * Binder handed to clients bound to ServiceBulkProcess, giving them that service instance
 * directly.
 */
package com.talvaria.android.vulcan.journeys;

import android.os.Binder;

public class BulkProcessBinder extends Binder {
    final ServiceBulkProcess service;

    public BulkProcessBinder(ServiceBulkProcess service){
        this.service = service;
    }

    public ServiceBulkProcess getService(){
        return service;
    }
}
