/*
 * Static helpers for the single incident record. Most calls pack their arguments into Intent
 * extras and start the matching incident service, passing the caller's ResultReceiver along so
 * that service can report back. The reset and location helpers instead update the incident row
 * with _id 1 directly through the content resolver. The reset helpers also clear image files from
 * a Docs folder under the external cache directory. The IMAGE_TYPE constants double as those image
 * file names, which is how resetIncidentAndDeleteImages picks which files to delete.
 */
package com.talvaria.android.vulcan.incident;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IncidentManager {
	/**
	 * Image type codes that resetIncidentAndDeleteImages also treats as base names of cached
	 * files, so 53 corresponds to 53.jpeg.
	 */
	public static final int IMAGE_TYPE_FIRST = 53, IMAGE_TYPE_SECOND = 54, IMAGE_TYPE_THIRD = 55;
	/**
	 * Values written to incident_status; both reset helpers set STATUS_INCOMPLETE.
	 */
	public static final int STATUS_INCOMPLETE = 65, STATUS_COMPLETE = 66;
	public static final int DOCUMENT_TYPE_FIRST = 0, DOCUMENT_TYPE_SECOND = 1, DOCUMENT_TYPE_THIRD = 2;
	
	
	public static void sendIncidentCompleted(Context context, ResultReceiver receiver, int incidentId) {
		Intent intent = new Intent(context, ServiceSendIncidentCompleted.class);
		intent.putExtra(ServiceSendIncidentCompleted.EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra("incident_id", incidentId);
		context.startService(intent);
	}
	
	
	public static void sendIncidentImage(Context context, ResultReceiver receiver, int incidentId, int incidentImageId) {
		Intent intent = new Intent(context, ServiceSendIncidentImage.class);
		intent.putExtra(ServiceSendIncidentImage.EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra("incident_id", incidentId);
		intent.putExtra("incident_image_id", incidentImageId);
		context.startService(intent);
	}
	
	
	public static void sendIncidentDetails(Context context, ResultReceiver receiver,
			String customerName, String customerContact, String customerNotes) {
		
		// -1 serves as the no-type marker, so the resulting Intent carries no incident_type extra.
		sendIncidentDetailsOfType(context, receiver, customerName, customerContact, customerNotes, -1);
	}
	
	
	public static void sendIncidentDetailsOfType(Context context, ResultReceiver receiver,
			String customerName, String customerContact, String customerNotes, int incidentType) {
		
		Intent intent = new Intent(context, ServiceSendIncidentDetails.class);
		intent.putExtra(ServiceSendIncidentDetails.EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra("customer_name", customerName);
		intent.putExtra("customer_contact", customerContact);
		intent.putExtra("customer_notes", customerNotes);
		// Because -1 is filtered out here, a caller cannot send -1 as a real incident type.
		if (incidentType != -1) {
			intent.putExtra("incident_type", incidentType);
		}
		context.startService(intent);
	}
	
	
	public static void removeIncidentImage(Context context, TalvariaResultReceiver receiver, int imageType) {
		Intent removeImage = new Intent(context, ServiceRemoveIncidentImage.class);
		removeImage.putExtra(ServiceRemoveIncidentImage.EXTRA_RESULT_RECEIVER, receiver);
		// The image type goes under the document_type key, unlike storeIncidentImage, which uses
		// image_type.
		removeImage.putExtra("document_type", imageType);
		context.startService(removeImage);
	}
	
	
	public static void storeIncidentImage(Context context, TalvariaResultReceiver receiver, int imageType, Uri imageUri) {
		// With a null URI no service starts and the receiver never hears back; the URI travels as
		// a string extra.
		if (imageUri != null) {
			Intent storeImage = new Intent(context, ServiceStoreIncidentImage.class);
			storeImage.putExtra(ServiceStoreIncidentImage.EXTRA_RESULT_RECEIVER, receiver);
			storeImage.putExtra("image_type", imageType);
			storeImage.putExtra("image_uri", imageUri.toString());
			context.startService(storeImage);
		}
	}
	
	
	/**
	 * Clears the incident row's text fields, sets status and inc_success_time, then deletes every
	 * file in the Docs cache folder whose extension FileCrypto reports as .jpeg, ignoring case.
	 * Returns true only when the update touched a row; file deletion does not affect the result.
	 */
	public static boolean resetIncident(Context context) {
		boolean deleted = false;
		ContentValues incidentValues = new ContentValues();
		incidentValues.put("inc_name", "");
		incidentValues.put("inc_contact", "");
		incidentValues.put("inc_latitude", 255);
		incidentValues.put("inc_longitude", 255);
		incidentValues.put("inc__notes", "");
		incidentValues.put("incident_status", STATUS_INCOMPLETE);
		incidentValues.put("inc_success_time", System.currentTimeMillis());

		int updateCount = context.getContentResolver().update(
				ContentProviderVulcan.URI_INCIDENT, incidentValues, "_id = 1", null);
		
		// Files are only touched when external storage is mounted; otherwise only the row is
		// reset.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File cacheDir = context.getExternalCacheDir();
			String imageCacheDir = cacheDir.getPath() + File.separator + 
					"Docs" + File.separator;
			
			File docsDir = new File(imageCacheDir);
			File fileToDelete;
			if (docsDir.isDirectory()) {
				String[] children = docsDir.list();
				for (int i = 0; i < children.length; i++) {
					fileToDelete = new File(docsDir, children[i]);
					if (FileCrypto.getFileExtension(fileToDelete.getPath()).equalsIgnoreCase
							(".jpeg")) {
						fileToDelete.delete();
					}
				}
			}
		}
		
		if (updateCount > 0) {
			deleted = true;
		}
		return deleted;
	}
	
	
	/**
	 * Writes both coordinates to row _id 1 and returns whether any row was updated.
	 */
	public static boolean updateIncidentLocation(Context context, double latitude, double longitude) {
		ContentValues locationValues = new ContentValues();
		locationValues.put("inc_latitude", latitude);
		locationValues.put("inc_longitude", longitude);

		int updateCount = context.getContentResolver().update(
				ContentProviderVulcan.URI_INCIDENT, locationValues, "_id = 1", null);
		return updateCount > 0;
	}
	

	/**
	 * Same row reset as resetIncident, but file removal is optional and narrower: only files named
	 * after an image type are deleted. Example: 54.jpeg loses its .jpeg to give 54, which is in
	 * keysList, so it is deleted; 54.png and notes.jpeg are kept.
	 */
	public static boolean resetIncidentAndDeleteImages(Context context, boolean deleteImages) {
		boolean deleted = false;
		ContentValues incidentValues = new ContentValues();
		incidentValues.put("inc_name", "");
		incidentValues.put("inc_contact", "");
		incidentValues.put("inc_latitude", 255);
		incidentValues.put("inc_longitude", 255);
		incidentValues.put("inc__notes", "");
		incidentValues.put("incident_status", STATUS_INCOMPLETE);
		incidentValues.put("inc_success_time", System.currentTimeMillis());

		int updateCount = context.getContentResolver().update(
				ContentProviderVulcan.URI_INCIDENT, incidentValues, "_id = 1", null);
		
		// With deleteImages false the method only resets the row.
		if (deleteImages && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		
			File cacheDir = context.getExternalCacheDir();
			String imageCacheDir = cacheDir.getPath() + File.separator + 
					"Docs" + File.separator;

			File docsDir = new File(imageCacheDir);
			File fileToDelete;
			List<String> keysList = new ArrayList<String>();
			keysList.add("" + IMAGE_TYPE_FIRST);
			keysList.add("" + IMAGE_TYPE_SECOND);
			keysList.add("" + IMAGE_TYPE_THIRD);

			if (docsDir.isDirectory()) {
				String[] children = docsDir.list();
				for (int i = 0; i < children.length; i++) {
					fileToDelete = new File(docsDir, children[i]);
					if (keysList.contains(fileToDelete.getName().replace(".jpeg", ""))) {
						fileToDelete.delete();
					}
				}
			}
		}
		
		if (updateCount > 0) {
			deleted = true;
		}
		return deleted;
	}
}
