/*
 * Robolectric test of the contacts screen. setUp opens the main tabs on the more tab and taps the
 * contacts row. It checks that this starts ActivityContacts, then builds that activity from the
 * same intent. check taps each listed view and compares the action and data of the activity it
 * starts. Phone rows are expected to dial a number from resources, link rows to view a URL from
 * resources, and the close area to finish the activity.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more tab opens the contacts, whose rows dial their numbers or open their links. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private ActivityContacts contacts;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		ActivityMainTabs tabs = FriendsHost.mainTabs(RuntimeEnvironment.getApplication(), "tab_more");
		tabs.findViewById(R.id.fragment_more_layout_contacts).performClick();
		// The tab's click only records the intent; the activity is built from it below, as the
		// system would start it.
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ActivityContacts.class.getName(), intent.getComponent().getClassName());
		contacts = Robolectric.buildActivity(ActivityContacts.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** Each view opens the given action on the data: "tel:" and the number, or the link. */
	private void check(String action, String data, int... views) {
		for (int id : views) {
			contacts.findViewById(id).performClick();
			// getNextStartedActivity removes the intent it returns, so each view is matched
			// against the intent its own tap started.
			Intent intent = shadowOf(contacts).getNextStartedActivity();
			assertEquals(action, intent.getAction());
			assertEquals(data, intent.getDataString());
		}
	}

	@Test
	public void rowsDialOrOpenTheirLinks() {
		// Each phone row has three tappable views (text, ext and button), and every one of them
		// must dial the same number.
		check(Intent.ACTION_DIAL, "tel:" + contacts.getString(R.string.fragment_contact_phone_claims),
				R.id.fragment_contacts_txt_callus, R.id.fragment_contacts_ext_callus, R.id.fragment_contacts_btn_callus);
		check(Intent.ACTION_DIAL, "tel:" + contacts.getString(R.string.fragment_contact_phone_autoglass),
				R.id.fragment_contacts_txt_windscreen, R.id.fragment_contacts_ext_windscreen, R.id.fragment_contacts_btn_windscreen);
		// Link rows open their URL string with ACTION_VIEW; some rows offer two views and others
		// three.
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_mypolicy),
				R.id.fragment_contacts_txt_access, R.id.fragment_contacts_btn_access);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_accident),
				R.id.fragment_contacts_txt_accident, R.id.fragment_contacts_ext_accident, R.id.fragment_contacts_btn_accident);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_autoglass),
				R.id.fragment_contacts_txt_windscreen_online, R.id.fragment_contacts_btn_windscreen_online);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_pet),
				R.id.fragment_contacts_txt_pet, R.id.fragment_contacts_btn_pet);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_travel),
				R.id.fragment_contacts_txt_travel, R.id.fragment_contacts_btn_travel);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_life),
				R.id.fragment_contacts_txt_life, R.id.fragment_contacts_btn_life);
		check(Intent.ACTION_VIEW, contacts.getString(R.string.fragment_contact_links_url_home),
				R.id.fragment_contacts_txt_home, R.id.fragment_contacts_btn_home);
		// The close area is expected to finish the screen, not start another.
		contacts.findViewById(R.id.fragment_contacts_close_layout).performClick();
		assertTrue(contacts.isFinishing());
	}
}
