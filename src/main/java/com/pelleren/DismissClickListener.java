/*
 * Click handler that just dismisses the dialog it was built with; onClick does not use the stored
 * manager.
 */
package com.pelleren;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final PellerenSDK manager;

    DismissClickListener(PellerenSDK manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
