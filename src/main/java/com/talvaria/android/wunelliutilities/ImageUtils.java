/*
 * Static helpers that pick, decode, reshape and re-encode Android images, with no state kept
 * between calls. createImageChooser builds a gallery chooser that also lists each installed camera
 * activity. The other methods decode a file, byte array or resource into a Bitmap, then may rotate
 * it, crop a centred square, round its corners or scale it, and some compress the result back into
 * bytes. The byte-array decoders read only the image bounds first, derive a sample size from them
 * and then decode the pixels, and scaleToJpegBytes reuses decodeScaled before compressing to JPEG.
 */
package com.talvaria.android.wunelliutilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
	/**
	 * The chooser wraps a GET_CONTENT request for any image type; when AppUtils.hasActivity
	 * reports a handler for the capture action, one explicit capture intent per camera activity is
	 * added, each carrying uri as its output target when uri is non-null.
	 */
	public static Intent createImageChooser(Context context, Uri uri) {
		Intent result = new Intent();
		result.setType("image/*");
		result.setAction(Intent.ACTION_GET_CONTENT);
		final Intent chooserIntent = Intent.createChooser(result, "Select Source");
		
    	if (AppUtils.hasActivity(context, MediaStore.ACTION_IMAGE_CAPTURE)) {
            List<Intent> pickIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> camList = context.getPackageManager().queryIntentActivities(captureIntent, 0);
            //Iterate
            for (final ResolveInfo res : camList) {
            	final String packageName = res.activityInfo.packageName;
            	final Intent cropIntent = new Intent(captureIntent);
				// Setting the component and the package targets this exact activity, so each
				// camera activity appears as its own entry instead of one generic capture choice.
				cropIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				cropIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				cropIntent.setPackage(packageName);
	            if(uri != null)
	            	cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	            pickIntents.add(cropIntent);
            }
            
            //Add the camera intents to the chooser
	        final Parcelable[] pickArgs = (Parcelable[])pickIntents.toArray(new Parcelable[]{});
            // EXTRA_INITIAL_INTENTS places these camera entries at the front of the chooser's
            // list, ahead of the gallery targets.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, pickArgs);
    	}
    	
		return chooserIntent;
	}
	
	/**
	 * Returns null when file is null or can't be decoded; otherwise returns the bitmap rotated
	 * about its centre by the file's EXIF orientation, or left unrotated when the EXIF can't be
	 * read or holds any orientation other than 90, 180 or 270.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap loadRotatedBitmap(Context context, File file) {
		Bitmap resized = null;
		Bitmap original = null;
		if(file != null)
    		original = BitmapFactory.decodeFile(file.getPath());
    	
    	//load image orientation if present in the JPEG format
        if (original != null) {
        	Matrix matrix = new Matrix();
			// Rotating by 0 about the centre is the fallback kept for any other orientation; the
			// pivot uses integer halves, so a 1001-pixel width pivots at 500.
			matrix.setRotate(0, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			
 		   ExifInterface exif = null;
		   try {
			// file can't be null here, because original is only non-null when file was decoded.
			exif = new ExifInterface(file.getPath());
		   } catch (IOException e) {
			   AppLogger.logErrorTagged(context, ImageUtils.class.getSimpleName(), "No Exif Interface Available");
			   e.printStackTrace();
			   exif = null;
		   }
		   if(exif != null) {
			   // The default of 1 is ORIENTATION_NORMAL, used when the tag is missing, which
			   // leaves the rotation at 0.
			   int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			   if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
				   matrix.setRotate(270, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			   else if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
				   matrix.setRotate(90, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			   else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
				   matrix.setRotate(180, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
		   }
		   
		// recreate the new Bitmap and set it back
		resized = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        }
        
        return resized;
	}

	/**
	 * Reads a Bitmap stored under the "data" extra, returning null when the intent, its extras or
	 * that key is missing.
	 */
	public static Bitmap getThumbnail(Intent data) {
		Bitmap thumbnail = null;
		if (data != null) {
			Bundle extras = data.getExtras();
	        if(extras != null && extras.containsKey("data")) {
	        	thumbnail = (Bitmap)extras.get("data");
	        }
		}
        
        return thumbnail;
	}
	
	/**
	 * orientation here is in degrees (90, 180 or 270), not an EXIF code; any other value returns
	 * the same original instance rather than a new bitmap.
	 */
	public static Bitmap rotate(Bitmap original, int orientation) {
		//Compute the Matrix
		Matrix matrix = new Matrix();
		matrix.setRotate(0, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
		if(orientation == 270)
		   matrix.setRotate(270, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
		else if(orientation == 90)
		   matrix.setRotate(90, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
		else if(orientation == 180)
		   matrix.setRotate(180, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
		else
			return original;
		
		//Return the new rotated bitmap		
		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
	}
	
	/** Render a UI view to a bitmap */
	public static Bitmap viewToBitmap(View view) {
		//Use the layout to determine the size of the outer bitmap
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
		// UNSPECIFIED specs let the view take its natural wrap-content size; layout then places it
		// at 0,0 so the measured size can size the bitmap, and a zero measured width or height
		// makes createBitmap throw.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		//If the drawing cache fails to initialize, take a good look at the view hierarchy of your view
		view.buildDrawingCache();
		
		//Create the bitmap to hold the view
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		
		//Draw the view
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		
		return bitmap;
	}
	
	/** Make a square thumbnail from an image byte array */
	public static Bitmap decodeSquareThumbnail(byte[] image, int targetSize) {
		//get image dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this first pass fills only outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(image, 0, image.length, options);
		int inSampleSize = 1;
		
		//sample size from the width ratio, 1 if the target size is zero
		try {
			// Width ratio only: 4000 wide with targetSize 200 gives 20, which the decoder rounds
			// down to the power of two 16, so about 250 pixels wide; a target wider than the image
			// gives 0, which the decoder treats as 1.
			inSampleSize = options.outWidth / targetSize;
		}catch(ArithmeticException e) {}
		
		//decode bitmap
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		
		//clip
		if(bitmap.getWidth() >= bitmap.getHeight()) {
			bitmap = Bitmap.createBitmap(
			   bitmap,
			   bitmap.getWidth()/2 - bitmap.getHeight()/2,
			   0,
			   bitmap.getHeight(), 
			   bitmap.getHeight()
			);
        } else{
			bitmap = Bitmap.createBitmap(
				bitmap,
				0,
				bitmap.getHeight()/2 - bitmap.getWidth()/2,
				bitmap.getWidth(),
				bitmap.getWidth()
			);
        }
		
		return bitmap;
		
	}
	
	/** Scale a bitmap down to fit the max dimension specified */
	public static Bitmap decodeScaled(byte[] data, int targetWidth, int targetHeight) {
        Bitmap scaled = null;
        
        // Returns null for null data.
        if (data != null) {
        	 //calculate scaling factor
        	BitmapFactory.Options options = new BitmapFactory.Options(); 
        	options.inJustDecodeBounds = true;
        	BitmapFactory.decodeByteArray(data, 0, data.length, options);
        	int maxDimension = Math.max(options.outHeight, options.outWidth);

        	//Calculate the max dimension
        	targetWidth = Math.max(targetWidth, targetHeight);
        	targetHeight = Math.max(targetWidth, targetHeight);
        	int targetMax = Math.max(targetWidth, targetHeight);
        	
        	//Calculate the scaling factor
        	int scalingFactor = 1;
        	// 3000 over 800 rounds 3.75 to 4; 2000 over 800 rounds 2.5 to 3, which the decoder
        	// treats as 2, giving a 1000-pixel long edge.
        	if (maxDimension > targetMax)
        		scalingFactor = Math.round((float)maxDimension/(float)targetMax);

        	 //calculate final bitmap
        	options.inJustDecodeBounds = false; 
        	options.inSampleSize = scalingFactor; 
        	options.inPurgeable = true;
            options.inInputShareable = true;
            scaled = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        return scaled;
    }
	
	/**
	 * Decodes image subsampled toward X by Y, crops a centred square from the shorter edge, then
	 * masks it to a rounded rectangle with corner radius radius pixels, returning an ARGB_8888
	 * bitmap that is transparent outside the corners.
	 */
	public static Bitmap decodeRoundedThumbnail(byte[] image, int X, int Y, int radius) {
		//get image dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(image, 0, image.length, options);
		int sampleSize = 1;
		
		//sample size from the smaller ratio, 1 if a target dimension is zero
		try {
			int WidthRatio = options.outWidth / X;  
			int HeightRatio = options.outHeight / Y;
			// The smaller ratio keeps both decoded sides near or above X and Y: 1200x900 with
			// 300x300 gives ratios 4 and 3, so 3, which the decoder rounds down to 2.
			sampleSize = Math.min(WidthRatio, HeightRatio);
		}catch(ArithmeticException e) {}
		
		//decode bitmap
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		
		//clip
		if(bitmap.getWidth() >= bitmap.getHeight()) {
			bitmap = Bitmap.createBitmap(
			   bitmap,
			   bitmap.getWidth()/2 - bitmap.getHeight()/2,
			   0,
			   bitmap.getHeight(), 
			   bitmap.getHeight()
			);
        } else{
			bitmap = Bitmap.createBitmap(
				bitmap,
				0,
				bitmap.getHeight()/2 - bitmap.getWidth()/2,
				bitmap.getWidth(),
				bitmap.getWidth()
			);
        }
		
		//Create a rounded bitmap
		Bitmap output = null;
		output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = radius;
	
		paint.setAntiAlias(true);
		// Clearing to fully transparent keeps every pixel outside the rounded shape transparent in
		// the output.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the mask's opacity matters here; SRC_IN then replaces this grey with the image's
		// pixels.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the destination, the rounded rectangle, is opaque,
		// which clips the square image to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		//Return
		return output;
		
	}
	
	/**
	 * Decodes the resource and re-encodes it as JPEG at quality 100, which drops any alpha
	 * channel.
	 */
	public static byte[] resourceToBytes(Context context, int resourceID) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceID);
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] output = stream.toByteArray();
		
		return output;
	}
	
	/** Pull the EXIF orientation from image data stored in the image gallery */
	public static int getExifOrientation(Context context, Uri image) {
        // Returns the first row's ORIENTATION column, which MediaStore stores in degrees, so the
        // value matches rotate rather than rotateByOrientation; returns -1 when the query has no
        // rows.
        final Cursor cursor = context.getContentResolver().query(image, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
        
        try {
            if (!cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(0);
        } finally {
            // The finally closes the cursor on both return paths.
            cursor.close();
        }
    }
	
	/** Pass a JPEG byte array to be rotated by EXIF orientation */
	public static byte[] rotateByOrientation(byte[] jpeg, int orientation) {
		//Convert JPEG data to a bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		// orientation below is an EXIF code such as ORIENTATION_ROTATE_90, not degrees; rotated
		// stays null when jpeg doesn't decode.
		Bitmap original = BitmapFactory.decodeByteArray(jpeg , 0, jpeg .length, options);
	    
		//Load image orientation if present in the JPEG format
	    byte[] rotated = null;
	    if (original != null) {
	    	Matrix matrix = new Matrix();
			matrix.setRotate(0, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
	    	
	    	//Set the orientation
			if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
				matrix.setRotate(270, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
				matrix.setRotate(90, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
				matrix.setRotate(180, (int)(original.getWidth()/2), (int)(original.getHeight()/2));
			
			//Recreate the new Bitmap and set it back
			Bitmap resized = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The result is encoded as PNG, so the returned bytes are PNG even though the input is
			// JPEG; the quality value has no effect for PNG.
			resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
			rotated = stream.toByteArray();
	    }
	    return rotated;
	}
	
	/** Scale a bitmap and return the JPEG byte array */
	public static byte[] scaleToJpegBytes(byte[] image, int width, int height) {
		// Uses decodeScaled's subsampling, where only the larger of width and height bounds the
		// size, then compresses at JPEG quality 100.
		Bitmap scaledPowerOfTwo = decodeScaled(image, width, height);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		scaledPowerOfTwo.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}
}
