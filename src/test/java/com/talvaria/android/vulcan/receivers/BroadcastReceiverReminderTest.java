/*
 * Tests how BroadcastReceiverReminder reacts to a reminder alarm in an app started by AppHost,
 * with the user row set to registered before each test. One test saves a reminder through
 * ServiceSaveReminder, runs the queued services, fires the alarm that got scheduled and checks
 * which activity starts, with which reminder id. The other calls onReceive directly for each
 * repeat mode and checks whether today gets an activity. It then unregisters the user and expects
 * no activity at all.
 */
package com.talvaria.android.vulcan.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.reminders.ServiceReminderHandler;
import com.talvaria.android.vulcan.reminders.ServiceSaveReminder;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverReminderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// Receiving a reminder depends on this flag: the last check in the repeat-mode test sets
		// it to 0 and expects no activity.
		register(1);
	}

	private void register(int registered) {
		ContentValues values = new ContentValues();
		values.put("registered", registered);
		// Writes only the registered column, with no selection, so the provider behind the no-sync
		// URI decides which user row changes.
		app.getContentResolver().update(ProviderUser.userNoSyncUri, values, null, null);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The activity the receiver starts for a reminder of this repeat mode today, or null. */
	private Intent fire(int repeat) {
		// Only the repeat extra varies between calls; the reminder id extra is always 3.
		new BroadcastReceiverReminder().onReceive(app, new Intent(app, BroadcastReceiverReminder.class)
				.putExtra(BroadcastReceiverReminder.EXTRA_REMINDER_ID, 3).putExtra(BroadcastReceiverReminder.EXTRA_REPEAT, repeat));
		// getNextStartedActivity removes the start it returns, so each call sees only the activity
		// its own onReceive started, or null if it started none.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void savedReminderAlarmOpensAlarmActivity() throws Exception {
		// The id -1 is given for a reminder that does not exist yet; the activity extra checked
		// below shows the saved row came back as id 1.
		ServiceSaveReminder.startSave(app, -1, ServiceReminderHandler.REPEAT_ALL_WEEK, System.currentTimeMillis(), "Check tyres", "bell", null, null);
		AppHost.runStartedServices();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The fired alarm's broadcast is handled on the main looper, so idling it lets the
		// receiver start the activity before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.talvaria.android.morethan.ActivityMainTabs", started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra(BroadcastReceiverReminder.EXTRA_REMINDER_ID, 0));
	}

	@Test
	public void repeatModeDecidesWhetherTodayGetsTheReminder() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		// Expected outcome for repeat indexes 0 to 5: never, weekdays, weekends, Saturday only,
		// Sunday only, every day; on a Saturday the array is false, false, true, true, false,
		// true.
		boolean[] today = {false, !weekend, weekend, day == Calendar.SATURDAY, day == Calendar.SUNDAY, true};
		for (int repeat = 0; repeat < today.length; repeat++) {
			assertEquals("repeat " + repeat, today[repeat], fire(repeat) != null);
		}
		register(0);
		assertNull(fire(ServiceReminderHandler.REPEAT_ALL_WEEK));
	}
}
