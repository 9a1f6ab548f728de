/*
 * Robolectric tests of badges: fetching them from the backend, sending one back, and showing them
 * in the badges tab and badge dialog. setUp starts the host and has the server assign badges 10
 * and 13 to this device's id by posting as another client, so at first the app stores none itself.
 * Tests then load them with FetchBadgesTask, send badge 24 by running the service sendBadge
 * starts, and read the server's count back through serverBadges.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.badges.BadgeUtils;
import com.talvaria.android.vulcan.badges.FetchBadgesTask;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.sqlite.ProviderBadges;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Badges fetched from and sent to the server, the badges tab and the badge dialog. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

	private Application app;
	private String did;

	/** The server already holds badges 10 and 13 for this device; the app fetches them. */
	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		did = DeviceStorage.getDeviceId(app);
		for (String badge : new String[] {"10", "13"}) {
			// Posting straight to the backend records the badges on the server only; the app
			// learns of them through the fetch.
			FriendsHost.post("journey/assignbadge", new JSONObject().put("did", did).put("bid", badge));
		}
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void fetchStoresTheServersBadgesAndASentBadgeReachesTheServer() throws Exception {
		List<ArrayList> loaded = new ArrayList<ArrayList>();
		// AppHost makes AsyncTasks run their background part in place. Idling the main looper then
		// delivers the result, so loaded holds one list.
		new FetchBadgesTask(loaded::add).execute(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, loaded.get(0).size());
		assertEquals(2, BadgeUtils.countBadges(app));
		// With both fetched badges stored, the test expects progress to read 100.
		assertEquals(100, BadgeUtils.getBadgeProgressPercent(app));

		// sendBadge only starts a service; runStartedServices runs it, and that service posts
		// badge 24 and marks its row synced.
		BadgeUtils.sendBadge(app, 24, 7L, false, 0);
		AppHost.runStartedServices();
		try (Cursor c = app.getContentResolver().query(ProviderBadges.URI_BADGES_ALL, null, "badge_id = 24", null, null)) {
			assertTrue(c.moveToFirst());
			// badge_synced is 1 only after the service has reached the server.
			assertEquals(1, c.getInt(c.getColumnIndex("badge_synced")));
		}
		// The two badges from setUp plus badge 24.
		assertEquals(3, serverBadges());
	}

	@Test
	public void badgesTabShowsStoredBadgesAndSharingSendsBadge24Once() throws Exception {
		// Without a listener the fetch only stores the badges, which the tab then reads.
		new FetchBadgesTask(null).execute(app);
		// Registers two apps that answer a plain-text ACTION_SEND, so sharing has targets to
		// offer.
		for (String pkg : new String[] {"com.twitter.android", "com.google.android.apps.plus"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Share";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		ActivityMainTabs activity = FriendsHost.mainTabs(app, "tab_badges");
		assertEquals("2", ((TextView) activity.findViewById(R.id.indicator_badge_count)).getText().toString());

		// bdg_c2 is expected to be a badge not yet earned: a locked title and no share button.
		View dialog = open(activity, R.id.fragment_badge_bdg_c2);
		assertEquals(app.getString(R.string.dialog_badge_title_locked), text(dialog, R.id.dialog_badge_tv_youearned));
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_badge_btn_share).getVisibility());
		dialog = open(activity, R.id.fragment_badge_bdg_a1);
		// bdg_a1 shows an earned badge; its share link below carries badgeid=10.
		assertEquals(app.getString(R.string.dialog_badge_title_youearned_single), text(dialog, R.id.dialog_badge_tv_youearned));

		dialog.findViewById(R.id.dialog_badge_btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		String url = app.getString(R.string.badge_share_url) + "?badgeid=10";
		// The chooser's main intent holds the Twitter text followed by the link, while its first
		// extra intent holds the bare link.
		assertEquals(app.getString(R.string.badge_share_twitter_text) + url,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(url, ((Intent) more[0]).getStringExtra(Intent.EXTRA_TEXT));
		// The first share starts one service, which sends a badge; the server then has three.
		assertEquals(1, AppHost.runStartedServices());
		assertEquals(3, serverBadges());
		dialog.findViewById(R.id.dialog_badge_btn_share).performClick();
		// Sharing again starts no service, so the badge is sent only once.
		assertEquals(0, AppHost.runStartedServices());
	}

	/** Taps the badge view and returns the dialog it opens. */
	private static View open(ActivityMainTabs activity, int badge) {
		activity.findViewById(badge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is a child fragment of the badges tab, found under the tag DIALOG_BADGE.
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_badges")
				.getChildFragmentManager().findFragmentByTag("DIALOG_BADGE")).getView();
	}

	private int serverBadges() throws Exception {
		// Counts the badges the server holds for this device, asking as another client would.
		return FriendsHost.post("badges/getall", new JSONObject().put("did", did)).getJSONArray("badges").length();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
