/*
 * Compresses the first Bitmap passed to execute as JPEG at quality 40 and writes the bytes through
 * FileCrypto into the file returned by BitmapProcessor.getCacheFile, the same lookup LoadImageTask
 * uses.
 */
package com.talvaria.android.morethan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talvaria.android.wunelliutilities.FileCrypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {

	private Context mContext;

	public SaveBitmapTask(Context context) {
		this.mContext = context;
	}

	@Override 
	protected Void doInBackground(Bitmap... params) {
		Bitmap bitmap = params[0];
		File file = BitmapProcessor.getCacheFile(mContext);
		
		if(file != null){
			// A failed createNewFile ends the task without writing; an existing file is reused as
			// is.
			if(file.exists() == false){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			if(file.exists()){
				try{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Any exception from compressing or writing is printed and swallowed, so the
					// caller gets no signal that the save failed.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
					FileCrypto.writeBytesToFile(mContext, file, baos.toByteArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
