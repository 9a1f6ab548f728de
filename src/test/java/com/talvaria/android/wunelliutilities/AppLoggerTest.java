/*
 * A single Robolectric test: emailLogFile starts an activity whose intent carries the mail intent
 * under EXTRA_INTENT, and the test checks its action, recipient and attachment.
 */
package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The log file goes out by mail as an attachment, to the address given. */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

	@Test
	public void logFileIsMailedAsAnAttachment() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppLogger.emailLogFile(activity, "support@example.com", "Log", "See attached");
		// The send intent is nested in the started intent's EXTRA_INTENT, so it is unwrapped
		// first.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The attachment URI ends in the log file's name.
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/vulcan_log.backup"));
	}
}
