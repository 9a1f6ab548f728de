/*
 * Deletes the cached image <external cache>/Docs/<id>.jpeg named by KEY_DOCUMENT_TYPE and replies
 * RESULT_IMAGE_REMOVED whether or not a file existed.
 */
package com.talvaria.android.vulcan.incident;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.File;

public class ServiceRemoveIncidentImage extends AsyncServiceBase {
	/**
	 * ResultReceiver codes
	 */
	public static final int RESULT_IMAGE_REMOVED = 217090;

	/**
	 * Extra keys
	 */
	public static final String KEY_DOCUMENT_TYPE = "document_type"; //$NON-NLS-1$

	private static final String TAG = ServiceRemoveIncidentImage.class.getSimpleName();

	public ServiceRemoveIncidentImage() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent) {

		// The extra is the image id used as the file name, e.g. 54 gives Docs/54.jpeg; a missing
		// key reads as 0.
		int documentType = intent.getExtras().getInt(KEY_DOCUMENT_TYPE);

		String path = this.getExternalCacheDir().getPath() + File.separator + "Docs" + File.separator; //$NON-NLS-1$

		File cacheDir = new File(path);
		cacheDir.mkdirs();
		File imageFile = new File(cacheDir, Integer.toString(documentType) + ".jpeg"); //$NON-NLS-1$

		if (imageFile.exists())
			imageFile.delete();

		Bundle callbackData = new Bundle();
		callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, TAG);

		sendResult(callback, RESULT_IMAGE_REMOVED, callbackData);
		// Returns true even when nothing was deleted; the reply carries only the caller tag.
		return true;
	}

}
