/*
 * Checks the home tab's score blurb, its arc widget and its discount offer against user scores and
 * journeys written through JourneyRows. openTabs builds the main tabs and waits for the blurb to
 * fill, so each assertion reads a loaded tab. One test checks that a journey saved later reloads
 * the blurb and leaves one arc. Another steps the score across tier edges once the distance goal
 * is met. The last follows the offer to the discount form, then to the quote link the backend
 * sends with a scored journey.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.journeys.ServiceRetrieveJourney;
import com.talvaria.android.wunelliui.ViewIds;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the user's score and the distance of the stored journeys. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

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
	 * The blurb stays empty until the tab has loaded, so waiting for any text keeps callers from
	 * reading a half-built screen.
	 */
	private ActivityMainTabs openTabs() throws Exception {
		ActivityMainTabs tabs = Robolectric.buildActivity(ActivityMainTabs.class).setup().get();
		AppHost.waitUntil(() -> blurb(tabs).length() > 0);
		return tabs;
	}

	private static String blurb(ActivityMainTabs tabs) {
		return ((TextView) tabs.findViewById(R.id.fragment_home_score_blurb_textview)).getText().toString();
	}

	@Test
	public void homeShowsScoreAndDistanceAndRedrawsOneArc() throws Exception {
		JourneyRows.user(app, 0.734);
		JourneyRows.journey(app, 1425283200000L, 1200, 16093, 0.9, 0.5, 0.5, "Good");
		ActivityMainTabs tabs = openTabs();
		// 16093 m shows as "10" miles with "490" to go, which sum to the 500 of the completed
		// blurbs; score 0.734 shows as 73.
		assertEquals(app.getString(R.string.fragment_home_score_incomplete, "10", "490", 73, "10"), blurb(tabs));

		// A journey saved later reloads the tab: the blurb counts it and one arc is left.
		JourneyRows.journey(app, 1425290400000L, 1200, 32187, 0.9, 0.5, 0.5, "Good");
		// The second journey adds 32187 m, 20 miles, for 30 in all, leaving 470.
		String reloaded = app.getString(R.string.fragment_home_score_incomplete, "30", "470", 73, "10");
		// The wait compares the whole expected string, so it ends only once the reload has counted
		// the new journey.
		AppHost.waitUntil(() -> blurb(tabs).equals(reloaded));
		ViewGroup arcs = (ViewGroup) tabs.findViewById(R.id.fragment_home_score_widget_arc_layout);
		// The main looper is drained after the blurb changes so the arc views are in place before
		// they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, arcs.getChildCount());
	}

	@Test
	public void discountFollowsScoreTiersOnceTheGoalIsReached() throws Exception {
		// 900000 m is about 559 miles, past the 500-mile goal, so every score below gets a
		// completed blurb.
		JourneyRows.journey(app, 1425283200000L, 36000, 900000, 0.9, 0.5, 0.5, "Long");
		// Scores either side of the tier edges: 0.80 gives 20, 0.79 gives 10, 0.40 gives 5 and
		// 0.39 gives the poor blurb with no discount figure.
		String[] expected = {
				app.getString(R.string.fragment_home_score_complete, 500, 80, "20"),
				app.getString(R.string.fragment_home_score_complete, 500, 79, "10"),
				app.getString(R.string.fragment_home_score_complete, 500, 40, "5"),
				app.getString(R.string.fragment_home_score_complete_poor, 500, 39) };
		double[] scores = {0.80, 0.79, 0.40, 0.39};
		for (int i = 0; i < scores.length; i++) {
			// Each pass rewrites the score and builds a new tabs activity, so the blurb is read
			// afresh while the stored journey stays the same.
			JourneyRows.user(app, scores[i]);
			ActivityMainTabs tabs = openTabs();
			assertEquals(expected[i], blurb(tabs));
			// The discount offer shows on the first visit after the goal only.
			assertEquals(i == 0, tabs.getSupportFragmentManager().findFragmentByTag("tag_dialog_alert_quote") != null);
		}
	}

	/**
	 * After the goal the offer leads to the discount form; with no quote link yet the app says so,
	 * and once the server holds the request, the link it sends with a scored journey opens.
	 */
	@Test
	public void quoteButtonOpensTheLinkTheServerSendsAfterADiscountRequest() throws Exception {
		FriendsHost.signUp(app, "", "ann@example.com", "");
		JourneyRows.journey(app, 1425283200000L, 36000, 900000, 0.9, 0.5, 0.5, "Long");
		JourneyRows.user(app, 0.80);
		ActivityMainTabs tabs = openTabs();
		Fragment offer = tabs.getSupportFragmentManager().findFragmentByTag("tag_dialog_alert_quote");
		// The form's intent is read only after the main looper has run a second of queued work
		// following the OK click.
		offer.getView().findViewById(ViewIds.wdialogalert_ok).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent request = shadowOf(tabs).getNextStartedActivity();
		ActivityRegister form = Robolectric.buildActivity(ActivityRegister.class, request).setup().get();
		((TextView) form.findViewById(R.id.fragment_register_add_name)).setText("Ann");
		((TextView) form.findViewById(R.id.fragment_register_add_email)).setText("ann@example.com");
		((TextView) form.findViewById(R.id.fragment_register_add_registration)).setText("CD34 EFG");
		form.findViewById(R.id.fragment_register_btn_submit).performClick();
		AppHost.waitUntil(form::isFinishing);
		// receiveResult hands the form's result code and intent back to the tabs, standing in for
		// the return from the finished form.
		shadowOf(tabs).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// With no quote link on the server yet no browser may start; an alert with the no-quote
		// title must show instead.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertEquals(app.getString(R.string.dialog_home_no_quote_url_title), alertTitle(tabs));

		// The current time as id makes this journey newer than the long one stored above.
		long jid = System.currentTimeMillis();
		JourneyRows.journey(app, jid, 120, 2400, 0.9, 0.5, 0.5, "Short");
		// The backend gets a drive for this device and journey, then the retrieve service is
		// queued and run, so the reply with the quote link is handled before the button is
		// pressed.
		FriendsHost.drive(DeviceStorage.getDeviceId(app), jid, 20);
		ServiceRetrieveJourney.enqueue(app, null, jid, true);
		AppHost.runStartedServices();
		tabs.findViewById(R.id.fragment_home_quote_button).performClick();
		Intent page = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The link is expected under the test backend's own base URL, so it is built from
		// getBaseUrl rather than written out.
		assertEquals(AppHost.backend.getBaseUrl() + "/quote/1", page.getDataString());
	}

	/**
	 * Returns the title of the first AlertDialogFragment that has a view; viewless ones are
	 * skipped, and null comes back when none shows, which fails the equality check.
	 */
	private static String alertTitle(ActivityMainTabs tabs) {
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (f instanceof AlertDialogFragment && f.getView() != null) {
				return ((TextView) f.getView().findViewById(ViewIds.wdialogalert_title)).getText().toString();
			}
		}
		return null;
	}
}
