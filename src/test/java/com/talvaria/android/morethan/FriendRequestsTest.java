/*
 * Robolectric test of answering friend requests. setUp signs up Ann. Bob and Carl, users of other
 * devices, each post a request addressed to Ann's email, and the main tabs open on the leagues
 * tab. The test switches to the requests list and accepts Bob. It then declines Carl, and checks
 * the empty-list view and both users' friend lists on the server. answer waits for the list to
 * settle before and after each reply.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.wunelliui.ViewIds;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests from other users reach this user's list, and answers reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

	private ActivityMainTabs activity;
	private int me, bob, carl;

	@Before
	public void setUp() throws Exception {
		Application app = AppHost.start();
		me = FriendsHost.signUp(app, "Ann", "ann@example.com", "");
		bob = FriendsHost.otherUser("dev-bob", "Bob", "bob");
		carl = FriendsHost.otherUser("dev-carl", "Carl", "carl");
		for (int uid : new int[] {bob, carl}) {
			// Posted as the other devices would, so the app only sees the requests when it loads
			// the list.
			FriendsHost.post("friend/requestfriend", new JSONObject().put("uid", uid).put("fem", "ann@example.com").put("fnm", ""));
		}
		activity = FriendsHost.mainTabs(app, "tab_leagues");
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void acceptAndDeclineReachTheServer() throws Exception {
		activity.findViewById(R.id.fragment_league_segmented_requests).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The last argument is the number of rows expected once the request is answered: one left
		// after Bob, none after Carl.
		answer("bob", ViewIds.wdialogconfirm_positive, 1);
		answer("carl", ViewIds.wdialogconfirm_negative, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_requests_no_requests_layout).getVisibility());
		// After accepting, Bob's friend list has Ann at index 1.
		assertEquals(me, FriendsHost.post("friend/getfriends", new JSONObject().put("uid", bob)).getJSONArray("friends").getJSONObject(1).getInt("uid"));
		// Declining leaves Carl's list at one entry, without Ann.
		assertEquals(1, FriendsHost.post("friend/getfriends", new JSONObject().put("uid", carl)).getJSONArray("friends").length());
	}

	/** Taps the request row showing this nickname, answers the confirm dialog, and waits for the list to shrink. */
	private void answer(String nickname, int button, int left) throws Exception {
		ViewGroup list = activity.findViewById(R.id.fragment_requests_listview);
		// Waits until the row being answered is still shown (left + 1 rows), because the list
		// loads through services.
		AppHost.waitUntil(() -> list.getChildCount() == left + 1);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.listitem_requests_nickname)).getText().toString().equals(nickname)) {
				list.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The confirm dialog is a child fragment of the leagues tab, under the tag
		// TAG_CONFIRM_FRIEND.
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("tab_leagues").getChildFragmentManager()
				.findFragmentByTag("TAG_CONFIRM_FRIEND").getView();
		dialog.findViewById(button).performClick();
		// Moves the main looper's clock on two seconds, so work posted with a delay up to then
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The row is gone once the answer has been sent and the list has reloaded.
		AppHost.waitUntil(() -> list.getChildCount() == left);
	}
}
