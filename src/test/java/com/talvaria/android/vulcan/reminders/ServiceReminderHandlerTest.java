/*
 * Tests that ServiceReminderHandler keeps the reminders table and the AlarmManager schedule in
 * step as reminders are saved, toggled and deleted. The handler is built with Robolectric. It is
 * given a TalvariaResultReceiver on the main looper whose listener appends each result code to
 * heard, so the order of outcomes can be asserted. Each step runs AppHost.runStartedServices after
 * the handler calls and before it reads the rows through rows() or the shadow alarm list.
 */
package com.talvaria.android.vulcan.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderReminders;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceReminderHandlerTest {

	private Application app;
	private ServiceReminderHandler handler;
	/**
	 * Result codes in the order the client receiver got them, shared by every handler call in a
	 * test.
	 */
	private final List<Integer> heard = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		handler = Robolectric.buildService(ServiceReminderHandler.class).create().get();
		TalvariaResultReceiver client = new TalvariaResultReceiver(new Handler(Looper.getMainLooper()));
		client.setListener((code, data) -> heard.add(code));
		handler.setClientReceiver(client);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The reminder rows as "id title repeat enabled". */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = app.getContentResolver().query(ProviderReminders.allRemindersUri, null, null, null, "_id");
		while (c.moveToNext()) {
			// Columns are read by position (0 id, 1 title, 3 repeat, 5 enabled), so a change in
			// the provider's column order changes these strings; a reminder saved with
			// REPEAT_WEEKDAYS reads back with repeat 1.
			rows.add(c.getInt(0) + " " + c.getString(1) + " " + c.getInt(3) + " " + c.getInt(5));
		}
		c.close();
		return rows;
	}

	@Test
	public void saveToggleAndDeleteKeepRowAndAlarmInStep() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The time is one hour (3600000 ms) ahead; the alarm is expected to trigger at exactly
		// this value.
		long time = System.currentTimeMillis() + 3600000;
		handler.saveNewReminder(ServiceReminderHandler.REPEAT_WEEKDAYS, time, "Drive to work", "bell", null);
		AppHost.runStartedServices();
		assertEquals(List.of("1 Drive to work 1 1"), rows());
		assertEquals(time, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		// A weekday reminder is scheduled as a daily repeating alarm, so it fires every day, and
		// the receiver checks the repeat mode when the alarm goes off.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());

		handler.toggleReminder(1, false);
		AppHost.runStartedServices();
		assertEquals(List.of("1 Drive to work 1 0"), rows());
		// Disabling keeps the row, with enabled now 0, but cancels its alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		handler.toggleReminder(1, true);
		// Enable re-arms the alarm, the first delete removes the row and that alarm, and the
		// second delete finds nothing.
		handler.deleteReminder(1);
		handler.deleteReminder(1);
		AppHost.runStartedServices();
		assertTrue(rows().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		int ok = ServiceReminderHandler.SUCCESS_RESULT_CODE;
		// Five results in call order: save, disable, enable and the first delete succeed, and only
		// the repeated delete reports FAILURE_RESULT_CODE.
		assertEquals(List.of(ok, ok, ok, ok, ServiceReminderHandler.FAILURE_RESULT_CODE), heard);
	}

	@Test
	public void eachSavedReminderHasItsOwnAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long time = System.currentTimeMillis() + 3600000;
		handler.saveNewReminder(ServiceReminderHandler.REPEAT_WEEKDAYS, time, "Drive to work", "bell", null);
		handler.saveNewReminder(ServiceReminderHandler.REPEAT_WEEKDAYS, time + 600000, "Drive home", "bell", null);
		AppHost.runStartedServices();
		assertEquals(List.of("1 Drive to work 1 1", "2 Drive home 1 1"), rows());
		// Two saves give rows 1 and 2 and two separate alarms, so a later save does not replace an
		// earlier reminder's alarm.
		assertEquals(2, alarms.getScheduledAlarms().size());
	}
}
