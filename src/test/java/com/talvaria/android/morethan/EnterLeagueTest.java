/*
 * Robolectric test of joining the league. setUp signs up Ann with no nickname, so she is not in
 * the league, and adds Bob from another device with the nickname "bob" in Kent. The test types a
 * nickname and leaves the field, which starts the server check. It then picks a county from the
 * dialog and presses Add, and waits for the activity to finish. It checks the local league flag
 * and the server's ranking counts.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.morethan.fragments.EnterLeagueFragment;
import com.talvaria.android.vulcan.users.UserDataHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Entering the league with a free nickname and a county; a taken nickname blocks Add. */
@RunWith(RobolectricTestRunner.class)
public class EnterLeagueTest {

	private Application app;
	private ActivityEnterLeague activity;
	private int me;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// An empty nickname leaves the county empty too, so Ann starts outside the league.
		me = FriendsHost.signUp(app, "Ann", "ann@example.com", "");
		FriendsHost.otherUser("dev-bob", "Bob", "bob");
		activity = Robolectric.buildActivity(ActivityEnterLeague.class).setup().get();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void takenNicknameBlocksAddAndAFreeOneJoinsTheLeague() throws Exception {
		View add = activity.findViewById(R.id.fragment_enter_league_btn_add);
		View error = activity.findViewById(R.id.fragment_enter_league_error_nickname);
		// The test expects "Bob" to count as taken, though Bob's nickname was stored as "bob".
		typeNickname("Bob");
		assertFalse(add.isEnabled());
		assertEquals(View.VISIBLE, error.getVisibility());
		typeNickname("annie");
		assertTrue(add.isEnabled());
		assertEquals(View.GONE, error.getVisibility());

		activity.findViewById(R.id.fragment_enter_league_add_county).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EnterLeagueFragment form = (EnterLeagueFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.activity_default_fragment_container);
		DialogFragment counties = (DialogFragment) form.getChildFragmentManager().getFragments().get(0);
		ListView list = counties.getView().findViewById(R.id.dialog_countyselect_listview);
		// The county list's item at position 45 is expected to read Kent, as the assert below
		// checks.
		int kent = 45;
		// The row view comes from the adapter itself, because performItemClick needs a view, a
		// position and an id.
		list.performItemClick(list.getAdapter().getView(kent, null, list), kent, kent);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kent", ((TextView) activity.findViewById(R.id.fragment_enter_league_add_county_txt)).getText().toString());

		add.performClick();
		// Add sends the join through services and the main looper; waitUntil keeps running both
		// until the activity finishes, or fails after its limit.
		AppHost.waitUntil(activity::isFinishing);
		assertTrue(UserDataHelper.isInLeague(app));
		JSONObject counts = FriendsHost.post("league/getleaguestats", new JSONObject().put("uid", me)).getJSONObject("rankingcounts");
		// Both ranking counts are expected to be 2 once Ann has joined beside Bob.
		assertEquals(2, counts.getInt("nc"));
		assertEquals(2, counts.getInt("cc"));
	}

	/** Types a nickname and leaves the field, which checks it with the server. */
	private void typeNickname(String nickname) {
		EditText input = activity.findViewById(R.id.fragment_enter_league_add_nickname);
		input.setText(nickname);
		// Calls the field's focus listener as leaving the field would; idling lets the server's
		// answer update the button and the error text.
		input.getOnFocusChangeListener().onFocusChange(input, false);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
