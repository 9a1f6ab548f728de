/*
 * Handles the update dialog's second button: when the update is forced and an activity is present
 * it finishes that activity; otherwise the click only lets the dialog close.
 */
package com.pelleren;

import android.app.Activity;
import android.content.DialogInterface;

class UpdateNegativeClickListener implements DialogInterface.OnClickListener {
    private final boolean forceUpdate;
    private final Activity activity;
    final UpdateDialogRunnable parent;

    UpdateNegativeClickListener(UpdateDialogRunnable parent, boolean forceUpdate, Activity activity) {
        this.parent = parent;
        this.forceUpdate = forceUpdate;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (forceUpdate && activity != null) {
            activity.finish();
        }
    }
}
