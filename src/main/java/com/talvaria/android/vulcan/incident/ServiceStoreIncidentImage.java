/*
 * Copies an image from a content URI into <external cache>/Docs/<imageType>.jpeg through
 * FileCrypto, scaled to at most 1280 by 1280, where the send service later reads it. If a file for
 * that type already exists, it is kept and RESULT_IMAGE_STORED is still sent; every reply echoes
 * the type and URI.
 */
package com.talvaria.android.vulcan.incident;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.FileCrypto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ServiceStoreIncidentImage extends AsyncServiceBase {

	public static final int RESULT_IMAGE_STORED = 217088;
	public static final int RESULT_IMAGE_STORE_FAILED = 217089;

	public static final String KEY_IMAGE_TYPE = "image_type";
	public static final String KEY_IMAGE_URI = "image_uri";

	private static final String TAG = ServiceStoreIncidentImage.class.getSimpleName();

	public ServiceStoreIncidentImage() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent) {

		int imageType = intent.getExtras().getInt(KEY_IMAGE_TYPE);
		// The URI arrives as a string extra and is echoed back through toString.
		Uri imageUri = Uri.parse(intent.getExtras().getString(KEY_IMAGE_URI));

		Bundle callbackData = new Bundle();
		callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, TAG);
		callbackData.putInt(KEY_IMAGE_TYPE, imageType);
		callbackData.putString(KEY_IMAGE_URI, imageUri.toString());

		String cacheStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(cacheStatus)) {
			String path = getExternalCacheDir().getPath() + File.separator + "Docs" + File.separator; //$NON-NLS-1$

			File cacheDir = new File(path);
			cacheDir.mkdirs();
			File imageFile = new File(cacheDir, Integer.toString(imageType) + ".jpeg"); //$NON-NLS-1$
			boolean stored = true;

			// Only a new file is written, so a new image for the same type is stored only after
			// the old file is deleted, e.g. by ServiceRemoveIncidentImage.
			if (!imageFile.exists()) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					AppLogger.logErrorTagged(this, TAG, "Error creating image file");
					e.printStackTrace();
					stored = false;
				}
				InputStream iStream = null;
				try {
					iStream = this.getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
					AppLogger.logErrorTagged(this, TAG, "Cannot find URI");
					e.printStackTrace();
				}
				// When the source cannot be opened, the empty file created above is deleted, so
				// the processor's existence check will not queue it.
				if (stored && iStream != null) {
					// Scale the image down to at most 1280 x 1280
					FileCrypto.decodeStreamToFile(this, iStream, imageFile,
							1280, 1280);
				} else {
					stored = false;
					imageFile.delete();
				}
			}

			// Reported as failed when creating the file or opening the URI failed.
			sendResult(callback, stored ? RESULT_IMAGE_STORED : RESULT_IMAGE_STORE_FAILED, callbackData);
		} else {
			sendResult(callback, RESULT_IMAGE_STORE_FAILED, callbackData);
		}
		// Returns true in every case; the outcome is carried only by the result code.
		return true;
	}
}
