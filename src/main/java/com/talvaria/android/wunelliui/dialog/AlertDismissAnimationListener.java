package com.talvaria.android.wunelliui.dialog;

import android.view.animation.Animation;

class AlertDismissAnimationListener implements Animation.AnimationListener {

    final AlertDialogFragment dialog;

    AlertDismissAnimationListener(AlertDialogFragment dlg) {
        dialog = dlg;
    }

    /**
     * Runs once the box exit animation ends. It reports true only if a listener was attached, then
     * calls dismiss().
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (dialog.listener != null || dialog.extendedListener != null) {
            dialog.notifyResult(true);
        }
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
