package com.talvaria.android.morethan;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * The profile image: where it is cached, and how a picked image is cut for it.
 */
public class BitmapProcessor {

	/**
	 * The same file ServiceUpdateFBProfileImage writes the Facebook picture to. Null when there is
	 * no external storage.
	 */
	public static File getCacheFile(Context context) {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			return null;
		}
		File profileFolder = new File(cacheDir, "Profile");
		profileFolder.mkdirs();
		return new File(profileFolder, "profile.jpeg");
	}

	/**
	 * Centre-crops the bitmap to a square of its shorter side.
	 */
	public static Bitmap process(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
	}
}
