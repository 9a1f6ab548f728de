package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home tab shows the user's score and the distance of the stored journeys. */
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
		assertEquals(app.getString(R.string.fragment_home_score_incomplete, "10", "490", 73, "10"), blurb(tabs));

		// A journey saved later reloads the tab: the blurb counts it and one arc is left.
		JourneyRows.journey(app, 1425290400000L, 1200, 32187, 0.9, 0.5, 0.5, "Good");
		String reloaded = app.getString(R.string.fragment_home_score_incomplete, "30", "470", 73, "10");
		AppHost.waitUntil(() -> blurb(tabs).equals(reloaded));
		ViewGroup arcs = (ViewGroup) tabs.findViewById(R.id.fragment_home_score_widget_arc_layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, arcs.getChildCount());
	}

	@Test
	public void discountFollowsScoreTiersOnceTheGoalIsReached() throws Exception {
		JourneyRows.journey(app, 1425283200000L, 36000, 900000, 0.9, 0.5, 0.5, "Long");
		String[] expected = {
				app.getString(R.string.fragment_home_score_complete, 500, 80, "20"),
				app.getString(R.string.fragment_home_score_complete, 500, 79, "10"),
				app.getString(R.string.fragment_home_score_complete, 500, 40, "5"),
				app.getString(R.string.fragment_home_score_complete_poor, 500, 39) };
		double[] scores = {0.80, 0.79, 0.40, 0.39};
		for (int i = 0; i < scores.length; i++) {
			JourneyRows.user(app, scores[i]);
			ActivityMainTabs tabs = openTabs();
			assertEquals(expected[i], blurb(tabs));
			// The discount offer shows on the first visit after the goal only.
			assertEquals(i == 0, tabs.getSupportFragmentManager().findFragmentByTag("tag_dialog_alert_quote") != null);
		}
	}
}
