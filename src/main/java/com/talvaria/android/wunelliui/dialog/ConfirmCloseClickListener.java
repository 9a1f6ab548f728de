/*
 * Close-button handler for ConfirmDialogFragment: closing counts as a negative answer, so false
 * goes through dismissWithResult.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class ConfirmCloseClickListener implements View.OnClickListener {
    final ConfirmDialogFragment dialog;

    ConfirmCloseClickListener(ConfirmDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissWithResult(ConfirmDialogFragment.dialogTag, false);
    }
}
