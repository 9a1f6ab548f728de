/*
 * Shows a short toast of the given text over the activity when run, so the toast can be queued
 * onto the UI thread.
 */
package com.pelleren;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final Activity activity;
    private final String text;
    final PellerenSDK manager;

    ToastRunnable(PellerenSDK manager, Activity activity, String text) {
        this.manager = manager;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
