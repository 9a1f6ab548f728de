/*
 * Checks the history tab against journeys stored straight through JourneyRows. The list must leave
 * out journeys with no distance, put the newest first and format each row's time and distance. A
 * click on a row must start ActivityJourney carrying that journey's id. The detail screen built
 * from that intent is then checked for its feedback text and for how many chevrons of each rating
 * are full. setUp stores a registered user with score 0.5 before each test.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history tab lists the stored journeys, and a row opens that journey's details. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Set in setUp from AppHost.start; JourneyRows writes through it as the context.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		JourneyRows.user(app, 0.5);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** How many of a rating's chevrons are drawn full. */
	private static int fullChevrons(ActivityJourney activity, int id) {
		// Each child of the rating layout is cast to ImageView; a chevron counts as full only when
		// its drawable was made from ic_feedback_chevron_full, so any other resource counts as
		// empty.
		ViewGroup layout = (ViewGroup) activity.findViewById(id);
		int full = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			ImageView chevron = (ImageView) layout.getChildAt(i);
			if (shadowOf(chevron.getDrawable()).getCreatedFromResId() == R.drawable.ic_feedback_chevron_full) {
				full++;
			}
		}
		return full;
	}

	@Test
	public void historyListsJourneysNewestFirstAndOpensOne() throws Exception {
		// Start times are epoch ms: 1425290400000 is 7,200,000 ms, two hours, after 1425283200000,
		// so the second journey is the newest and must be row 0.
		JourneyRows.journey(app, 1425283200000L, 1200, 16093, 0.1, 0.1, 0.1, "Older");
		// 3725 s is 1 h 2 min 5 s and 32187 m is 20.0 miles, shown as "Time: 1h 2m" and "Distance:
		// 20.0 miles"; the doubled backslash stores a literal \n that the detail screen must turn
		// into a line break.
		JourneyRows.journey(app, 1425290400000L, 3725, 32187, 0.85, 0.45, 0.1, "Brake earlier\\nat bends");
		// A journey with no distance is left out.
		JourneyRows.journey(app, 1425294000000L, 30, 0, 0.5, 0.5, 0.5, "Too short");
		ActivityMainTabs tabs = Robolectric.buildActivity(ActivityMainTabs.class).setup().get();
		// Robolectric's TabHost keeps the tab indicators unclickable; a tab is chosen by its tag.
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_history");
		// The list's presence is checked before its count because the tab's fragment may not exist
		// yet; a count of 2 means the zero-distance journey was dropped.
		AppHost.waitUntil(() -> tabs.findViewById(R.id.fragment_journeys_list) != null
				&& ((ListView) tabs.findViewById(R.id.fragment_journeys_list)).getCount() == 2);
		ListView list = (ListView) tabs.findViewById(R.id.fragment_journeys_list);
		// Asking the adapter for row 0 with no convert view builds a row from the data without
		// depending on the list having laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Elm Road to Oak Lane", text(row, R.id.listitem_history_listitem_location_textview));
		assertEquals("Time: 1h 2m", text(row, R.id.listitem_history_listitem_journeytime_textview));
		assertEquals("Distance: 20.0 miles", text(row, R.id.listitem_history_listitem_distance_textview));

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ActivityJourney.class.getName(), next.getComponent().getClassName());
		// The journey_id extra is the journey's start time, the key JourneyRows stored it under.
		assertEquals(1425290400000L, next.getLongExtra("journey_id", 0));
		ActivityJourney journey = Robolectric.buildActivity(ActivityJourney.class, next).setup().get();
		View details = journey.findViewById(android.R.id.content);
		AppHost.waitUntil(() -> text(details, R.id.fragment_journey_feedback_text_textview).length() > 0);
		assertEquals("Brake earlier\nat bends\n\n", text(details, R.id.fragment_journey_feedback_text_textview));
		// The clicked journey's speeding 0.85, smoothness 0.45 and pace 0.1 must give 5, 3 and 1
		// full chevrons.
		assertEquals(5, fullChevrons(journey, R.id.fragment_journey_speed_layout));
		assertEquals(3, fullChevrons(journey, R.id.fragment_journey_smoothness_layout));
		assertEquals(1, fullChevrons(journey, R.id.fragment_journey_pace_layout));
	}
}
