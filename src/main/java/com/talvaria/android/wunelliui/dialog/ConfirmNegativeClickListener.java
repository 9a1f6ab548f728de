/*
 * Negative-button handler: reports false through dismissWithResult, animated or immediate
 * depending on the background view's tag.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class ConfirmNegativeClickListener implements View.OnClickListener {
    final ConfirmDialogFragment dialog;

    ConfirmNegativeClickListener(ConfirmDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissWithResult(ConfirmDialogFragment.dialogTag, false);
    }
}
