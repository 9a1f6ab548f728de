/*
 * Robolectric tests of the Pelleren SDK against the PellerenServer that AppHost starts. They cover
 * the launch registration, crashes saved while the server cannot be reached and sent on a later
 * start, the feedback form reporting to its listener, and the update check with its APK download.
 * setUp starts the host and tearDown stops it. pointAt rewrites the SDK's server_url preference,
 * which lets a test switch between the working server and the "/down" path, where the tests expect
 * sending to fail.
 */
package com.pelleren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.PellerenServer;

import com.pelleren.internal.SdkException;
import com.pelleren.listener.FeedbackListener;
import com.talvaria.android.AppHost;
import com.talvaria.android.morethan.ActivityDefault;
import com.talvaria.android.wunelliutilities.AppUtils;
import com.talvaria.android.wunelliutilities.StringIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PellerenTest {

	private Application app;
	private PellerenServer server;
	/** Crashes the SDK hands on to the handler it found installed. */
	private final List<Throwable> passedOn = new ArrayList<Throwable>();

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		server = AppHost.pelleren;
		// Set after AppHost.start has saved the JVM's own handler, so stop restores that one and
		// not this recorder; set before the SDK is initialised, so this is the handler the SDK
		// finds.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private void pointAt(String url) {
		// Same preference file and key that AppHost.start fills, so the SDK's next request goes to
		// url.
		app.getSharedPreferences("pelleren", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
	}

	private ActivityDefault launch() {
		// setup drives the activity through create, start and resume, so its launch work has run
		// on return.
		return Robolectric.buildActivity(ActivityDefault.class).setup().get();
	}

	@Test
	public void launchConfiguresTheSdk() throws Exception {
		launch();
		// A single launch is expected to register the app with the server once.
		assertEquals(1, server.inits.size());
		assertEquals(app.getPackageName(), server.inits.get(0).getString("app_package"));
		// Robolectric gives each test empty app storage, so every launch here counts as a new
		// install.
		assertTrue(server.inits.get(0).getBoolean("new_install"));
	}

	@Test
	public void crashesSavedWhileUnconfiguredAreSentOnNextStart() throws Exception {
		// Not silent: silent mode ends the process once the crash is handled.
		pointAt(server.getBaseUrl() + "/down");
		// Pointed at "/down", this first start can send nothing, so the crashes below are kept on
		// the device.
		AppUtils.initCrashReporting(app, false);
		for (String message : new String[] {"brake sensor lost", "gyroscope stalled"}) {
			// Each crash runs on its own thread and reaches the default handler chain. join waits
			// for that to finish before the next crash is thrown, which keeps the two in order.
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException(message);
			});
			crashing.start();
			crashing.join();
		}
		// Nothing reached the server while it was pointed at "/down".
		assertTrue(server.crashes.isEmpty());
		// After handling it, the SDK hands the first crash on to the recorder installed in setUp.
		assertEquals("brake sensor lost", passedOn.get(0).getMessage());

		pointAt(server.getBaseUrl());
		// Clearing the singleton makes the next initCrashReporting build the SDK afresh, as a new
		// process would; that fresh start sends what was saved.
		ReflectionHelpers.setStaticField(PellerenSDK.class, "instance", null);
		AppUtils.initCrashReporting(app, false);
		// Both saved crashes go out together, as one report that holds both messages.
		assertEquals(1, server.crashes.size());
		assertTrue(server.crashes.get(0).contains("IllegalStateException: brake sensor lost"));
		assertTrue(server.crashes.get(0).contains("IllegalStateException: gyroscope stalled"));
	}

	@Test
	public void feedbackFormTellsListenerSentAndFailed() throws Exception {
		ActivityDefault activity = launch();
		// Uses the key from resources, which AppHost also gave to PellerenServer.
		PellerenSDK sdk = PellerenSDK.getInstance(activity, app.getString(StringIds.pelleren_key));
		final List<String> heard = new ArrayList<String>();
		FeedbackListener listener = new FeedbackListener() {
			@Override
			public void onFeedbackSent() {
				heard.add("sent");
			}

			@Override
			public void onFeedbackFailed(SdkException error) {
				heard.add("failed");
			}
		};
		// The first pass targets the working server and the second targets "/down", so the
		// listener should hear "sent" and then "failed".
		for (String url : new String[] {server.getBaseUrl(), server.getBaseUrl() + "/down"}) {
			pointAt(url);
			sdk.openFeedback(activity, listener);
			// The form is the latest dialog shown; its input and send button are found by tag.
			View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) form.findViewWithTag("pelleren_feedback")).setText("Score fell after a calm drive");
			form.findViewWithTag("pelleren_send").performClick();
			// Runs the queued main-thread work, so the listener has been called before the next
			// pass opens a new form.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("sent", "failed"), heard);
		// Only the first submission reached the server, and it carries the typed text.
		assertEquals(1, server.feedback.size());
		assertEquals("Score fell after a calm drive", server.feedback.get(0).getString("text"));
	}

	/** Starts the app and asks for updates; the update dialog shown, or null. */
	private AlertDialog checkForUpdates(ActivityDefault activity) {
		PellerenSDK.getInstance(activity, app.getString(StringIds.pelleren_key)).checkForUpdates(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no alert dialog has been shown in this test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateCheckOffersANewerVersionOnly() throws Exception {
		ActivityDefault activity = launch();
		// No update is published yet, so no dialog appears.
		assertNull(checkForUpdates(activity));
		// Publishes version 2 with a one-byte payload; the dialog that follows shows the app
		// counts 2 as newer than itself.
		server.publishUpdate(2, new byte[] {1});
		AlertDialog dialog = checkForUpdates(activity);
		assertTrue(dialog.isShowing());
		assertEquals("Version 2 is available", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void updateButtonDownloadsApkAndOpensInstaller() throws Exception {
		// The bytes are arbitrary; the test only checks that the downloaded file matches them
		// exactly.
		byte[] apk = "PK\3\4 update 2".getBytes("UTF-8");
		server.publishUpdate(2, apk);
		ActivityDefault activity = launch();
		// The positive button starts the download; idling the main looper lets its completion open
		// the installer.
		checkForUpdates(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The installer is the next activity the update's activity started, typed as an Android
		// package archive.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the file named by the intent's data path and compares it byte for byte with what
		// was published.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
