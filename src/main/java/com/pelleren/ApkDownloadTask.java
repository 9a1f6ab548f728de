/*
 * Downloads an APK from a URL in the background while a horizontal progress dialog shows the
 * percentage, then asks the SDK to open the installer, or opens the URL in a browser if either
 * step fails. The AsyncTask overrides only forward to the named methods: onPreExecute builds the
 * dialog, doInBackground runs downloadApk, each publishProgress reaches onProgress, and
 * onPostExecute calls onDownloadFinished. downloadApk sets apkFileName and saveToExternal on the
 * worker thread, and onDownloadFinished reads them to find the saved file.
 */
package com.pelleren;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.pelleren.internal.SdkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {
	final PellerenSDK sdk;
	private final Activity activity;
	private final String apkUrl;
	private final boolean finishOnDone;
	/**
	 * Starts as the app prefix plus "_" and becomes "<prefix>_<millis>.apk" once the connection is
	 * open, so every download gets its own name.
	 */
	private String apkFileName;
	private ProgressDialog progressDialog;
	/**
	 * Must match the location installApk looks in, because onDownloadFinished passes it on to that
	 * method.
	 */
	boolean saveToExternal = false;

	ApkDownloadTask(PellerenSDK sdk, Activity activity, String apkUrl, boolean finishOnDone) {
		this.sdk = sdk;
		this.activity = activity;
		this.apkUrl = apkUrl;
		this.finishOnDone = finishOnDone;
		apkFileName = new StringBuilder(String.valueOf(SdkUtils.getApkFilePrefix(activity))).append("_").toString();
		saveToExternal = false;
	}

	protected Boolean downloadApk(Void... unused) {
		boolean result = true;
		HttpURLConnection c = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {

			// External storage is used only when the write permission is granted and the media is
			// mounted; otherwise the file goes to the app's private files directory.
			if (SdkUtils.hasPermission(sdk.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String externalStorageState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
					saveToExternal = true;
				}
			}

			URL url = new URL(apkUrl);
			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();
			// The reported size is the divisor in the percentage calculation below.
			int lenghtOfFile = c.getContentLength();
			if (TextUtils.isEmpty(apkFileName)) {
				apkFileName = "new_";
			}
			apkFileName = new StringBuilder(apkFileName).append(System.currentTimeMillis()).append(".apk").toString();
			if (saveToExternal) {
				File file = new File(Environment.getExternalStorageDirectory() + "/Pelleren");
				if (!file.exists()) {
					file.mkdir();
				}
				// The path is built as the external folder plus the generated name, which is the
				// same path installApk builds when externalStore is true.
				fos = new FileOutputStream(file + "/" + apkFileName);
			} else {
				// The file is opened world-readable because the installer, a separate app, has to
				// read it.
				fos = sdk.context.openFileOutput(apkFileName, Context.MODE_WORLD_READABLE);
			}

			is = c.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			long total = 0;
			int progress = 0;

			while ((len1 = is.read(buffer)) > 0) {
				total += len1; // total = total + len1
				// A percentage is published only when its whole-number value changes, so the
				// dialog gets at most about 101 updates. For example, 5120 of 10240 bytes gives p
				// = 50.
				int p = (int) ((total * 100) / lenghtOfFile);
				if (p != progress) {
					publishProgress((int) ((total * 100) / lenghtOfFile));
					progress = p;
				}

				fos.write(buffer, 0, len1);
			}
			// Streams are closed here on success and again in the finally block; closeQuietly
			// ignores the IOException from a second close.
			fos.flush();
			fos.close();
			is.close();
			SdkUtils.log("Downloaded latest version: " + apkFileName + " | Size: " + total);

		} catch (Exception e) {
			// Any exception, not only I/O, turns into false, and onDownloadFinished then falls
			// back to the browser.
			result = false;
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
			if (c != null) {
				c.disconnect();
			}
		}

		return result;
	}

	/**
	 * Ignores null and swallows close errors so cleanup in finally cannot throw.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	protected void onDownloadFinished(Boolean success) {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (success) {
			// installApk returns false only when building or starting the install intent throws.
			boolean result = sdk.installApk(activity, saveToExternal, apkFileName);
			if (!result) {
				sdk.showMessage(activity, "Failed to download, launching browser");
				SdkUtils.openInBrowser(activity, apkUrl);
			}
		} else {
			sdk.showMessage(activity, "Failed to auto download latest version, Launching in browser");
			SdkUtils.openInBrowser(activity, apkUrl);
		}
		// The activity is finished whether or not the install or the browser fallback ran.
		if (finishOnDone && activity != null) {
			activity.finish();
		}

	}

	protected void onProgress(Integer... progress) {
		if (progressDialog != null) {
			// progress[0] is 0 to 100, the same range as setMax(100) in onPreExecute.
			progressDialog.setProgress(progress[0]);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Downloading new version...");
		progressDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so only onDownloadFinished dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return downloadApk(params);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		onDownloadFinished(success);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		onProgress(progress);
	}

}
