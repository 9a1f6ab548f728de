/*
 * Builds three server users before each test: Ann signs up on this device, Bob and Ann become
 * friends through a request and answer, and Carl stays a stranger; drive calls record journeys for
 * each device before the main tabs open on the leagues tab. The tests then read the league stats
 * panel, the friends list before any sync and after one, and the friends league table stored
 * through the content provider. Helpers read a view's text, join a friends row into rank, name and
 * score, and compute the contrast ratio used to check that the user's own row stays readable.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.league.LeagueServiceLauncher;
import com.talvaria.android.vulcan.sqlite.ProviderGlobalLeagues;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * League stats, the friends league table and the friends list, for Ann (this device,
 * 75%) with friend Bob (50%, speeding) and Carl (87.5%, not a friend), all three in Kent.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguesTest {

	private Application app;
	private ActivityMainTabs activity;
	private int me;
	private int carl;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		me = FriendsHost.signUp(app, "Ann", "ann@example.com", "ann");
		int bob = FriendsHost.otherUser("dev-bob", "Bob", "bob");
		carl = FriendsHost.otherUser("dev-carl", "Carl", "carl");
		// Bob requests Ann by nickname and Ann answers with a set to 1, which must make them
		// friends, as the list and table below expect.
		FriendsHost.post("friend/requestfriend", new JSONObject().put("uid", bob).put("fnm", "ann"));
		FriendsHost.post("friend/respondtofriendship", new JSONObject().put("uid", me).put("ruid", bob).put("a", 1));
		FriendsHost.drive(DeviceStorage.getDeviceId(app), 1, 20);
		FriendsHost.drive("dev-bob", 1, 40);
		FriendsHost.drive("dev-carl", 1, 20);
		FriendsHost.drive("dev-carl", 2, 20);
		activity = FriendsHost.mainTabs(app, "tab_leagues");
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The tab opened before its stats arrived: the panel shows them without being opened again. */
	@Test
	public void leagueStatsShowTheRanksOnTheLeaguesTab() throws Exception {
		// The stats arrive after the tab opens, so the national rank is waited for; the other
		// fields are read once it shows. The 71% average is (0.75 + 0.5 + 0.875) / 3 = 0.708
		// rounded.
		AppHost.waitUntil(() -> text(R.id.fragment_leagues_lifetime_score_national).equals("2/3"));
		assertEquals("2/3", text(R.id.fragment_leagues_lifetime_score_county));
		assertEquals("1/2", text(R.id.fragment_leagues_lifetime_score_buddy));
		assertEquals("71%", text(R.id.fragment_leagues_lifetime_score_nationalavg));
	}

	/**
	 * Carl became a friend since the last sync: the list shows the stored friends, then the sync the
	 * friends tab starts, with the user's own row readable.
	 */
	@Test
	public void friendsListRanksTheUserWithFriendsByScore() throws Exception {
		// Running the services the tab already started first means the stored friends date from
		// before Carl joins, so the list opens with Ann and Bob only.
		AppHost.runStartedServices();
		FriendsHost.post("friend/requestfriend", new JSONObject().put("uid", carl).put("fnm", "ann"));
		FriendsHost.post("friend/respondtofriendship", new JSONObject().put("uid", me).put("ruid", carl).put("a", 1));
		activity.findViewById(R.id.fragment_league_segmented_friends).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup list = activity.findViewById(R.id.fragment_friends_listview);
		assertEquals(2, list.getChildCount());
		// Carl's row appears only after the sync the friends tab starts has stored him.
		AppHost.waitUntil(() -> list.getChildCount() == 3);
		// Rows rank by score, with Carl's 0.875 shown rounded up as 88%.
		assertEquals("1 carl 88%", row(list.getChildAt(0)));
		assertEquals("2 ann 75%", row(list.getChildAt(1)));
		assertEquals("3 bob 50%", row(list.getChildAt(2)));

		android.view.View own = list.getChildAt(1);
		// The user's own row is at index 1; the cast needs its background to be a plain
		// ColorDrawable.
		int background = ((ColorDrawable) own.findViewById(R.id.listitem_friends_layout).getBackground()).getColor();
		int text = ((TextView) own.findViewById(R.id.listitem_friends_name)).getCurrentTextColor();
		// 4.5 is the WCAG minimum contrast for normal text.
		assertTrue(contrast(text, background) >= 4.5);
	}

	/** Before the first friends sync not even the user's own row is stored: the no-friends panel shows until it arrives. */
	@Test
	public void friendsListBeforeAnySyncShowsTheNoFriendsPanel() throws Exception {
		activity.findViewById(R.id.fragment_league_segmented_friends).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View list = activity.findViewById(R.id.fragment_friends_listview);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_friends_no_friends_layout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The list turns visible once the sync stores at least the user's own row.
		AppHost.waitUntil(() -> list.getVisibility() == View.VISIBLE);
	}

	/** WCAG contrast ratio of two opaque colours. */
	private static double contrast(int a, int b) {
		// Adding 0.05 keeps the ratio finite for black: white on black gives 1.05 / 0.05 = 21.
		double la = Color.luminance(a) + 0.05;
		double lb = Color.luminance(b) + 0.05;
		return Math.max(la, lb) / Math.min(la, lb);
	}

	@Test
	public void friendsLeagueTableIsStoredInRankOrder() throws Exception {
		LeagueServiceLauncher.startGlobalLeagueTable(app);
		AppHost.runStartedServices();
		StringBuilder table = new StringBuilder();
		// Rows are appended in the order the provider returns them, so the expected string also
		// pins the stored rank order; Carl is absent as he is no friend in this test.
		try (Cursor c = app.getContentResolver().query(ProviderGlobalLeagues.URI_GLOBAL_LEAGUES_ALL, null, null, null, null)) {
			while (c.moveToNext()) {
				table.append(c.getInt(c.getColumnIndex("global_league_friend_ranking"))).append(' ')
						.append(c.getString(c.getColumnIndex("global_league_friend_name"))).append(' ')
						.append(c.getDouble(c.getColumnIndex("global_league_friend_score"))).append(';');
			}
		}
		// The table stores scores as fractions, 0.75 and 0.5, where the list shows percentages.
		assertEquals("1 ann 0.75;2 bob 0.5;", table.toString());
	}

	private String text(int id) {
		TextView view = activity.findViewById(id);
		// A missing view reads as empty, so the wait above keeps checking instead of throwing
		// before the panel exists.
		return view == null ? "" : view.getText().toString();
	}

	private static String row(android.view.View row) {
		// Joins rank, name and score with single spaces, e.g. "2 ann 75%".
		return ((TextView) row.findViewById(R.id.listitem_friends_count)).getText() + " "
				+ ((TextView) row.findViewById(R.id.listitem_friends_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.listitem_friends_score)).getText();
	}
}
