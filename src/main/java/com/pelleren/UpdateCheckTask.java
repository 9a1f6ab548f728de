/*
 * Checks the server for an app update and shows the update dialog if one is offered. fetchConfig
 * runs in the background, sends a "config" request and returns the reply, or returns null after
 * logging an SdkException or JSONException. showUpdate then runs on the UI thread, reads the
 * update_msg fields with defaults and posts an UpdateDialogRunnable. That runnable records in the
 * "is_update_shown" preference that the dialog was shown.
 */
package com.pelleren;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelleren.internal.RequestEncoder;
import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask extends AsyncTask<Void, Void, JSONObject> {
    private final Activity activity;
    final PellerenSDK manager;

    UpdateCheckTask(PellerenSDK manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetchConfig(voids);
    }

    @Override
    protected void onCancelled() {
        // Only logs; under AsyncTask rules onPostExecute is not called after a cancel, so no
        // dialog appears.
        SdkUtils.log("canceling updates");
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        showUpdate(result);
    }

    protected JSONObject fetchConfig(Void... values) {
        try {
            SdkUtils.log("checking updates");
            JSONObject authJson = manager.buildRequestJson("config");
            JSONObject msg = RequestEncoder.requestConfig(authJson.toString());
            return msg;
        } catch (SdkException e) {
            SdkUtils.log(e.getMessage());
        } catch (JSONException e) {
            SdkUtils.log("JSONException");
        }
        return null;
    }

    protected void showUpdate(JSONObject message) {
        try {
            // Needs a current activity, a reply, and show_update set to true; a null reply from a
            // failed fetch ends up in the "no update available" branch.
            if (manager.currentActivity != null && message != null && message.optBoolean("show_update", false)) {
                JSONObject updateMessage = message.getJSONObject("update_msg");
                if (updateMessage != null) {
                    SdkUtils.log("New update available");
                    final String title = updateMessage.optString("message_title", "");
                    final String msg = updateMessage.optString("message", "");
                    final String url = updateMessage.optString("target_url", "");
                    final boolean forceUpdate = updateMessage.optBoolean("force_market_open", false);
                    final boolean openMarket = updateMessage.optBoolean("update_from_server", false);
                    final String positiveButtonTitle = updateMessage.optString("button1_title", "Update");
                    final String negativeButtonTitle = updateMessage.optString("button2_title", "Dismiss");
                    // A non-forced update is shown only while the stored flag is unset. For
                    // example, flag true with force_market_open false shows nothing, while
                    // force_market_open true shows the dialog on every check.
                    if (SdkUtils.getBooleanPreference(manager.context, "is_update_shown", false) && !forceUpdate) {
                        //update already shown
                    } else {
                        // Title, message and target_url must all be non-empty. The runnable goes
                        // to the current activity's UI thread, but it builds the dialog on this
                        // task's activity.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(url)) {
                            manager.currentActivity.runOnUiThread(new UpdateDialogRunnable(this, activity, title, msg, positiveButtonTitle, forceUpdate, negativeButtonTitle, openMarket, url));
                        }
                    }
                }
            } else {
                SdkUtils.log("no update available");
            }
        } catch (JSONException e) {
        }
        super.onPostExecute(message);
    }
}
