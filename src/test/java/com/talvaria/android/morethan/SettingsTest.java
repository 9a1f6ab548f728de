/*
 * Drives ActivitySettings by clicking its switches and the rows around them. Each click must be
 * written to SettingsStore. Turning autostart off or on must stop or start ServiceAutostart, seen
 * through Robolectric's stopped and started service queues. A second activity instance is then
 * built to check that every switch is read back from storage rather than kept by the first screen.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.settings.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings switches are stored, and the autostart switch starts or stops autostart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/**
	 * Looks a switch up by id and casts it; an id whose view is not a CompoundButton throws
	 * ClassCastException.
	 */
	private static CompoundButton toggle(Activity activity, int id) {
		return (CompoundButton) activity.findViewById(id);
	}

	@Test
	public void switchesAreStoredAndAutostartFollows() throws Exception {
		ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		// Both autostart switches are expected to start checked before any click.
		assertTrue(toggle(activity, R.id.snippet_autostart).isChecked());
		assertTrue(toggle(activity, R.id.snippet_autostart_wifi).isChecked());
		toggle(activity, R.id.snippet_autostart).performClick();
		assertFalse(SettingsStore.isUseActivity(app));
		// getNextStoppedService takes the oldest stop request off the queue, so this checks that
		// switching autostart off stopped ServiceAutostart.
		assertEquals(ServiceAutostart.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Wi-Fi autostart can be set only while autostart is on.
		assertFalse(toggle(activity, R.id.snippet_autostart_wifi).isEnabled());

		// Clicking the row that holds the autostart switch, not the switch itself, must also
		// toggle autostart, here back on.
		activity.findViewById(R.id.fragment_settings_layout_autostart).performClick();
		assertTrue(SettingsStore.isUseActivity(app));
		assertEquals(ServiceAutostart.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle(activity, R.id.snippet_autostart_wifi).performClick();
		// The checked Wi-Fi switch stands for disabling autostart on Wi-Fi, so unchecking it
		// stores false.
		assertFalse(SettingsStore.isDisableAutostartOnWifi(app));
		toggle(activity, R.id.snippet_wifi).performClick();
		assertTrue(SettingsStore.isUseWifiOnly(app));
		// As with autostart, the mobile data row is clicked rather than its switch, and the stored
		// flag turns false.
		activity.findViewById(R.id.fragment_settings_layout_mobile).performClick();
		assertFalse(SettingsStore.isUseMobileData(app));

		// The screen opened again shows what was stored.
		ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		assertTrue(toggle(again, R.id.snippet_autostart).isChecked());
		// The Wi-Fi autostart switch comes back unchecked, matching the false stored above rather
		// than its checked starting state.
		assertFalse(toggle(again, R.id.snippet_autostart_wifi).isChecked());
		assertTrue(toggle(again, R.id.snippet_wifi).isChecked());
		assertFalse(toggle(again, R.id.snippet_mobile_data).isChecked());
	}
}
