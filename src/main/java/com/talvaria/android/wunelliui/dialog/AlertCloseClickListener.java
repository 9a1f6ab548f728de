/*
 * Close-button handler for AlertDialogFragment, running the same animated dismissal and result
 * report as OK.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class AlertCloseClickListener implements View.OnClickListener {
    final AlertDialogFragment dialog;

    AlertCloseClickListener(AlertDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAnimated();
    }
}
