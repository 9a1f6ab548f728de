/*
 * Drives an incident upload as a bound, foreground service through a chain of asynchronous
 * requests. startUpload sends the details, and the details reply queues the cached images. Each
 * image reply drops that id, deletes the local file and sends the next image. An empty queue
 * requests completion, and the completion reply stops the service. Progress reaches the client
 * only if setClientReceiver was called before the run.
 */
package com.talvaria.android.vulcan.incident;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.talvaria.android.vulcan.DrawableResources;
import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.ResultCallback;

import java.io.File;
import java.util.ArrayList;

public class ServiceIncidentProcessor extends Service implements ResultCallback {

	/**
	 * ResultReceiver codes
	 */
	public static final int RESULT_SUBMITTED = 9651472;
	public static final int RESULT_FAILED = 9651473;
	public static final int RESULT_IMAGE_SENT = 9651474;
	public static final int RESULT_FINISHED = 9651475;
	public static final int RESULT_CANCELLED = 9651476;

	/**
	 * Extra keys
	 */
	public static final String KEY_TAG_IMAGE_ID = "tag_image_id";
	public static final String KEY_RESULT_MESSAGE = "result_message";

	private static final int NOTIFICATION_ID = 0x044000;

	public static final String TAG = ServiceIncidentProcessor.class.getSimpleName();

	private TalvariaResultReceiver resultReceiver;
	/**
	 * Optional sink for the RESULT_* codes above; every send is null-checked, so progress is
	 * dropped while it is unset.
	 */
	private TalvariaResultReceiver clientReceiver;

	/**
	 * Image ids still to upload, head first; rebuilt on each details reply and shortened by one on
	 * each image reply.
	 */
	private ArrayList pendingImageIds;

	private final IBinder binder = new IncidentBinder(this);

	/**
	 * Makes a repeated startUpload a no-op during a run; it is cleared only in the two failure
	 * branches of onResult.
	 */
	private boolean inProgress = false;

	private int incidentId = -1;

	/**
	 * Notification for startForeground; tapping it opens the activity class named by
	 * backIntentTarget, and CLEAR_TOP with SINGLE_TOP reuse an existing instance instead of
	 * stacking one.
	 */
	private Notification buildNotification(String backIntentTarget) {
		Intent backIntent = new Intent();
		backIntent.setClassName(this.getApplicationContext(), backIntentTarget);
		backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pBackIntent = PendingIntent.getActivity(this, 0, backIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pBackIntent).setOngoing(true).setContentTitle(this.getString(AppResources.notification_incident_title))
				.setContentText(this.getString(AppResources.notification_incident_message)).setLargeIcon(
						BitmapFactory.decodeResource(this.getResources(),
								DrawableResources.ic_notify_uploading)).setSmallIcon(
						DrawableResources.ic_notify_uploading).setTicker(this.getString(AppResources.notification_incident_title));

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

		return notification;
	}

	/**
	 * Sends the head id without removing it, because removal waits for that image's reply in
	 * onResult. The client hears RESULT_IMAGE_SENT with the id when the request starts, and an
	 * empty queue moves on to completion.
	 */
	private void sendNextImage() {
		if (pendingImageIds.size() > 0) {
			int pendingId = (Integer) pendingImageIds.get(0);
			if (clientReceiver != null) {
				Bundle pendingClientBundle = new Bundle();
				pendingClientBundle.putInt(KEY_TAG_IMAGE_ID, pendingId);
				clientReceiver.send(RESULT_IMAGE_SENT, pendingClientBundle);
			}
			IncidentManager.sendIncidentImage(this, resultReceiver, incidentId, pendingId);
		} else {
			finishWithoutImages();
		}
	}

	/**
	 * Looks for <external cache>/Docs/<id>.jpeg, the path the store, send and remove services
	 * share, e.g. 54 gives Docs/54.jpeg; returns false unless storage is mounted read-write, as
	 * cacheFile stays null.
	 */
	private boolean imageFileExists(int imageId) {
		File cacheFile = null;
		String cacheStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(cacheStatus)) {
			String path = getExternalCacheDir().getPath() + File.separator + "Docs"
					+ File.separator;

			File cacheDir = new File(path);
			cacheDir.mkdirs();
			cacheFile = new File(cacheDir, imageId + ".jpeg"); // $NON-NLS-1$
		}
		return cacheFile != null && cacheFile.exists();
	}

	/**
	 * Runs whenever the queue empties, including after images were sent; the client gets
	 * RESULT_FINISHED and completion is requested for incidentId.
	 */
	private void finishWithoutImages() {
		if (clientReceiver != null) {
			Bundle finishedBundle = new Bundle();
			clientReceiver.send(RESULT_FINISHED, finishedBundle);
		}
		IncidentManager.sendIncidentCompleted(this, resultReceiver, incidentId);
	}

	private void shutdown() {
		this.stopForeground(true);
		this.stopSelf();
	}

	@Override
	public void onResult(int id, Bundle data) {

		if (id == ServiceSendIncidentDetails.RESULT_DETAILS_SENT) {

			if (data != null) {
				incidentId = data.getInt(ServiceSendIncidentDetails.KEY_RESULT_INCIDENT_ID);

				// Queue the incident document images that are present in the cache
				pendingImageIds.clear();
				// Ids are checked in ascending order, which sets the upload order; ids with no
				// cached file are skipped, and with none sendNextImage goes straight to
				// completion.
				if (imageFileExists(53)) {
					pendingImageIds.add(53);
				}
				if (imageFileExists(54)) {
					pendingImageIds.add(54);
				}
				if (imageFileExists(55)) {
					pendingImageIds.add(55);
				}

				sendNextImage();
			}
		} else if (id == ServiceSendIncidentImage.RESULT_IMAGE_SENT) {
			if (data != null) {
				Integer incidentImageId = data.getInt(ServiceSendIncidentImage.KEY_INCIDENT_IMAGE_ID);

				// The boxed Integer makes indexOf match by value; remove(int) then removes by
				// position.
				int index = pendingImageIds.indexOf(incidentImageId);
				pendingImageIds.remove(index);

				// Deletes the cached file once the server accepted it; the null receiver means
				// nothing is reported back.
				IncidentManager.removeIncidentImage(this, null, incidentImageId);

				sendNextImage();
			}
		} else if (id == ServiceSendIncidentCompleted.RESULT_COMPLETED) {

			shutdown();

			if (clientReceiver != null) {
				clientReceiver.send(RESULT_SUBMITTED, null);
			}

		} else if (id == 98304) {
			// The request could not be sent

			if (clientReceiver != null) {
				// Clearing inProgress lets a later startUpload try again; like the notification
				// removal, it happens only inside the client check.
				clientReceiver.send(RESULT_FAILED, null);

				this.stopForeground(true);
				inProgress = false;
			}

		} else if (id == AsyncServiceBase.ERROR_RESULT_CODE) {

			if (data != null) {
				// Builds a fresh bundle naming the failed worker; the server message is copied
				// only for the three upload steps, e.g. caller ServiceSendIncidentImage.
				String senderCode = data.getString(AsyncServiceBase.EXTRA_SERVICE_CALLER);

				Bundle failedBundle = new Bundle();
				failedBundle.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, senderCode);

				if (senderCode.equalsIgnoreCase(ServiceSendIncidentDetails.class.getSimpleName())
						|| senderCode.equalsIgnoreCase(ServiceSendIncidentImage.class
								.getSimpleName())
						|| senderCode.equalsIgnoreCase(ServiceSendIncidentCompleted.class
								.getSimpleName())) {

					failedBundle.putString(KEY_RESULT_MESSAGE, data
							.getString(KEY_RESULT_MESSAGE));
				}

				if (clientReceiver != null) {
					clientReceiver.send(RESULT_FAILED, failedBundle);

					this.stopForeground(true);
					inProgress = false;
				}
			}
		}
	}

	public void setClientReceiver(TalvariaResultReceiver target) {
		clientReceiver = target;
	}

	public void startUpload(String backIntentTarget, String customerName, String customerContact,
			String customerNotes) {
		startUpload(backIntentTarget, customerName, customerContact, customerNotes, -1);
	}

	/**
	 * Enters the foreground and sets inProgress before sending the details; the details reply,
	 * arriving in onResult, starts the image phase.
	 */
	public void startUpload(String backIntentTarget, String customerName, String customerContact,
			String customerNotes, int incidentType) {
		if (!inProgress) {
			Notification notification = buildNotification(backIntentTarget);
			this.startForeground(NOTIFICATION_ID, notification);
			inProgress = true;
			IncidentManager.sendIncidentDetailsOfType(this, resultReceiver, customerName,
					customerContact, customerNotes, incidentType);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The Handler binds to the thread running onCreate, so resultReceiver delivers replies to
		// onResult there.
		resultReceiver = new TalvariaResultReceiver(new Handler());
		resultReceiver.setListener(this);

		pendingImageIds = new ArrayList();
	}

}
