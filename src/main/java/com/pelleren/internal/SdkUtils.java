/*
 * Static helpers shared across the SDK. Every preference call goes through prefs, which also
 * records the application context in appContext for code that has no Context of its own, such as
 * RequestEncoder. Writes use commit, so they are finished when the call returns. The other helpers
 * gather the app version, log lines, memory figures and device and network details. Failures there
 * come back as an empty string or a log line; getDeviceInfo and getNetworkState can instead pass
 * on a JSONException.
 */
package com.pelleren.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the SDK: preferences, logging, app and device details.
 */
public class SdkUtils {
	static final String TAG = "Pelleren";
	static final String PREFS_NAME = "pelleren";

	/** Application context of the last preference access; RequestEncoder reads its settings through it. */
	static Context appContext;

	private static SharedPreferences prefs(Context context) {
		// Overwritten on every preference access, so appContext holds the application context of
		// the last caller. The application context stays valid after the Activity passed in here
		// is gone.
		appContext = context.getApplicationContext();
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getPreference(Context context, String key) {
		// A missing key reads as "", never null, so callers test with isEmpty.
		return prefs(context).getString(key, "");
	}

	public static void savePreference(Context context, String key, String value) {
		// commit writes to disk before it returns, so a read straight after it, or the end of the
		// process, finds the value stored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveBooleanPreference(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putBooleanPreference(Context context, String key, boolean value) {
		saveBooleanPreference(context, key, value);
	}

	public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void removePreference(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getApkFilePrefix(Context context) {
		return context.getPackageName();
	}

	public static void openInBrowser(Activity activity, String url) {
		// Any failure, such as no installed app being able to open the URL, is logged and dropped.
		// The caller gets no signal.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			log("failed to open " + url);
		}
	}

	public static void openUrl(Activity activity, String url) {
		openInBrowser(activity, url);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// Returns "" when the package info cannot be read. Otherwise it is the integer versionCode
		// as text.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// versionName can be null, and that case also gives "".
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Returns the lines of the log buffer that contain filter ("" for all), or "" when the log
	 * cannot be read.
	 */
	public static String getLogcat(Context context, String filter) {
		StringBuilder log = new StringBuilder();
		try {
			// -d dumps the current buffer and exits instead of following it, so readLine
			// eventually returns null and the loop ends. -v time puts a timestamp on each line.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// contains("") is true for every string, so an empty filter keeps every line.
				if (line.contains(filter)) {
					log.append(line).append('\n');
				}
			}
			in.close();
		} catch (IOException e) {
			log("failed to read logcat");
		}
		// On an IOException, any lines read before the failure are still returned.
		return log.toString();
	}

	public static String getMemoryDump() {
		Runtime runtime = Runtime.getRuntime();
		// All three figures are in bytes and describe this process's Java heap.
		return "max=" + runtime.maxMemory() + " total=" + runtime.totalMemory() + " free=" + runtime.freeMemory();
	}

	public static JSONObject getDeviceInfo(int width, int height) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("model", Build.MODEL);
		info.put("os_version", Build.VERSION.RELEASE);
		// The API level as an int, unlike os_version, which is the release string.
		info.put("sdk", Build.VERSION.SDK_INT);
		info.put("width", width);
		info.put("height", height);
		return info;
	}

	/**
	 * Returns the active network's type and state, or null without the network state permission.
	 */
	public static JSONObject getNetworkState(Context context) throws JSONException {
		// Checking first keeps getActiveNetworkInfo from being called without the permission it
		// requires.
		if (!hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
			return null;
		}
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		JSONObject state = new JSONObject();
		// With no active network, connected is false and type is "none".
		state.put("connected", network != null && network.isConnected());
		state.put("type", network == null ? "none" : network.getTypeName());
		return state;
	}
}
