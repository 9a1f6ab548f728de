/*
 * Handles the update dialog's main button. When the "update_from_server" flag (held here as
 * openMarket) is set, the manager's downloadUpdate receives the activity, the force flag and the
 * URL. Otherwise the target URL is opened directly and, for a forced update, the activity is
 * finished.
 */
package com.pelleren;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelleren.internal.SdkUtils;

class UpdatePositiveClickListener implements DialogInterface.OnClickListener {
    private final boolean openMarket;
    private final Activity activity;
    private final boolean forceUpdate;
    private final String targetUrl;
    final UpdateDialogRunnable parent;

    UpdatePositiveClickListener(UpdateDialogRunnable parent, boolean openMarket, Activity activity, boolean forceUpdate, String targetUrl) {
        this.parent = parent;
        this.openMarket = openMarket;
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        if (openMarket) {
            parent.task.manager.downloadUpdate(activity, forceUpdate, targetUrl);
        } else {
            SdkUtils.openUrl(activity, targetUrl);
            if (forceUpdate && activity != null) {
                activity.finish();
            }
        }
    }
}
