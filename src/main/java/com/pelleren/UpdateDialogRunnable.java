/*
 * Wires the update dialog's buttons to listeners that reach the manager through this runnable's
 * task. A forced update gets no dismiss button and cannot be cancelled, so only the positive
 * button closes it; otherwise both buttons appear. After showing the dialog it sets
 * "is_update_shown", which UpdateCheckTask reads to skip non-forced repeats.
 */
package com.pelleren;

import android.app.Activity;
import android.app.AlertDialog;

import com.pelleren.internal.SdkUtils;

/**
 * Builds and shows the update dialog on the UI thread and keeps it in manager.mUpdateDialog.
 */
class UpdateDialogRunnable implements Runnable {
    private final Activity activity;
    private final String title;
    private final String body;
    private final String positiveLabel;
    private final boolean forceUpdate;
    private final String negativeLabel;
    private final boolean updateFromServer;
    private final String targetUrl;
    final UpdateCheckTask task;

    UpdateDialogRunnable(UpdateCheckTask task, Activity activity, String title, String body, String positiveLabel, boolean forceUpdate, String negativeLabel, boolean updateFromServer, String targetUrl) {
        this.task = task;
        this.activity = activity;
        this.title = title;
        this.body = body;
        this.positiveLabel = positiveLabel;
        this.forceUpdate = forceUpdate;
        this.negativeLabel = negativeLabel;
        this.updateFromServer = updateFromServer;
        this.targetUrl = targetUrl;
    }

    @Override
    public void run() {
        // Each run replaces the manager's stored dialog with a new one.
        task.manager.mUpdateDialog = new AlertDialog.Builder(activity).create();
        task.manager.mUpdateDialog.setIcon(android.R.drawable.ic_dialog_alert);
        task.manager.mUpdateDialog.setTitle(title);
        task.manager.mUpdateDialog.setMessage(body);
        task.manager.mUpdateDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveLabel, new UpdatePositiveClickListener(this, updateFromServer, activity, forceUpdate, targetUrl));
        if (!forceUpdate) {
            task.manager.mUpdateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeLabel, new UpdateNegativeClickListener(this, forceUpdate, activity));
        }
        task.manager.mUpdateDialog.setCancelable(!forceUpdate);
        task.manager.mUpdateDialog.show();
        // The flag is stored after show(), so it is set even for forced updates, which
        // UpdateCheckTask shows again regardless.
        SdkUtils.putBooleanPreference(task.manager.context, "is_update_shown", true);
    }
}
