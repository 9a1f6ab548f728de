/*
 * Sends one feedback message to the server off the UI thread and reports the outcome back on it.
 * doInBackground runs submitFeedback, which builds a "feedback" request around a nested object
 * holding the text, email, stored uuid and tag, plus optional device state and developer data. It
 * sends that with the auth JSON. onPostExecute passes the boolean to showResult, which shows a
 * message and calls the listener's sent or failed hook. The failure field carries the error from
 * the background step to that UI step.
 */
package com.pelleren;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelleren.internal.RequestEncoder;
import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;
import com.pelleren.listener.FeedbackListener;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitTask extends AsyncTask<Void, Void, Boolean> {
    private final String message;
    private final String email;
    private final FeedbackType tag;
    private final boolean includeDeviceState;
    private final Activity activity;
    private final FeedbackListener callback;
    /**
     * Set only in submitFeedback; stays null when the message was empty or the send succeeded.
     */
    private SdkException failure;
    final PellerenSDK manager;

    FeedbackSubmitTask(PellerenSDK manager, String message, String email, FeedbackType tag, boolean includeDeviceState, Activity activity, FeedbackListener callback) {
        this.manager = manager;
        this.message = message;
        this.email = email;
        this.tag = tag;
        this.includeDeviceState = includeDeviceState;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... values) {
        return submitFeedback(values);
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        showResult(ret);
    }

    protected Boolean submitFeedback(Void... values) {
        Boolean submitted = false;
        try {
            if (TextUtils.isEmpty(message)) {
                // An empty message returns before any request and leaves failure null; showResult
                // relies on this to pick its "enter valid feedback" text.
                return false;
            }
            JSONObject authJson = manager.buildAuthJson();
            JSONObject feedbackJson = manager.buildRequestJson("feedback");
            JSONObject feedbackDetailsJson = new JSONObject();
            feedbackDetailsJson.put("text", message);
            if (TextUtils.isEmpty(email)) {
                // The email field is always sent, with "unknown" when none was typed.
                feedbackDetailsJson.put("email", "unknown");
            } else {
                feedbackDetailsJson.put("email", email);
            }
            feedbackDetailsJson.put("uuid", SdkUtils.getPreference(manager.context, manager.uuidKey));
            feedbackDetailsJson.put("tag", PellerenSDK.feedbackTypeName(tag));
            if (includeDeviceState) {
                feedbackDetailsJson.put("device_state", manager.buildDeviceStateJson());
            }
            if (!TextUtils.isEmpty(manager.developerData)) {
                feedbackDetailsJson.put("devuuid", manager.developerData);
            }
            feedbackJson.put("feedback", feedbackDetailsJson);
            JSONObject serverResponse = RequestEncoder.sendFeedback(authJson.toString(), feedbackJson.toString());
            manager.handleServerMessage(activity, serverResponse);
            // Reached only if sending and handling the reply threw nothing, so true means the
            // server call completed.
            submitted = true;
        } catch (JSONException e) {
            // JSON errors are turned into an SdkException with a fixed text, so the listener
            // always receives one exception type.
            failure = new SdkException("feedback-JSONException");
        } catch (SdkException e) {
            failure = e;
        }
        return submitted;
    }

    protected void showResult(Boolean result) {
        if (result) {
            SdkUtils.log("Feedback submitted successfully");
            manager.showMessage(activity, "Feedback submitted successfully");
            manager.notifyFeedbackSent(callback);
        } else {
            if (TextUtils.isEmpty(message)) {
                manager.showMessage(activity, "Please enter valid feedback");
                manager.notifyFeedbackFailed(callback, new SdkException("Please enter valid feedback"));
            } else {
                manager.showMessage(activity, "Error occured, please check network connection");
                // The recorded exception is preferred; the generic one is built only if none was
                // recorded.
                manager.notifyFeedbackFailed(callback, failure != null ? failure : new SdkException("Error occured, please check network connection"));
            }
        }
        super.onPostExecute(result);
    }
}
