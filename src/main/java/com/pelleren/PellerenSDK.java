/*
 * Public entry point of the SDK. It is a lazily created singleton that checks its context, the
 * INTERNET permission and the secret key, then decides in verifyAndConfigure between full server
 * registration and restoring the stored configuration. The instance holds state that the
 * background tasks read and write: context, secretKey, developerData, screen size, crash listener,
 * and the update and download tasks. Crash traces are saved to a private file, with a new trace
 * appended unless it equals the stored text, and they are sent and deleted later by
 * submitSavedCrash. Feedback dialogs, update checks and APK downloads are started as AsyncTasks;
 * an unfinished update or download task is cancelled and replaced.
 */
package com.pelleren;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelleren.listener.CrashListener;
import com.pelleren.listener.FeedbackListener;
import com.pelleren.internal.CrashReporter;
import com.pelleren.internal.DeviceIdProvider;
import com.pelleren.internal.RequestEncoder;
import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PellerenSDK {
	static final String SDK_VERSION = "1.0";
	static final String SDK_TAG = "PellerenAndroidSDK " + SDK_VERSION;
	static final String SECRET_KEY_PREF = "secret_key";
	static final String VERSION_CODE_PREF = "version_code";
	static final String ERROR_MESSAGE = "Error occured, please check network connection";
	static final String INVALID_FEEDBACK_MESSAGE = "Please enter valid feedback";
	/**
	 * Created once by getInstance; later calls return it and ignore their arguments.
	 */
	private static PellerenSDK instance;

	CrashReporter crashReporter;

	/**
	 * Null or empty means the SDK is not configured; public methods check it before doing
	 * anything.
	 */
	String secretKey;

	Context context;
	String developerData = "";
	private boolean enableCrashReporting = true;

	/**
	 * -1 means not yet loaded; loadScreenMetrics fills both sizes once.
	 */
	private int widthPixels = -1;
	private int heightPixels = -1;

	/**
	 * If any check fails, the constructor returns early with secretKey unset; getInstance still
	 * caches this instance, and methods that check secretKey then do nothing.
	 */
	PellerenSDK(Context context, String secretKey) {
		if (context != null) {
			this.context = context;
		} else {
			SdkUtils.log("invalid parameters,  failed to get PellerenSDK instance");
			return;
		}

		if (!SdkUtils.hasPermission(this.context, Manifest.permission.INTERNET)) {
			SdkUtils.log("please add " + Manifest.permission.INTERNET + " in manifest file, failed to get PellerenSDK instance");
			return;
		} else if (TextUtils.isEmpty(secretKey)) {
			SdkUtils.log("invalid secret_key, failed to get PellerenSDK instance");
			return;
		}

		SdkUtils.log("initializing " + SDK_TAG);
		verifyAndConfigure(secretKey);
	}

	/**
	 * Same checks as the two-argument constructor, plus a non-empty developerData, which is stored
	 * before configuring so the init request includes it as devuuid.
	 */
	PellerenSDK(Context context, String secretKey, String developerData) {

		if (context != null) {
			this.context = context;
		} else {
			SdkUtils.log("invalid parameters, failed to get PellerenSDK instance");
			return;
		}

		if (!SdkUtils.hasPermission(this.context, Manifest.permission.INTERNET)) {
			SdkUtils.log("please add " + Manifest.permission.INTERNET + " in manifest file, failed to get PellerenSDK instance");
			return;
		} else if (TextUtils.isEmpty(secretKey)) {
			SdkUtils.log("invalid secret_key,failed to get PellerenSDK instance");
			return;
		} else if (TextUtils.isEmpty(developerData)) {
			SdkUtils.log("invalid developer data,failed to get PellerenSDK instance");
			return;
		}

		this.developerData = developerData;
		SdkUtils.log("initializing " + SDK_TAG);
		verifyAndConfigure(secretKey);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PellerenSDK getInstance(Context context, String secretKey) {
		if (instance == null) {
			instance = new PellerenSDK(context, secretKey);
		}

		return instance;
	}

	public static synchronized PellerenSDK getInstance(Context context, String secretKey, String developerData) {

		if (instance == null) {
			instance = new PellerenSDK(context, secretKey, developerData);
		}

		return instance;
	}

	/**
	 * Preference key under which ensureUuid stores the device id.
	 */
	String uuidKey = "uuid";

	FeedbackType feedbackType = FeedbackType.FEEDBACK;

	/**
	 * Ordinals outside the enum, such as -1, map to OTHER.
	 */
	static FeedbackType feedbackTypeFromOrdinal(int ordinal) {
		for (FeedbackType type : FeedbackType.values()) {
			if (type.ordinal() == ordinal) {
				return type;
			}
		}
		return FeedbackType.OTHER;
	}

	/**
	 * Joins the lines of the trace file, adding the platform line separator after each one,
	 * including the last. Returns "" if context is null, the file is missing or reading fails.
	 */
	public static String readCrashTrace(Context context) {
		StringBuffer crashTrace = new StringBuffer();
		try {

			if (context != null) {
				String lineSeparator = System.getProperty("line.separator");
				BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput("pelleren.trace")));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						crashTrace.append(line);
						crashTrace.append(lineSeparator);
					}
				} finally {
					in.close();
				}
			}

		} catch (FileNotFoundException e) {
			SdkUtils.log("crashreport:not found any crash");
		} catch (IOException e) {
		}

		return crashTrace.toString();
	}

	CrashMode theme = CrashMode.DEFAULT;

	/**
	 * Any other value, including null, gives "other".
	 */
	static String feedbackTypeName(FeedbackType feedbackType) {
		String type = "other";
		if (FeedbackType.BUG == feedbackType) {
			type = "bug";
		} else if (FeedbackType.FEATURE_REQUEST == feedbackType) {
			type = "feature";
		} else if (FeedbackType.FEEDBACK == feedbackType) {
			type = "feedback";
		}

		return type;
	}

	/**
	 * The crash fields are nested under "crash" inside the common request fields. devuuid is added
	 * after crashObject is placed in jsonObject, and it still appears in the output because the
	 * JSONObject holds the reference.
	 */
	String buildCrashJson(String fullException, String file, String theClass, String method, int lineno) throws JSONException {
		JSONObject jsonObject = buildRequestJson("crash");
		JSONObject crashObject = new JSONObject();
		crashObject.put("full_exception", fullException);
		crashObject.put("file", file);
		crashObject.put("class", theClass);
		crashObject.put("method", method);
		crashObject.put("logcat", SdkUtils.getLogcat(context, ""));
		crashObject.put("memdump", SdkUtils.getMemoryDump());
		crashObject.put("lineno", Integer.toString(lineno));
		crashObject.put("device_state", buildDeviceStateJson());
		crashObject.put("uuid", SdkUtils.getPreference(context, uuidKey));

		jsonObject.put("crash", crashObject);

		// Developer id.
		if (!TextUtils.isEmpty(developerData)) {
			crashObject.put("devuuid", developerData);
		}
		return jsonObject.toString();
	}

	/**
	 * context is null only when the constructor was given a null context.
	 */
	final void submitFeedback(Activity activity, FeedbackListener listener, String email, String feedback, FeedbackType feedbackType, boolean attachFileAndDeviceDetails) {
		if (context != null) {
			FeedbackSubmitTask task = new FeedbackSubmitTask(this, feedback, email, feedbackType, attachFileAndDeviceDetails, activity, listener);
			task.execute(new Void[0]);
		} else {
			SdkUtils.log("feedback:SDK not configured properly");
		}
	}

	/**
	 * Posts through runOnUiThread so background tasks can call it; nothing is shown when activity
	 * is null or the message is empty.
	 */
	void showMessage(Activity activity, String message) {
		if (activity != null && !TextUtils.isEmpty(message)) {
			activity.runOnUiThread(new ToastRunnable(this, activity, message));
		}
	}

	/**
	 * Cancels any unfinished earlier download before starting a new one.
	 */
	void downloadUpdate(Activity activity, boolean exitOnDownloadComplete, String apk) {

		if (mDownloadTask != null && mDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
		}

		mDownloadTask = new ApkDownloadTask(this, activity, apk, exitOnDownloadComplete).execute();
	}

	/**
	 * Only body.message is used; a malformed body is ignored.
	 */
	protected void handleServerMessage(Activity activity, JSONObject responseObject) {
		if (responseObject != null && responseObject.has("body")) {
			try {
				JSONObject body = responseObject.getJSONObject("body");
				if (body != null && body.has("message")) {
					String message = body.getString("message");
					showMessage(activity, message);
					SdkUtils.log(message);
				}
			} catch (JSONException e) {

			}
		}
	}

	/**
	 * The trace is deleted only when a response came back; on a null response the file stays and
	 * is resent later.
	 */
	private void deleteTraceFile(JSONObject responseObject) {
		if (responseObject != null && context != null) {
			context.deleteFile("pelleren.trace");
		}
	}

	/**
	 * With registration, ConfigureTask runs asynchronously and sets secretKey when it finishes.
	 * Without it, the stored key is applied at once, crash reporting starts and saved crashes are
	 * flushed on a CrashSubmitTask.
	 */
	private synchronized void configure(boolean performRegistration, boolean newInstall, String versionCode, String secretKey) {
		if (context != null) {
			if (performRegistration) {
				ConfigureTask task = new ConfigureTask(this, secretKey, newInstall, versionCode);
				task.execute(new String[] {});
			} else {
				this.secretKey = secretKey;
				SdkUtils.log("confiured " + SDK_TAG + " successfully");
				startCrashReporting();
				flushCrashReports();
			}
		}
	}

	// Custom feedback display
	private void showFeedbackDialog(Activity activity, FeedbackListener listener) {

		LinearLayout feedbackLayout = new PellerenView(activity);
		if (feedbackLayout != null) {
			Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			// Views are found by tag; a missing send or cancel button just gets no listener.
			EditText feedback = (EditText) feedbackLayout.findViewWithTag("pelleren_feedback");
			EditText email = (EditText) feedbackLayout.findViewWithTag("pelleren_email");
			Spinner category = (Spinner) feedbackLayout.findViewWithTag("pelleren_feedback_category");
			CheckBox addDetails = (CheckBox) feedbackLayout.findViewWithTag("pelleren_addinfo_checkbox");
			Button send = (Button) feedbackLayout.findViewWithTag("pelleren_send");
			if (send != null) {
				send.setOnClickListener(new FeedbackSubmitClickListener(this, feedback, email, addDetails, category, listener, dialog, activity));
			}
			Button cancel = (Button) feedbackLayout.findViewWithTag("pelleren_cancel");
			if (cancel != null) {
				cancel.setOnClickListener(new DismissClickListener(this, dialog));
			}
			// Uses the smaller screen side so the dialog keeps its portrait width in landscape;
			// for example, 1920×1080 gives 1080. If the metrics were never loaded (-1), the dialog
			// fills the parent.
			int width = Math.min(widthPixels, heightPixels);
			if (width <= 0) {
				width = LayoutParams.FILL_PARENT;
			}
			// Android requires window features to be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setLayout(width, LayoutParams.FILL_PARENT);
			dialog.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
			dialog.setContentView(feedbackLayout);
			dialog.show();
		}
	}

	/**
	 * Given to CrashReporter by startCrashReporting.
	 */
	CrashListener crashListener = new DefaultCrashListener(this);

	final boolean installApk(Activity activity, boolean externalStore, String fileName) {
		boolean result = false;
		try {
			// The paths mirror the ones ApkDownloadTask writes to: the external subfolder, or the
			// app files directory used by openFileOutput.
			File apkFile = externalStore ? new File(Environment.getExternalStorageDirectory() + "/Pelleren/" + fileName) : new File(activity.getFilesDir(), fileName);

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			activity.startActivity(install);
			// true means the installer activity was started, not that the app was installed.
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * An id is generated only when none is stored; an empty id is not saved, so the next call
	 * tries again.
	 */
	final void ensureUuid() {
		if (TextUtils.isEmpty(SdkUtils.getPreference(context, uuidKey))) {
			DeviceIdProvider provider = new DeviceIdProvider(context);
			if (provider != null) {
				final String uuid = provider.getDeviceId();
				if (!TextUtils.isEmpty(uuid)) {
					SdkUtils.savePreference(context, uuidKey, uuid);
				}
			}
		}
	}

	final void loadScreenMetrics() {
		// The -1 check means the display is read only once per instance.
		if (widthPixels == -1 || heightPixels == -1) {
			DisplayMetrics dismet = new DisplayMetrics();
			WindowManager wind = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wind.getDefaultDisplay().getMetrics(dismet);
			widthPixels = dismet.widthPixels;
			heightPixels = dismet.heightPixels;
		}
	}

	/**
	 * Registers when the stored version code is missing or differs (for example, stored "5" and
	 * current "6"). With the same version it compares stored and given keys ignoring case. A
	 * different key is removed and registration runs again; the same key restores the stored key
	 * without any network call.
	 */
	private void verifyAndConfigure(String secretKey) {
		if (context == null || TextUtils.isEmpty(secretKey)) {
			SdkUtils.log("invalid parameters, failed to confiure sdk");
			return;
		}
		String versionCode = SdkUtils.getAppVersionCode(context);

		if (TextUtils.isEmpty(versionCode)) {
			SdkUtils.log("invalid versionCode, failed to confiure sdk.");
			return;
		}
		String prevVersionCode = SdkUtils.getPreference(context, VERSION_CODE_PREF);

		if (TextUtils.isEmpty(prevVersionCode) || !prevVersionCode.equalsIgnoreCase(versionCode)) {
			configure(true, true, versionCode, secretKey);
		} else {
			String prevSecretKey = SdkUtils.getPreference(context, SECRET_KEY_PREF);
			if (!prevSecretKey.equalsIgnoreCase(secretKey)) {
				SdkUtils.removePreference(context, SECRET_KEY_PREF);
				configure(true, true, versionCode, secretKey);
			} else {
				configure(false, false, versionCode, prevSecretKey);
			}
		}
	}

	/**
	 * Sent alongside the request body in the RequestEncoder calls; secretKey may still be null
	 * here, which is why ConfigureTask sets it again.
	 */
	final JSONObject buildAuthJson() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("secret_key", secretKey);
		jsonObject.put("pelleren_sdk", SDK_VERSION);
		return jsonObject;
	}

	final JSONObject buildRequestJson(String type) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("pelleren_sdk", SDK_VERSION);
		jsonObject.put("request_type", type);
		// Milliseconds since the epoch at the time the request is built.
		jsonObject.put("date", System.currentTimeMillis());
		jsonObject.put("secret_key", secretKey);
		jsonObject.put("app_version", SdkUtils.getAppVersionName(context));
		jsonObject.put("app_version_code", SdkUtils.getAppVersionCode(context));
		if (context != null) {
			jsonObject.put("app_package", context.getPackageName());
		}
		return jsonObject;
	}

	static final String DEVICE_INFO_KEY = "device_info";

	static final String NETWORK_STATE_KEY = "network_state";

	final JSONObject buildDeviceStateJson() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put(DEVICE_INFO_KEY, SdkUtils.getDeviceInfo(widthPixels, heightPixels));
		// network_state is left out when the network state is null.
		final JSONObject networkStats = SdkUtils.getNetworkState(context);
		if (networkStats != null) {
			jsonObject.put(NETWORK_STATE_KEY, networkStats);
		}

		return jsonObject;
	}

	final void startCrashReporting() {
		// The flag is read only here, so disabling reporting after configuration does not
		// unregister the listener.
		if (enableCrashReporting) {
			SdkUtils.log("configuring crash reporting");
			// crashreporter setup
			crashReporter = CrashReporter.getInstance();
			crashReporter.register(context, crashListener);
		}

	}

	private synchronized void flushCrashReports() {

		if (context != null) {
			CrashSubmitTask task = new CrashSubmitTask(this);
			task.execute(new String[] {});
		} else {
			SdkUtils.log("crashreport:" + ERROR_MESSAGE);
		}
	}

	/**
	 * Makes a network call, so it must run off the UI thread; ConfigureTask calls it from its
	 * background work.
	 */
	protected String submitSavedCrash() {
		try {
			String trace = readCrashTrace(context);
			if (!TextUtils.isEmpty(trace)) {
				JSONObject responseObject = RequestEncoder.sendCrashReport(buildAuthJson().toString(), trace);
				deleteTraceFile(responseObject);
				SdkUtils.log("crashreport:offline crash report submitted successfully");
			}
		} catch (SdkException e) {
			SdkUtils.log("crashreport:" + e.getMessage());
		} catch (JSONException e) {
			SdkUtils.log("crashreport:" + "JSONException");
		}

		return "";
	}

	/**
	 * Opens the feedback dialog if user data (secret key) is not empty.
	 * 
	 * @param context
	 *            calling activity.
	 */
	public void openFeedback(Activity context) {
		// Requires a configured key, so the dialog cannot open before configuration finishes.
		if (context == null || TextUtils.isEmpty(secretKey)) {
			SdkUtils.log("feedback:failed to open feedback dialog , sdk not configured properly");
			return;
		}

		showFeedbackDialog(context, null);

	}

	/**
	 * Opens the feedback dialog if user data (secret key) is not empty and a
	 * feedback listener is given.
	 * 
	 * @param context
	 *            calling activity.
	 * @param feedbackListener
	 *            feedback listener.
	 */
	public void openFeedback(Activity context, FeedbackListener feedbackListener) {
		// This variant also requires a listener.
		if (context == null || TextUtils.isEmpty(secretKey) || feedbackListener == null) {
			SdkUtils.log("feedback:failed to open feedback dialog , sdk not configured properly");
			return;
		}

		showFeedbackDialog(context, feedbackListener);

	}

	protected void notifyFeedbackSent(FeedbackListener feedbackListener) {
		if (feedbackListener != null) {
			feedbackListener.onFeedbackSent();
		}
	}

	/**
	 * A null error suppresses the failure callback.
	 */
	protected void notifyFeedbackFailed(FeedbackListener feedbackListener, SdkException error) {
		if (feedbackListener != null && error != null) {
			feedbackListener.onFeedbackFailed(error);
		}
	}

	/**
	 * Submits the feedback to the server.
	 * 
	 * @param listener
	 *            notified of the success or error, if any.
	 * @param email
	 *            Email id of the user.
	 * @param feedback
	 *            Information to be send to the server.
	 * @param feedbackType
	 *            Category of the feedback.
	 * @param attachFileAndDeviceDetails
	 *            If true then includes the the system information including
	 *            Log, Memory Dump and other device details.
	 */

	public void submitFeedback(FeedbackListener listener, String email, String feedback, FeedbackType feedbackType, boolean attachFileAndDeviceDetails) {
		// Passes a null activity to the shared submitFeedback.
		submitFeedback(null, listener, email, feedback, feedbackType, attachFileAndDeviceDetails);
	}

	/**
	 * Helper method to set the theme for crash reporting.
	 * 
	 * @param theme
	 *            the crash reporting mode; ignored if null.
	 */
	public void setTheme(CrashMode theme) {
		if (theme != null) {
			this.theme = theme;
		}
	}

	/**
	 * The new trace is compared, ignoring case, with the whole file as read by readCrashTrace. If
	 * they are equal nothing is written. Otherwise the new trace and a separator are appended to
	 * the existing text and the file is rewritten; an empty file just gets the trace. For example,
	 * existing "A\n" and new "B" give "A\nB\n".
	 */
	synchronized void saveCrashTrace(String stackTrace) {
		if (context == null || TextUtils.isEmpty(stackTrace)) {
			SdkUtils.log("crashreport:" + "failed to analyse new problem");
			return;
		}

		try {
			StringBuilder traceBuilder = new StringBuilder();
			String existingStrace = readCrashTrace(context);
			SdkUtils.log("crashreport:analysing new problem");
			if (TextUtils.isEmpty(existingStrace) || !existingStrace.equalsIgnoreCase(stackTrace)) {

				if (!TextUtils.isEmpty(existingStrace) && !existingStrace.equalsIgnoreCase(stackTrace)) {
					String seperator = System.getProperty("line.separator");
					traceBuilder.append(existingStrace);
					traceBuilder.append(stackTrace + seperator);
					stackTrace = traceBuilder.toString();
					SdkUtils.log("crashreport:analysed as new problem");
				}

				FileOutputStream traceFile = context.openFileOutput("pelleren.trace", Context.MODE_PRIVATE);
				traceFile.write(stackTrace.getBytes());
				traceFile.close();
			} else {
				SdkUtils.log("crashreport:analysed as old problem");
			}

		} catch (IOException e) {
			SdkUtils.log("crashreport:failed to save new problem");
		}
	}

	/**
	 * Submits the feedback to the server.
	 * 
	 * @param email
	 *            Email id of the user.
	 * @param feedback
	 *            Message to be send to the server.
	 * @param feedbackType
	 *            Category of the feedback.
	 * @param attachFileAndDeviceDetails
	 *            If true then includes the the system information including
	 *            Log, Memory Dump and other device details.
	 */
	public void submitFeedback(String email, String feedback, FeedbackType feedbackType, boolean attachFileAndDeviceDetails) {
		submitFeedback(null, null, email, feedback, feedbackType, attachFileAndDeviceDetails);
	}

	/**
	 * Crash handling runs on a CrashReportTask that also receives the previous default handler and
	 * the crashing thread.
	 */
	synchronized void handleUncaughtException(Thread.UncaughtExceptionHandler defaultExceptionHandler, Thread thread, Throwable exception) {
		CrashReportTask task = new CrashReportTask(this, exception, defaultExceptionHandler, thread);
		task.execute(new Void[0]);
	}

	/**
	 * Enables or disables the crash reporting , by default it is enabled.
	 * 
	 * @param enable
	 *            true to enable and false to disable.
	 */
	public void setCrashReportingEnabled(boolean enable) {
		// Only startCrashReporting reads this, so it must be set before configuration to take
		// effect.
		enableCrashReporting = enable;
	}

	// app version manager
	AlertDialog mUpdateDialog = null;
	AsyncTask mUpdateTask = null;
	AsyncTask mDownloadTask = null;
	Activity currentActivity;

	/**
	 * Unregisters the update receiver.
	 */
	public void unregisterUpdateReceiver() {
		// Does nothing when the SDK is not configured.
		if (!TextUtils.isEmpty(secretKey)) {
			SdkUtils.log("unregistred update receiver");
			if (mUpdateDialog != null) {
				mUpdateDialog.dismiss();
				mUpdateDialog = null;
			}
			if (mUpdateTask != null && mUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
				mUpdateTask.cancel(true);
				mUpdateTask = null;
			}
			currentActivity = null;
		}

	}

	/**
	 * Enables the application update monitoring.
	 * 
	 * @param listener
	 *            Activity from which the listener is registered.
	 */
	public void checkForUpdates(Activity listener) {
		// The activity is stored even when the method returns early because no key is set.
		this.currentActivity = listener;
		if (currentActivity == null || TextUtils.isEmpty(secretKey))
			return;

		if (mUpdateTask != null && mUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
			mUpdateTask.cancel(true);
			mUpdateTask = null;
		}
		mUpdateTask = new UpdateCheckTask(this, currentActivity).execute(new Void[0]);
	}

	// utilities

	protected boolean isValidEmail(String email) {
		String EMAIL_REGEX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_REGEX);

		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * sets the developer identifier.
	 * 
	 * @param identifier
	 *            developer identifier
	 */
	public void setDeveloperId(String identifier) {
		// An empty identifier leaves the previous value in place and is only logged.
		if (!TextUtils.isEmpty(identifier)) {
			developerData = identifier;
		} else {
			SdkUtils.log("Invalid identifier");
		}
	}

}
