package com.talvaria.android.morethan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.ImageUtils;

import java.io.File;

/**
 * Reads the cached profile image off the main thread and shows it, cut square, on the ImageView.
 * Without a cached image the view keeps what it shows.
 */
public class ProfileImageLoader extends AsyncTask<Void, Void, Bitmap> {

	private Context mContext;
	private ImageView mImageView;

	public ProfileImageLoader(Context context, ImageView imageView) {
		this.mContext = context;
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		File file = BitmapProcessor.getCacheFile(mContext);
		if (file == null || !file.exists()) {
			return null;
		}
		// A fixed bound: the view may not be laid out yet, so its size can still be 0.
		Bitmap bitmap = ImageUtils.decodeScaled(FileCrypto.readFileBytes(mContext, file), 800, 800);
		return (bitmap == null) ? null : BitmapProcessor.process(bitmap);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			mImageView.setImageBitmap(result);
		}
	}
}
