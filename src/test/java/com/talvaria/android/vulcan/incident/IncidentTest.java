/*
 * Follows an incident report from a picked photo to the backend. The photo is first cached through
 * IncidentManager and its queued service. ServiceIncidentProcessor is then created and bound
 * directly and given a client receiver that records each result code. It is told to upload after
 * the incident location has been set. The upload's services run on AppHost.runStartedServices. The
 * test then checks the result codes, that the processor stopped itself and deleted the cached
 * photo, the fields and photo held by the backend, and the complete status in the incident table.
 */
package com.talvaria.android.vulcan.incident;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** An incident report goes up as details, then its cached photo, then the completion call. */
@RunWith(RobolectricTestRunner.class)
public class IncidentTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void reportSendsDetailsPhotoAndCompletion() throws Exception {
		File picked = new File(app.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The receiver is null, so this storing step reports to no one and the test reads the
		// cached file directly instead.
		IncidentManager.storeIncidentImage(app, null, IncidentManager.IMAGE_TYPE_FIRST, Uri.fromFile(picked));
		AppHost.runStartedServices();
		File cached = new File(app.getExternalCacheDir(), "Docs/53.jpeg");
		// The cached bytes are read now, because the upload deletes the file; they are what the
		// backend must later hold.
		byte[] photo = Files.readAllBytes(cached.toPath());

		// onBind returns an IncidentBinder that hands out the service object, so the calls below
		// go to it directly.
		ServiceIncidentProcessor processor = ((IncidentBinder) Robolectric.buildService(ServiceIncidentProcessor.class)
				.create().get().onBind(null)).getProcessor();
		List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
		TalvariaResultReceiver client = new TalvariaResultReceiver(null);
		client.setListener((code, data) -> codes.add(code));
		processor.setClientReceiver(client);
		// The location is set before startUpload, and the report must carry these lat and lng
		// values.
		IncidentManager.updateIncidentLocation(app, 51.5033, -0.1196);
		// The notes hold a backslash followed by n, which the backend must hold as a real newline,
		// as the notes assertion expects.
		processor.startUpload("com.talvaria.android.morethan.ActivityDefault", "Ann Lee", "07700 900123",
				"Hit from behind\\nat the lights");
		AppHost.runStartedServices();

		assertTrue(codes.contains(ServiceIncidentProcessor.RESULT_IMAGE_SENT));
		assertTrue(codes.contains(ServiceIncidentProcessor.RESULT_FINISHED));
		assertTrue(codes.contains(ServiceIncidentProcessor.RESULT_SUBMITTED));
		assertFalse(codes.contains(ServiceIncidentProcessor.RESULT_FAILED));
		assertFalse(codes.contains(ServiceIncidentProcessor.RESULT_CANCELLED));
		// isStoppedBySelf checks that the processor called stopSelf itself rather than being
		// stopped from outside.
		assertTrue(shadowOf(processor).isStoppedBySelf());
		assertFalse(cached.exists());
		// The backend incident is read under id 1, the same _id as the local incident row checked
		// at the end.
		JSONObject incident = AppHost.backend.getIncident(1);
		assertEquals(DeviceStorage.getDeviceId(app), incident.getString("did"));
		assertEquals("Ann Lee", incident.getString("cn"));
		assertEquals("Hit from behind\nat the lights", incident.getString("notes"));
		assertEquals(51.5033, incident.getDouble("lat"), 1e-9);
		assertEquals(-0.1196, incident.getDouble("lng"), 1e-9);
		// The backend's first photo must decode from Base64 to exactly the bytes cached before
		// upload.
		assertArrayEquals(photo, Base64.decode(incident.getJSONArray("photos").getString(0), Base64.DEFAULT));
		assertTrue(incident.getBoolean("complete"));
		try (Cursor row = app.getContentResolver().query(ContentProviderVulcan.URI_INCIDENT,
				new String[] {"incident_status"}, "_id = 1", null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(IncidentManager.STATUS_COMPLETE, row.getInt(0));
		}
	}
}
