/*
 * Checks the social connectors' failure paths from a Host activity that implements
 * FacebookSessionListener and VulcanSessionListener and records each callback by short name. The
 * Facebook test connects and then posts through FacebookSharer. It expects the error callback
 * followed by onUserUpdated. The Twitter test asks TwitterConnector for a request token and
 * expects its callback to get no token and a TwitterException.
 */
package com.talvaria.android.vulcan.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvaria.android.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import twitter4j.TwitterException;

/**
 * What the app does when Facebook opens no session and Twitter cannot be reached: it reports the
 * failure to its listener and leaves the user unconnected. No screen of the app calls them yet, so
 * a plain host activity drives them as their listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/** Host activity that records the app's Facebook callbacks. */
	public static class Host extends Activity implements FacebookSessionListener, VulcanSessionListener {
		final List<String> calls = new ArrayList<String>();
		public void onLoginCancelled() { calls.add("cancelled"); }
		public void onFacebookError() { calls.add("error"); }
		public void onFacebookDisconnected() { calls.add("disconnected"); }
		public void onNewFacebookUser() { calls.add("newUser"); }
		public void onFacebookUserLoggedIn() { calls.add("loggedIn"); }
		public void onEmailMismatch() { calls.add("emailMismatch"); }
		public void onFacebookIdMismatch() { calls.add("idMismatch"); }
		public void onRegistrationComplete() { calls.add("registered"); }
		public void onProfileImageUpdated() { calls.add("image"); }
		public void onProfileImageUpdateFailed() { calls.add("imageFailed"); }
		/**
		 * onUserUpdated is recorded as notShared, and onUserSynced and onUserSyncError as posted
		 * and postFailed, so the list reads as the outcome of a share.
		 */
		public void onUserUpdated() { calls.add("notShared"); }
		public void onUserSynced() { calls.add("posted"); }
		public void onUserSyncError() { calls.add("postFailed"); }
	}

	private Host host;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void facebookFailureIsReportedAndLeavesTheUserUnconnected() {
		new FacebookConnector(host).connectToFacebook();
		FacebookSharer sharer = new FacebookSharer(host);
		// The content has a loopback link and null for its last argument.
		sharer.setContent(new ShareContent("Badge", "caption", "description", "http://127.0.0.1/", null));
		sharer.postToFeed();
		// Both calls report before returning, in this order, and no other callback fires.
		assertEquals("[error, notShared]", host.calls.toString());
		assertFalse(UserDataHelper.isFacebookConnected(host));
	}

	@Test
	public void twitterTokenFailureIsReportedAndLeavesTheUserUnconnected() {
		List<Exception> errors = new ArrayList<Exception>();
		// The callback runs before requestOAuthToken returns, which is why errors can be checked
		// on the very next line.
		new TwitterConnector(host).requestOAuthToken((token, e) -> {
			assertNull(token);
			errors.add(e);
		});
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) instanceof TwitterException);
		assertFalse(UserDataHelper.isTwitterConnected(host));
	}
}
