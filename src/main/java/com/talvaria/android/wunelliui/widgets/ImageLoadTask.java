/*
 * Reads an image file's bytes through FileCrypto on a background thread and decodes them scaled
 * against an 800 by 800 request. It then hands the bitmap to the owning WIncidentImage on the UI
 * thread. AsyncTask runs doInBackground and then onPostExecute, which call the two helpers in that
 * order.
 */
package com.talvaria.android.wunelliui.widgets;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.ImageUtils;

import java.io.File;

class ImageLoadTask extends AsyncTask<File, Integer, Bitmap> {
	final WIncidentImage owner;
	
	ImageLoadTask(final WIncidentImage owner) {
		this.owner = owner;
		
	} // -- END CONSTRUCTOR
	
	
	protected Bitmap decodeScaledBitmap(final File... params) {
		// Only the first file passed to execute is used.
		final File imageFile = params[0];
		final byte[] bytes = FileCrypto.readFileBytes(owner.getContext(), imageFile);
		
		Bitmap output;
		
		if(bytes != null) {
			final int REQ_HEIGHT = 800;
			final int REQ_WIDTH = 800;
			
			output = ImageUtils.decodeScaled(bytes, REQ_HEIGHT, REQ_WIDTH);
			
		} else {
			output = null;
			
		} // -- END BYTES NULL CHECK

		return output;
		
	} // -- END decodeScaledBitmap
	
	
	/**
	 * A null result from a failed read or decode is dropped, so the owner keeps whatever it
	 * already showed.
	 */
	protected void deliverBitmap(final Bitmap output) {
		if(output != null)
			owner.showBitmap(output);
		
	} // -- END deliverBitmap
	
	
	@Override
	protected Bitmap doInBackground(final File... files) {
		return decodeScaledBitmap(files);
		
	} // -- END doInBackground

	
	@Override
	protected void onPostExecute(final Bitmap result) {
		deliverBitmap(result);

	}  // -- END onPostExecute
	
	
} // -- END ASYNC TASK CLASS
