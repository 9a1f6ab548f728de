/*
 * Tests the tutorial reached from the more tab of ActivityMainTabs. Tapping the tutorial row must
 * start ActivityTutorial, which is then built from that intent. The test moves its ViewPager and
 * checks that exactly one dot marks the current page. Finally the close button must finish the
 * activity. Dot state is read from the resource each dot's drawable was created from, so the check
 * follows the image the code set.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more tab opens the tutorial, paged forward and back with its dots following, then closed. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The dot drawn selected, checked against the drawable resource each dot was made from. */
	private static int selectedDot(LinearLayout dots) {
		// -1 means no selected dot has been seen yet; it is also returned if none is found.
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (res == R.drawable.shape_menu_breadcrumb_selected) {
				// A second selected dot fails here, so the result is the one selected index.
				assertEquals(-1, selected);
				selected = i;
			} else {
				// Every other dot must use the default shape; any third drawable fails the test.
				assertEquals(R.drawable.shape_menu_breadcrumb_default, res);
			}
		}
		return selected;
	}

	@Test
	public void pagesForwardAndBackThenCloses() throws Exception {
		ActivityMainTabs tabs = FriendsHost.mainTabs(RuntimeEnvironment.getApplication(), "tab_more");
		tabs.findViewById(R.id.fragment_more_layout_tutorial).performClick();
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ActivityTutorial.class.getName(), intent.getComponent().getClassName());
		ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class, intent).setup().get();

		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.fragment_tutorial_viewpager);
		LinearLayout dots = (LinearLayout) tutorial.findViewById(R.id.fragment_tutorial_dots);
		assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
		assertEquals(0, selectedDot(dots));
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		// Paging from 0 through 1 to 2 must leave only the third dot selected, so the dot for page
		// 1 must be cleared again on the second change.
		assertEquals(2, selectedDot(dots));
		pager.setCurrentItem(1);
		assertEquals(1, selectedDot(dots));
		tutorial.findViewById(R.id.fragment_tutorial_close).performClick();
		assertTrue(tutorial.isFinishing());
	}
}
