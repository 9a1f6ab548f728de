package com.talvaria.android.wunelliutilities.base;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Runs each start intent on a worker thread, one at a time, through processIntent, handing it the
 * ResultReceiver the intent carries under EXTRA_RESULT_RECEIVER. The receiver then hears
 * RESULT_CODE_FINISHED, or ERROR_RESULT_CODE when processIntent returns false, with the
 * service's name under EXTRA_SERVICE_CALLER.
 */
public abstract class AsyncServiceBase extends IntentService {
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";
    public static final String EXTRA_SERVICE_CALLER = "service_caller";
    public static final int ERROR_RESULT_CODE = 0xE000;
    public static final int RESULT_CODE_FINISHED = 0xF000;

    private final String name;

    public AsyncServiceBase(String name) {
        super(name);
        this.name = name;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        Bundle data = new Bundle();
        data.putString(EXTRA_SERVICE_CALLER, name);
        sendResult(receiver, processIntent(receiver, intent) ? RESULT_CODE_FINISHED : ERROR_RESULT_CODE, data);
    }

    /**
     * Does the work for one intent on the worker thread; false reports ERROR_RESULT_CODE.
     */
    protected abstract boolean processIntent(ResultReceiver receiver, Intent intent);

    protected void sendResult(ResultReceiver receiver, int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.send(resultCode, resultData);
        }
    }
}
