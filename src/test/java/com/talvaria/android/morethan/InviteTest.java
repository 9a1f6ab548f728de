/*
 * Tests the invitation screen against the test backend. Before each test Ann signs up on this
 * device, Bob exists as another user and the screen is built fresh. Sending Bob's nickname must
 * finish the screen, set the friends-requested preference and leave Ann as Bob's only pending
 * friend on the server. An unknown nickname must keep the screen open and show the server's
 * message in an alert.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.wunelliui.ViewIds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting a friend by nickname sends a friend request that reaches the friend's list. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	private Application app;
	private ActivityInvitation activity;
	/**
	 * Server user ids from the sign-up helpers, used to query friend lists and match the pending
	 * entry.
	 */
	private int me, bob;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		me = FriendsHost.signUp(app, "Ann", "ann@example.com", "ann");
		bob = FriendsHost.otherUser("dev-bob", "Bob", "bob");
		activity = Robolectric.buildActivity(ActivityInvitation.class).setup().get();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void inviteByNicknameReachesTheFriendsRequests() throws Exception {
		send("bob");
		assertTrue(activity.isFinishing());
		assertTrue(app.getSharedPreferences(app.getString(R.string.app_preferences), Context.MODE_PRIVATE)
				.getBoolean(app.getString(R.string.app_preferences_friends_requested), false));
		// The server is asked for Bob's friends, not Ann's, since the request must show on the
		// receiving side.
		JSONArray pending = FriendsHost.post("friend/getfriends", new JSONObject().put("uid", bob)).getJSONArray("pendingfriends");
		assertEquals(1, pending.length());
		assertEquals(me, pending.getJSONObject(0).getInt("uid"));
	}

	@Test
	public void unknownNicknameShowsTheServersMessageAndStays() throws Exception {
		send("nobody");
		assertFalse(activity.isFinishing());
		// Index 1 picks the alert, so another fragment must already sit ahead of it in the
		// manager's list.
		DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
		assertEquals("No such user", ((TextView) alert.getView().findViewById(ViewIds.wdialogalert_messge)).getText().toString());
	}

	private void send(String nickname) {
		((EditText) activity.findViewById(R.id.fragment_invite_nickname)).setText(nickname);
		activity.findViewById(R.id.fragment_invite_btn_send).performClick();
		// Draining the main looper runs the work the click posted before the caller checks the
		// outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
