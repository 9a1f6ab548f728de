/*
 * Robolectric tests that drive four widgets through their public calls on a freshly built
 * Activity: a sliding menu toggled open and shut, a spinner picking from the dialog it opens, an
 * incident image that asks for, shows and asks to remove a photo, and a text view that shrinks and
 * grows its text. Listener callbacks are appended to the shared events list, and each test checks
 * their order at the end. AppHost is started before every test and stopped after it. The main
 * looper is idled wherever the widgets post work, so animations and photo loading finish before
 * the assertions run.
 */
package com.talvaria.android.wunelliui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaria.android.AppHost;
import com.talvaria.android.wunelliui.widgets.IncidentImageListener;
import com.talvaria.android.wunelliui.widgets.SlidingMenuListener;
import com.talvaria.android.wunelliui.widgets.WAutoResizeTextView;
import com.talvaria.android.wunelliui.widgets.WCustomSpinner;
import com.talvaria.android.wunelliui.widgets.WIncidentImage;
import com.talvaria.android.wunelliui.widgets.WSlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The widgets the app does not use itself, each through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;
	/**
	 * JUnit makes a new instance for each test method, so every test starts with an empty events
	 * list.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		// setup() takes the Activity through create, start and resume, so widgets get a live
		// context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void slidingMenuOpensAndCloses() {
		WSlidingMenu menu = new WSlidingMenu(activity);
		ViewGroup menuContainer = (ViewGroup) menu.findViewById(menu.getMenuContainerID());
		View content = menu.findViewById(menu.getContentContainerID());
		// A 300-pixel-wide child gives the menu container its width, and menuWidth below is
		// derived from it.
		menuContainer.addView(new View(activity), new LinearLayout.LayoutParams(300, 10));
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		menu.setOffSet(20);
		// Expected slide distance is the 300-pixel child less the 20 dp offset in pixels; at
		// density 1.0 that is 300 - 20 = 280.
		int menuWidth = 300 - Math.round(20 * activity.getResources().getDisplayMetrics().density);
		menu.setSlidingMenuListener(new SlidingMenuListener() {
			public void onMenuOpened() { events.add("opened"); }
			public void onMenuClosed() { events.add("closed"); }
			public void onMenuAnimationStart() { events.add("start"); }
		});
		menu.toggle();
		// The menu counts as open as soon as toggle() starts the animation, not only once it ends.
		assertTrue(menu.isOpen() && menu.isAnimating());
		// One second of looper time lets the opening animation finish, which leaves the content
		// scrolled by minus the menu width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-menuWidth, content.getScrollX());
		assertEquals(View.VISIBLE, menuContainer.getVisibility());
		menu.toggle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, content.getScrollX());
		// Once closed, the menu container is left scrolled by the full menu width and hidden, and
		// the content is back at 0.
		assertEquals(menuWidth, menuContainer.getScrollX());
		assertEquals(View.GONE, menuContainer.getVisibility());
		assertFalse(menu.isOpen() || menu.isAnimating());
		// Each toggle fires onMenuAnimationStart before its own opened or closed callback.
		assertEquals(List.of("start", "opened", "start", "closed"), events);
	}

	@Test
	public void customSpinnerPicksFromItsDialog() {
		WCustomSpinner spinner = new WCustomSpinner(activity);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				new String[] {"Car", "Van", "Bike"}));
		spinner.setPrompt("Vehicle");
		// performClick returns true once the click is handled, which opens the picker dialog.
		assertTrue(spinner.performClick());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The prompt is shown as the dialog's custom title view, not as a plain title.
		assertEquals("Vehicle", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
		assertEquals(3, dialog.getListView().getCount());
		// Rows are zero-based, so clicking row 2 selects "Bike" and dismisses the dialog.
		shadowOf(dialog).clickOnItem(2);
		assertEquals("Bike", spinner.getSelectedItem());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void incidentImageAsksForAPhotoShowsItAndAsksToRemoveIt() throws Exception {
		// Storage is marked mounted because the photo file lives under the external cache
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WIncidentImage image = new WIncidentImage(activity);
		image.setIIncidentImageListener(new IncidentImageListener() {
			public void onPhotoLoaded() { events.add("loaded"); }
			public void onPhotoCaptureRequested(int id) { events.add("capture " + id); }
			public void onPhotoRemoveRequested(int id) { events.add("remove " + id); }
		});
		// Id 53 names the file the widget expects, Docs/53.jpeg, and is passed back in both
		// requests.
		image.prepareImageFile(53);
		// With no photo loaded, a click asks for a capture.
		image.performClick();
		// Writes what the camera would: a 40 by 30 JPEG at the path the widget reads.
		try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), "Docs/53.jpeg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		image.loadPhoto();
		// Loading completes on the main looper, and onPhotoLoaded fires only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		// With a photo shown, the caption is hidden and the button is visible.
		assertEquals(View.INVISIBLE, image.findViewById(ViewIds.widget_incidentimage_caption).getVisibility());
		assertEquals(View.VISIBLE, image.findViewById(ViewIds.widget_incidentimage_button).getVisibility());
		// With a photo loaded, a click asks for removal instead of a capture.
		image.performClick();
		assertEquals(View.VISIBLE, image.findViewById(ViewIds.widget_incidentimage_caption).getVisibility());
		assertEquals(List.of("capture 53", "loaded", "remove 53"), events);
	}

	@Test
	public void autoResizeTextShrinksInStepsToFitAndGrowsBack() {
		WAutoResizeTextView text = new WAutoResizeTextView(activity);
		float original = text.getTextSize();
		text.setText("Your journey was scored and your weekly league position has changed");
		// With the second argument at 1 nothing fits, so the size stops at DEFAULT_MIN_TEXT_SIZE;
		// with 10000 everything fits and the size grows back exactly to the original.
		text.resizeText(200, 1);
		assertEquals(WAutoResizeTextView.DEFAULT_MIN_TEXT_SIZE, text.getPaint().getTextSize(), 0);
		text.resizeText(200, 10000);
		assertEquals(original, text.getPaint().getTextSize(), 0);
	}
}
