/*
 * Tests ActivityRegister in its profile and discount-request layouts against the test backend.
 * setUp stores an email and registration for the local user and runs the user sync, after which
 * the server knows the user as id 1. The test changes the registration through the profile form,
 * then submits the discount form without a name, which must show the name error and start no
 * service. It then submits again with a name. After each successful submit the local store or the
 * server's user record is checked.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.users.UserDataHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile and discount-request forms update the user locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFormTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// A signed-up user, known to the server as user 1.
		ContentValues values = new ContentValues();
		values.put("email", "ann@example.com");
		values.put("vrm", "AB12CDE");
		app.getContentResolver().update(ProviderUser.userUri, values, null, null);
		UserDataHelper.startUserSync(app, null);
		// Running the started services carries out the sync now, so the server holds user 1 before
		// any form opens.
		AppHost.runStartedServices();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private ActivityRegister open(FormLayoutType type) {
		Intent intent = new Intent(app, ActivityRegister.class).putExtra("form_layout_type", type);
		ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class, intent).setup().get();
		// Idling the main looper lets the form run the work its creation posted before any field
		// is touched.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static TextView field(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	private static void submit(ActivityRegister activity) throws Exception {
		activity.findViewById(R.id.fragment_register_btn_submit).performClick();
		// Waits for the form to finish, then requires RESULT_OK with updated_success set true in
		// the result intent.
		AppHost.waitUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("updated_success", false));
	}

	@Test
	public void profileAndDiscountRequestUpdateUser() throws Exception {
		ActivityRegister profile = open(FormLayoutType.PROFILE);
		// The profile form fills its email from the stored user, so the test waits for it before
		// editing the registration.
		AppHost.waitUntil(() -> field(profile, R.id.fragment_register_add_email).getText().length() > 0);
		field(profile, R.id.fragment_register_add_registration).setText("CD34 EFG");
		submit(profile);
		assertEquals("CD34 EFG", UserDataHelper.getVrm(app));
		// The new registration must be stored both on the device and in the server's record of
		// user 1.
		assertEquals("CD34 EFG", AppHost.backend.getUser(1).getString("vrm"));

		ActivityRegister discount = open(FormLayoutType.DISCOUNT_REQUEST);
		field(discount, R.id.fragment_register_add_email).setText("ann@example.com");
		field(discount, R.id.fragment_register_add_registration).setText("CD34 EFG");
		// The discount request also needs a name.
		discount.findViewById(R.id.fragment_register_btn_submit).performClick();
		assertEquals(discount.getString(R.string.fragment_signup_error_null_name),
				field(discount, R.id.fragment_register_error_name).getText().toString());
		// getNextStartedService gives null when nothing was started, so the refused submit sent
		// nothing to the server.
		assertNull(shadowOf(app).getNextStartedService());
		field(discount, R.id.fragment_register_add_name).setText("Ann");
		submit(discount);
		JSONObject user = AppHost.backend.getUser(1);
		// The server keeps the name under fn and the email under em.
		assertEquals("Ann", user.getString("fn"));
		assertEquals("ann@example.com", user.getString("em"));
	}
}
