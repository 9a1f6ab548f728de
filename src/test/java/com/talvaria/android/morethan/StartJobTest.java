/*
 * Tests the first-run path of ActivityDefault. setUp builds the launcher, runs the looper past the
 * splash, and taps agree on the disclaimer so the sign-up form shows. It then clears the services
 * started so far, so each test sees only its own. Tests fill the form through type and pickCounty
 * and press submit. They then check either the next activity and the user stored on device and
 * backend, or the error text shown. The last test leaves a second launcher during the splash and
 * checks the form still follows on return.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.morethan.fragments.RegisterFragment;
import com.talvaria.android.vulcan.users.UserDataHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher takes a new user through the disclaimer and the sign-up form to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	private ActivityDefault activity;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		activity = Robolectric.buildActivity(ActivityDefault.class).setup().get();
		// The splash moves on after a delay; two seconds of looper time bring up the disclaimer
		// whose agree button is clicked next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.findViewById(R.id.fragment_disclaimer_button_agree).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The check in signUpFormRefusesBadFields that no service started relies on this clearing.
		shadowOf(activity.getApplication()).clearStartedServices();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/**
	 * Sets all three fields at once, replacing earlier text, so each call fully defines the form
	 * for the next submit.
	 */
	private void type(String email, String carReg, String nickname) {
		((TextView) activity.findViewById(R.id.fragment_register_add_email)).setText(email);
		((TextView) activity.findViewById(R.id.fragment_register_add_registration)).setText(carReg);
		((TextView) activity.findViewById(R.id.fragment_register_add_nickname)).setText(nickname);
	}

	/** Picks the second county of the picker the county row opens. */
	private void pickCounty() {
		activity.findViewById(R.id.fragment_enter_league_add_county).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container);
		// The county picker is taken as the first child fragment of the form; it must be the only
		// child fragment added at that point.
		DialogFragment counties = (DialogFragment) form.getChildFragmentManager().getFragments().get(0);
		// performItemClick(1) picks the second row, which the sign-up test expects to be stored as
		// the county "Anglesey".
		shadowOf((ListView) counties.getDialog().findViewById(R.id.dialog_countyselect_listview)).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signUpOpensMainTabs() throws Exception {
		type("ann@example.com", "AB12 CDE", "ann");
		pickCounty();
		activity.findViewById(R.id.fragment_register_btn_submit).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
		// take it below.
		AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMainTabs.class.getName(), next.getComponent().getClassName());
		// The user id stored on the device must be the id the backend user is read back with in
		// the next lines.
		assertEquals(1, UserDataHelper.getUserId(activity));
		assertEquals("Anglesey", UserDataHelper.getCounty(activity));
		assertEquals("AB12 CDE", AppHost.backend.getUser(1).getString("vrm"));
		assertEquals("ann", AppHost.backend.getUser(1).getString("nm"));
	}

	/** The server holds the nickname for another user: the form says it is taken and the user stays unregistered. */
	@Test
	public void takenNicknameKeepsTheSignUpForm() throws Exception {
		// Another user already holding the nickname the form will submit is set up before typing.
		FriendsHost.otherUser("dev-bob", "Bob", "bob");
		type("ann@example.com", "AB12 CDE", "bob");
		pickCounty();
		activity.findViewById(R.id.fragment_register_btn_submit).performClick();
		TextView error = (TextView) activity.findViewById(R.id.fragment_register_error_nickname);
		AppHost.waitUntil(() -> error.getVisibility() == View.VISIBLE);

		assertEquals(activity.getString(R.string.fragment_signup_error_inuse_nickname), error.getText().toString());
		// After the taken-nickname error the submit button is left disabled, and no activity is
		// started.
		assertFalse(activity.findViewById(R.id.fragment_register_btn_submit).isEnabled());
		assertFalse(UserDataHelper.isRegistered(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Form rules: email and car registration required and checked; nickname and county go together. */
	@Test
	public void signUpFormRefusesBadFields() throws Exception {
		// Each step fixes the previous error and breaks the next rule: missing email, malformed
		// email, missing registration, registration one character too long, nickname without
		// county, then county without nickname. So each refused call checks which error comes
		// first.
		type("", "AB12 CDE", "");
		refused(R.id.fragment_register_error_email, R.string.fragment_signup_error_null_email);
		type("ann@example", "AB12 CDE", "");
		refused(R.id.fragment_register_error_email, R.string.fragment_signup_error_invalid_email);
		type("ann@example.com", "", "");
		refused(R.id.fragment_register_error_carreg, R.string.fragment_signup_error_null_car_reg);
		type("ann@example.com", "AB12 CDEF", "");
		refused(R.id.fragment_register_error_carreg, R.string.fragment_signup_error_invalid_car_reg);
		type("ann@example.com", "AB12 CDE", "ann");
		refused(R.id.fragment_register_error_county, R.string.fragment_signup_error_null_county);
		type("ann@example.com", "AB12 CDE", "");
		pickCounty();
		refused(R.id.fragment_register_error_nickname, R.string.fragment_signup_error_null_nickname);

		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		assertFalse(UserDataHelper.isRegistered(activity));
	}

	/**
	 * Submits and expects the given error view visible with exactly the given message. Whether a
	 * refused submit registered the user or started a service is checked once, at the end of the
	 * test.
	 */
	private void refused(int errorId, int messageId) {
		activity.findViewById(R.id.fragment_register_btn_submit).performClick();
		TextView error = (TextView) activity.findViewById(errorId);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(activity.getString(messageId), error.getText().toString());
	}

	/** The user leaves during the splash: the next step is still there on coming back. */
	@Test
	public void leavingDuringTheSplashKeepsTheNextStep() {
		// A second launcher, separate from the one setUp took past the disclaimer, so it is still
		// in its splash.
		ActivityController<ActivityDefault> launch = Robolectric.buildActivity(ActivityDefault.class).setup();
		// The activity is stopped with its state saved before the splash delay runs out. That
		// delay then passes while it is stopped, and the register form must still be in the
		// container after restart and resume.
		launch.pause().stop().saveInstanceState(new Bundle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		launch.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(launch.get().getSupportFragmentManager()
				.findFragmentById(R.id.activity_default_fragment_container) instanceof RegisterFragment);
	}
}
