package com.pelleren;

import android.app.Activity;
import android.app.AlertDialog;

import com.pelleren.internal.SdkUtils;

/**
 * Builds and shows the update dialog on the UI thread and keeps it in manager.updateDialog.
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
        // Replaces any dialog reference the manager held before.
        task.manager.updateDialog = new AlertDialog.Builder(activity).create();
        task.manager.updateDialog.setIcon(android.R.drawable.ic_dialog_alert);
        task.manager.updateDialog.setTitle(title);
        task.manager.updateDialog.setMessage(body);
        task.manager.updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveLabel, new UpdatePositiveClickListener(this, updateFromServer, activity, forceUpdate, targetUrl));
        // A forced update gets no negative button and cannot be cancelled, so only the positive
        // button closes it.
        if (!forceUpdate) {
            task.manager.updateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeLabel, new UpdateNegativeClickListener(this, forceUpdate, activity));
        }
        task.manager.updateDialog.setCancelable(!forceUpdate);
        task.manager.updateDialog.show();
        // Set after show(); UpdateCheckTask reads it to skip later non-forced prompts.
        SdkUtils.putBooleanPreference(task.manager.context, "is_update_shown", true);
    }
}
