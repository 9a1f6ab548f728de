/*
 * Drives bulk processing from an Activity: bindService binds ServiceBulkProcess, the connection
 * stores the service and calls beginProcessing, and that hands the service a result receiver whose
 * results come back through onResult. onResult forwards each known result code to the listener,
 * cancels the service timer on pause or abort, and for one code schedules a restart thirty seconds
 * later when the network is available. The processing, bound and handler fields let unbind undo
 * only what was actually started.
 */
package com.talvaria.android.vulcan.journeys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

public class BulkProcessController implements ResultCallback{
    boolean processing = false;
    ServiceBulkProcess service;

    private TalvariaResultReceiver receiver;
    private Context context;
    private BulkProcessListener listener;
    private Handler handler;
    private Runnable delayedStart = new BulkProcessStartRunnable(this);
    private ServiceConnection serviceConnection = new BulkProcessConnection(this);
    private boolean bound = false;

    public BulkProcessController(BulkProcessListener listener){
        // The listener doubles as the Context, so it must be an Activity.
        context = (Activity) listener;
        try {
            this.listener = listener;
        }catch (ClassCastException e){
            throw new ClassCastException(listener.toString() + " must implement IHandlerBulkProcessingListener");
        }
        // Results from the service reach onResult through this receiver.
        receiver = new TalvariaResultReceiver(new Handler());
        receiver.setListener(this);
    }

    public void bindService(){
        Intent serviceBind = new Intent(context, ServiceBulkProcess.class);
        // bound records whether the bind succeeded, so unbind calls unbindService only after a
        // successful bind.
        bound = context.bindService(serviceBind, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        if (resultCode == 86016){
            listener.onProcessingSucceeded();
        } else if (resultCode == 86096){
            if (processing) {
                service.cancelTimer();
            }
            listener.onProcessingPaused();
        } else if (resultCode == 86272){
            if (processing) {
                service.cancelTimer();
            }
            listener.onProcessingAborted();
        } else if (resultCode == 86352){
            // A network check honouring the Wi-Fi-only setting decides between retrying later and
            // reporting no connection.
            if (HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))) {
                // The handler is kept so unbind can drop the pending 30,000 ms restart.
                handler = new Handler();
                handler.postDelayed(delayedStart, 30000);
            }
            else {
                listener.onNoConnection();
            }
        }
    }

    public void unbind(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The timer is cancelled only while processing is true; unbindService is called whenever
        // a binding was made.
        if (processing){
            if (service != null) {
                service.cancelTimer();
            }
            processing = false;
        }
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    public void beginProcessing(){
        if (service != null) {
            // Set before starting, so a pause or abort result arriving meanwhile cancels the
            // service timer.
            processing = true;
            listener.onProcessingStarted();
            service.start(receiver);
        }
    }
}
