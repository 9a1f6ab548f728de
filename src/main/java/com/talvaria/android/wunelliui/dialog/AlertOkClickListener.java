/*
 * OK-button handler for AlertDialogFragment; it starts the animated dismissal, which then reports
 * the result.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class AlertOkClickListener implements View.OnClickListener{

    final AlertDialogFragment dialog;

    AlertOkClickListener(AlertDialogFragment dlg){
        dialog = dlg;
    }
    @Override
    public void onClick(View v){
        dialog.dismissAnimated();
    }
}
