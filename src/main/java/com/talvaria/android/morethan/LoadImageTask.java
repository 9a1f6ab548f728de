/*
 * Decodes the image at a content Uri in the background, downsampled toward the ImageView's size
 * and rotated by its EXIF orientation. It writes the result as PNG bytes through FileCrypto into
 * the file from BitmapProcessor.getCacheFile, then starts a ProfileImageLoader on the same context
 * and view. Decoding takes two passes on two separately opened streams: bounds first, to pick a
 * sample size, then pixels. Each failure path returns null early, so the loader only starts after
 * a successful decode.
 */
package com.talvaria.android.morethan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoadImageTask extends AsyncTask<Uri, Void, Void> {

	private Context mContext;
	private ImageView mImageView;

	public LoadImageTask(Context context, ImageView imageView) {
		this.mContext = context;
		mImageView = imageView;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Void doInBackground(Uri... params) {

		// Only the first Uri is used; calling execute with no arguments would make this index
		// fail.
		Uri uri = params[0];

		File file = BitmapProcessor.getCacheFile(mContext);
		
		if(file != null){
			if(file.exists() == false){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			if(file.exists()){
				InputStream is;
				try {
					is = mContext.getContentResolver().openInputStream(uri);

					if(is == null){
						return null;
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}

				//Get Scale
				int targetW = mImageView.getWidth();
				int targetH = mImageView.getHeight();

				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, bmOptions);
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				// Integer ratios are used here; for example, a 4000x3000 photo in a 400x300 view
				// gives min(10,10)=10. A view not yet measured (width or height 0) falls back to
				// 1, a full-size decode. A photo smaller than the view gives 0, which
				// BitmapFactory treats as 1.
				int scaleFactor = (targetW > 0 && targetH > 0) ? Math.min(photoW/targetW, photoH/targetH) : 1;

				//Decode Image File
				bmOptions.inJustDecodeBounds = false;
				bmOptions.inSampleSize = scaleFactor;
				bmOptions.inPurgeable = true;
				
				//Have to get a new BitmapInputStream since we emptied the other one in getting the bounds
				try {
					is = mContext.getContentResolver().openInputStream(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				
				Bitmap b = BitmapFactory.decodeStream(is, null, bmOptions);
				if(is != null){
					try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				}
				if(b == null){
					return null;
				}
				
				//Get Rotation
				int rotation = ImageUtils.getExifOrientation(mContext, uri);
				b = ImageUtils.rotate(b, rotation);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos);
				FileCrypto.writeBytesToFile(mContext, file, baos.toByteArray());

				// Load Image into ImageView from new location
				ProfileImageLoader pil = new ProfileImageLoader(mContext, mImageView);
				pil.execute();
			}
		}
		
		return null;
	}
}
