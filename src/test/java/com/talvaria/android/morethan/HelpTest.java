/*
 * Drives the help screen under Robolectric. A click on the more tab's help row must start
 * ActivityHelp, and the test builds that screen from the very intent the click started. Each of
 * the four help rows is then clicked in turn. The lightbox built from each started intent must
 * carry the row's text as its title and load the matching bundled HTML page, which must exist
 * among the assets. Closing each lightbox, and at the end the help screen, must finish it.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more tab opens help, whose rows show their bundled pages in the lightbox. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void helpRowsOpenTheirPagesInTheLightbox() throws Exception {
		ActivityMainTabs tabs = FriendsHost.mainTabs(RuntimeEnvironment.getApplication(), "tab_more");
		tabs.findViewById(R.id.fragment_more_layout_help).performClick();
		// getNextStartedActivity takes the oldest intent still queued, so it is read straight
		// after the click to pair it with that click.
		Intent help = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ActivityHelp.class.getName(), help.getComponent().getClassName());
		// Building from the started intent rather than a new one gives the help screen whatever
		// extras the tab put on it.
		ActivityHelp helpActivity = Robolectric.buildActivity(ActivityHelp.class, help).setup().get();

		// rows and pages are parallel arrays: index i pairs a row id with the page it must load,
		// e.g. index 1 pairs the terms row with html/terms.htm.
		int[] rows = {R.id.activity_help_aboutus_layout, R.id.activity_help_terms_layout,
				R.id.activity_help_privacy_layout, R.id.activity_help_faqs_layout};
		String[] pages = {"aboutus", "terms", "privacy", "faqs"};
		for (int i = 0; i < rows.length; i++) {
			TextView row = (TextView) helpActivity.findViewById(rows[i]);
			row.performClick();
			Intent page = shadowOf(helpActivity).getNextStartedActivity();
			assertEquals(ActivityLightbox.class.getName(), page.getComponent().getClassName());
			ActivityLightbox lightbox = Robolectric.buildActivity(ActivityLightbox.class, page).setup().get();
			assertEquals(row.getText().toString(), ((TextView) lightbox.findViewById(
					R.id.fragment_lightbox_text_title_textview)).getText().toString());
			String url = shadowOf((WebView) lightbox.findViewById(R.id.fragment_lightbox_text_body_webview)).getLastLoadedUrl();
			assertEquals("file:///android_asset/html/" + pages[i] + ".htm", url);
			lightbox.getAssets().open(url.substring("file:///android_asset/".length())).close();
			lightbox.findViewById(R.id.fragment_lightbox_text_close_layout).performClick();
			assertTrue(lightbox.isFinishing());
		}
		// After all four pages the help screen's own close view must finish it too.
		helpActivity.findViewById(R.id.fragment_help_close).performClick();
		assertTrue(helpActivity.isFinishing());
	}
}
