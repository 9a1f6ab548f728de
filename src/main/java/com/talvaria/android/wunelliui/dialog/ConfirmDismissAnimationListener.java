package com.talvaria.android.wunelliui.dialog;

import android.view.animation.Animation;

/**
 * Holds the answer until the box exit animation ends. It then reports it with the dialog's own
 * tag and calls dismiss().
 */
class ConfirmDismissAnimationListener implements Animation.AnimationListener {
    final ConfirmDialogFragment dialog;
    final boolean result;

    ConfirmDismissAnimationListener(ConfirmDialogFragment dlg, boolean result) {
        dialog = dlg;
        this.result = result;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.listener.onConfirmResult(dialog.attachedTag, this.result);
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
