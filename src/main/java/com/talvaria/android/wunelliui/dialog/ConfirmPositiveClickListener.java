/*
 * Positive-button handler: reports true through dismissWithResult, after the exit animation when
 * animations run, otherwise at once.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class ConfirmPositiveClickListener implements View.OnClickListener {
    final ConfirmDialogFragment dialog;

    ConfirmPositiveClickListener(ConfirmDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissWithResult(ConfirmDialogFragment.dialogTag, true);
    }
}
