/*
 * Registers the app with the server on a background thread, collecting the data the init request
 * needs and saving the result in preferences. It first prepares shared SDK state: the stored
 * device id, the screen size and crash reporting. It then builds the "init" request and sends it
 * together with the auth JSON. On success it stores the secret key and version code, so the next
 * verifyAndConfigure with the same values skips registration, and sends any saved crash trace. On
 * failure it clears the SDK's key and marks init as false. It always returns "".
 */
package com.pelleren;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelleren.internal.RequestEncoder;
import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigureTask extends AsyncTask<String, Void, String> {
	final PellerenSDK sdk;
	private final String secretKey;
	private final boolean newInstall;
	private final String appVersionCode;

	ConfigureTask(PellerenSDK sdk, String secretKey, final boolean newInstall, final String appVersionCode) {
		this.sdk = sdk;
		this.secretKey = secretKey;
		this.newInstall = newInstall;
		this.appVersionCode = appVersionCode;
	}

	protected String configureInBackground(String... params) {
		try {
			// The order matters: the uuid must be stored before it is read into init, and the
			// screen metrics must be loaded before buildDeviceStateJson reads them.
			sdk.ensureUuid();
			sdk.loadScreenMetrics();
			sdk.startCrashReporting();

			JSONObject jsonObject = sdk.buildRequestJson("init");
			// buildRequestJson wrote sdk.secretKey, which is not set yet during registration, so
			// the key given to this task replaces it here and in the auth JSON.
			jsonObject.put("secret_key", secretKey);
			jsonObject.put("new_install", newInstall);
			jsonObject.put("app_version_code", appVersionCode);
			JSONObject init = new JSONObject();
			init.put("device_state", sdk.buildDeviceStateJson());
			init.put("locale", Locale.getDefault());
			init.put("uuid", SdkUtils.getPreference(sdk.context, sdk.uuidKey));

			// Developer id.
			if (!TextUtils.isEmpty(sdk.developerData)) {
				init.put("devuuid", sdk.developerData);
			}

			jsonObject.put("init", init);
			final JSONObject authJson = sdk.buildAuthJson();
			authJson.put("secret_key", secretKey);

			JSONObject responseObject = RequestEncoder.sendInitRequest(authJson.toString(), jsonObject.toString());

			// A null activity means showMessage displays nothing, so a server message here is only
			// logged.
			sdk.handleServerMessage(null, responseObject);
			sdk.secretKey = secretKey;
			SdkUtils.savePreference(sdk.context, PellerenSDK.SECRET_KEY_PREF, sdk.secretKey);
			// Stored only after the request succeeded, so a failed registration repeats on the
			// next launch.
			SdkUtils.savePreference(sdk.context, PellerenSDK.VERSION_CODE_PREF, appVersionCode);
			SdkUtils.log("confiured " + PellerenSDK.SDK_TAG + " successfully");
			sdk.submitSavedCrash();

		} catch (SdkException e) {
			// An empty key makes openFeedback, checkForUpdates and unregisterUpdateReceiver return
			// early.
			sdk.secretKey = "";
			SdkUtils.saveBooleanPreference(sdk.context, "init", false);
			SdkUtils.log("failed to configure " + PellerenSDK.SDK_TAG + " " + e.getMessage());
		} catch (JSONException e) {
			sdk.secretKey = "";
			SdkUtils.saveBooleanPreference(sdk.context, "init", false);
			SdkUtils.log("failed to configure " + PellerenSDK.SDK_TAG + " " + e.getMessage());
		}
		return "";
	}

	@Override
	protected String doInBackground(String... params) {
		return configureInBackground(params);
	}
}
