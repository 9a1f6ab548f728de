/*
 * Drives HandlerVulcanSession from a Host activity whose listener callbacks append short names to
 * calls, so each step can read back which callback fired. setUp registers a user, waits for the
 * synced callback and clears the list, so every test starts from a registered user with no pending
 * callbacks. Login and logout complete once the main looper is idled. Registration, password reset
 * and profile update are instead awaited with AppHost.waitUntil.
 */
package com.talvaria.android.vulcan.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talvaria.android.AppHost;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login with the right and a wrong password, logout and password reset. No screen of the
 * app calls them yet, so a plain host activity drives HandlerVulcanSession as its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/** Host activity that records the session's callbacks. */
	public static class Host extends Activity implements HandlerVulcanSessionListener {
		/**
		 * Callback names in arrival order; login() and the logout check remove entries from the
		 * front.
		 */
		final List<String> calls = new ArrayList<String>();
		public void onUserSynced() { calls.add("synced"); }
		public void onDuplicateNickname() { calls.add("duplicate"); }
		public void onUserSyncError() { calls.add("syncError"); }
		public void onLoginSucceeded() { calls.add("login"); }
		public void onLoginFailed() { calls.add("loginFailed"); }
		public void onLogoutSucceeded() { calls.add("logout"); }
		public void onLogoutFailed() { calls.add("logoutFailed"); }
	}

	private Host host;
	private HandlerVulcanSession session;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		host = Robolectric.buildActivity(Host.class).setup().get();
		session = new HandlerVulcanSession(host);
		session.registerUser("Ann", "Lee", "ann@example.com", "AB12CDE", "secret", 0, 1);
		AppHost.waitUntil(() -> host.calls.contains("synced"));
		// Clearing drops the registration's callbacks so the first removal in a test is that
		// test's own.
		host.calls.clear();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private String login(String password) {
		session.login("ann@example.com", password, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Removes the oldest callback, so each call checks exactly the one its login caused; an
		// empty list throws.
		return host.calls.remove(0);
	}

	@Test
	public void loginLogoutAndPasswordReset() throws Exception {
		assertEquals("loginFailed", login("wrong"));
		assertEquals("login", login("secret"));
		assertTrue(UserDataHelper.isLoggedIn(host));

		session.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("logout", host.calls.remove(0));
		assertFalse(UserDataHelper.isLoggedIn(host));

		List<Integer> results = new ArrayList<Integer>();
		// Handler() binds to the calling thread's looper, so the result codes are delivered on it.
		TalvariaResultReceiver receiver = new TalvariaResultReceiver(new Handler());
		receiver.setListener((code, data) -> results.add(code));
		UserDataHelper.startPasswordReset(host, receiver);
		AppHost.waitUntil(() -> results.contains(ServiceResetPassword.RESULT_PASSWORD_RESET));
		// The reset stores a new password for user 1 on the backend under pw, and the login below
		// uses it.
		String newPassword = AppHost.backend.getUser(1).getString("pw");
		// After the reset, the old password is refused.
		assertEquals("loginFailed", login("secret"));
		assertEquals("login", login(newPassword));
	}

	@Test
	public void localProfileUpdateKeepsTheRenewalMonth() throws Exception {
		// Registration chose renewal month 1, which the backend holds as rm 2.
		assertEquals("2", AppHost.backend.getUser(1).getString("rm"));
		// Only the first name is given; the fields passed as null keep their values, so rm still
		// reads 2 after the sync.
		session.updateLocalUser("Annie", null, null, null, null);
		AppHost.waitUntil(() -> host.calls.contains("synced"));
		assertEquals("Annie", AppHost.backend.getUser(1).getString("fn"));
		assertEquals("2", AppHost.backend.getUser(1).getString("rm"));
	}
}
