/*
 * Relays binding events from ServiceBulkProcess to a BulkProcessController: once bound it stores
 * the service in the controller and starts processing, and on disconnection it clears the
 * controller's processing flag.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BulkProcessConnection implements ServiceConnection{
    final BulkProcessController controller;

    BulkProcessConnection(BulkProcessController controller){
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BulkProcessBinder binder = (BulkProcessBinder) service;
        controller.service = binder.getService();
        controller.beginProcessing();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        controller.processing = false;
    }
}
