/*
 * ResultReceiver that passes each result code and Bundle to a ResultCallback that can be set
 * later. Results are delivered through the Handler given to the constructor. A result that arrives
 * while no listener is set is dropped.
 */
package com.talvaria.android.wunelliutilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class TalvariaResultReceiver extends ResultReceiver {
    private ResultCallback listener;

    public TalvariaResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }
}
