/*
 * Shows a notification telling the user that a processed journey is ready to review. start()
 * queues the journey id for this service. processIntent then reads the journey's start time, time
 * zone, end locality and distance, and decides whether to notify. buildNotification wraps a tap
 * target that opens the activity named in resources, carrying the journey id. Only one
 * notification id is used, so a newer ready journey replaces an earlier notification.
 */
package com.talvaria.android.vulcan.journeys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.DrawableResources;
import com.talvaria.android.vulcan.IntegerResources;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ServiceJourneyReady extends AsyncServiceBase {
	private static final String TAG = ServiceJourneyReady.class.getSimpleName();
	
	private static final int NOTIFICATION_ID = 30578;
	public static final String EXTRA_JOURNEY_ID = "journey_id";
	public static final String EXTRA_JOURNEY_READY_JID = "journey_ready_notification_jid";
	
	
	public ServiceJourneyReady() {
		super(TAG);
	}
	
	
	/**
	 * The message body only becomes the ticker text; the title and content text come from fixed
	 * resources.
	 */
	private Notification buildNotification(String messageBody, long jid) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_JOURNEY_ID, jid);
		intent.setClassName(this.getApplicationContext(), getString(AppResources.journey_ready_class));
		int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		intent.setFlags(flags);
		// FLAG_CANCEL_CURRENT with request code 0 drops any earlier pending intent, so the journey
		// id extra always matches the latest notification.
		PendingIntent pIntent = PendingIntent.getActivity(this,
				0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pIntent)
		.setContentTitle(getResources().getString(AppResources.push_title))
		.setContentText(getResources().getString(AppResources.push_message))
		.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableResources.ic_notify_complete))
		.setSmallIcon(DrawableResources.ic_notify_complete);
		
		Notification notification = builder.build();
		
		notification.tickerText = messageBody;

		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

		// Auto cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		return notification;
	}
	
	
	/**
	 * No result receiver is attached; processIntent does not use one.
	 */
	public static void start(Context context, long journeyId) {
		final Intent intent = new Intent(context, ServiceJourneyReady.class);
		intent.putExtra(EXTRA_JOURNEY_ID, journeyId);
		context.startService(intent);
	}
	
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		// Stays false when the journey row is missing. It becomes true once the row is read,
		// whether or not a notification is shown.
		boolean result = false;
		
		long journeyId = intent.getExtras().getLong(EXTRA_JOURNEY_ID);

		final String[] projection = {
			"start_time",
			"start_timezone",
			"end_locality",
			"journey_distance",
			"journey_time"
		};

		final String path = ProviderJourneys.GET_URI + "/" + journeyId;
		final Uri jUri = Uri.parse(path);
		final Cursor c = getContentResolver().query(jUri, projection, null, null, null);
		try {
			if (c.moveToFirst()) {
				long startTimeMs =
					c.getLong(c.getColumnIndex("start_time"));
				String startTimeZone =
					c.getString(c.getColumnIndex("start_timezone"));
				String endLocality =
					c.getString(c.getColumnIndex("end_locality"));
				long distance =
					c.getLong(c.getColumnIndex("journey_distance"));
				
				// When journeys must be validated before pushing, skip those without any distance.
				final boolean hasBeenScored =
					(getResources().getInteger(IntegerResources.validate_journey_before_push) == 1
						&& distance == 0) ? false : true;
				
				// Example: with validate_journey_before_push set to 1, a journey of distance 0
				// gets no notification; with any other setting, or a nonzero distance, it does.
				if (hasBeenScored) {
					// All conditions have been met; fire a notification
					NotificationManager mNM =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					// The start time is formatted in the journey's own recorded time zone rather
					// than the device's current zone, so the shown time matches where the journey
					// began.
					final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());
					dateFormat.setTimeZone(TimeZone.getTimeZone(startTimeZone));
					String dateString = dateFormat.format(new Date(startTimeMs));
					
					String message = "The journey which started at " + dateString;
					// The literal string null is treated like a missing locality, which leaves out
					// the going-to clause.
					if (endLocality != null && !endLocality.equals("null")) {
						message += " going to " + endLocality;
					}
					message += " has been processed and is ready for you to review.";
					
					mNM.notify(NOTIFICATION_ID, buildNotification(message, journeyId));
				}
				result = true;
			}
		} finally {
			c.close();
		}
	
		return result;
	}
}
