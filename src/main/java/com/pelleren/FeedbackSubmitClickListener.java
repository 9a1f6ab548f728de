/*
 * Submit button handler for the feedback dialog. On click it reads the message, email, tag spinner
 * and device-state checkbox, and writes the chosen tag into manager.feedbackType. It then either
 * rejects an empty message or closes the dialog and hands everything to manager.submitFeedback.
 */
package com.pelleren;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;
import com.pelleren.listener.FeedbackListener;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final PellerenSDK manager;
    private final EditText feedbackInput;
    private final EditText emailInput;
    private final CheckBox includeStateBox;
    private final Spinner tagSpinner;
    private final FeedbackListener callback;
    private final Dialog dialog;
    private final Activity activity;

    FeedbackSubmitClickListener(PellerenSDK manager, EditText feedbackInput, EditText emailInput, CheckBox includeStateBox, Spinner tagSpinner, FeedbackListener callback, Dialog dialog, Activity activity) {
        this.manager = manager;
        this.feedbackInput = feedbackInput;
        this.emailInput = emailInput;
        this.includeStateBox = includeStateBox;
        this.tagSpinner = tagSpinner;
        this.callback = callback;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If any of the four views is missing, the click is ignored entirely, with no error and no
        // callback.
        if (feedbackInput != null && emailInput != null && includeStateBox != null && tagSpinner != null) {
            String message = feedbackInput.getText().toString();
            String email = emailInput.getText().toString();
            // The email is optional: only a non-empty address is checked.
            if (!TextUtils.isEmpty(email) && !manager.isValidEmail(email)) {
                // Email address is invalid
                emailInput.setError("Please enter valid email.");
            }
            // The zero-based spinner position is mapped straight to a type, so the spinner's item
            // order must line up with feedbackTypeFromOrdinal.
            int position = tagSpinner.getSelectedItemPosition();
            manager.feedbackType = PellerenSDK.feedbackTypeFromOrdinal(position);
            // An empty message leaves the dialog open with an error on the field and reports the
            // failure to the callback; nothing is sent.
            if (TextUtils.isEmpty(message)) {
                feedbackInput.setError("Please enter valid feedback.");
                manager.notifyFeedbackFailed(callback, new SdkException("Please enter valid feedback."));
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SdkUtils.log("feedback:submitting feedback");
                manager.showMessage(activity, "Please wait, submitting feedback.");
                manager.submitFeedback(activity, callback, email, message, manager.feedbackType, includeStateBox.isChecked());
            }
        }
    }
}
