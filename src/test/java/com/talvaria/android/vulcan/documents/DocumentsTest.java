/*
 * Follows one document of type 1 through LocalDocuments: reset to new, store a picked JPEG
 * encrypted, submit it to the backend, then remove it. Each LocalDocuments call queues a service
 * that runs only on AppHost.runStartedServices. That service reports to receiver, whose listener
 * records each result code with its bundle. It also updates the status row that status() reads
 * back. External storage is reported mounted so the external cache directory can hold the stored
 * file.
 */
package com.talvaria.android.vulcan.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A document is stored encrypted, submitted to the backend, then removed. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	private static final int TYPE = 1;
	private Application app;
	/**
	 * Synchronized because the listener may be called on a service thread while the test reads the
	 * map.
	 */
	private final Map<Integer, Bundle> results = Collections.synchronizedMap(new HashMap<Integer, Bundle>());
	/**
	 * With a null handler, results arrive on whichever thread sends them.
	 */
	private final TalvariaResultReceiver receiver = new TalvariaResultReceiver(null);

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		receiver.setListener((code, data) -> results.put(code, data));
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/**
	 * Reads the document_status of the row for TYPE. A missing row fails the assertion instead of
	 * returning a default, and try-with-resources closes the cursor either way.
	 */
	private int status() {
		try (Cursor row = app.getContentResolver().query(ProviderPolicies.DOCUMENTS_URI, null,
				"document_type = ?", new String[] {String.valueOf(TYPE)}, null)) {
			assertTrue(row.moveToFirst());
			return row.getInt(row.getColumnIndex("document_status"));
		}
	}

	@Test
	public void documentIsStoredEncryptedSubmittedAndRemoved() throws Exception {
		File picked = new File(app.getCacheDir(), "licence.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		LocalDocuments.resetDocument(app, TYPE);
		assertEquals(LocalDocuments.STATUS_NEW, status());
		LocalDocuments.storeDocument(app, receiver, TYPE, Uri.fromFile(picked));
		AppHost.runStartedServices();
		assertTrue(results.containsKey(ServiceStoreLocalDocument.RESULT_DOCUMENT_STORED));
		assertEquals(LocalDocuments.STATUS_STORED, status());
		// The stored file sits at Docs/<type>.vDoc under the external cache, here Docs/1.vDoc.
		File stored = new File(app.getExternalCacheDir(), "Docs/" + TYPE + ".vDoc");
		// Only a file encrypted with the app's key decrypts; a plain one gives null.
		byte[] clear = FileCrypto.decryptFileBytes(app, stored, FileCrypto.ALGORITHM_AES);
		assertTrue(clear.length > 0);

		LocalDocuments.submitDocument(app, receiver, TYPE);
		AppHost.runStartedServices();
		assertTrue(results.containsKey(ServiceSubmitLocalDocument.RESULT_DOCUMENT_SUBMITTED));
		assertEquals(LocalDocuments.STATUS_SUBMITTED, status());
		// Takes the first document the backend received.
		JSONObject sent = AppHost.backend.getDocuments().get(0);
		assertEquals(TYPE, sent.getInt("dt"));
		// The picked file ends in .jpg but ".jpeg" is sent, so the type sent does not come from
		// the file name.
		assertEquals(".jpeg", sent.getString("ft"));
		// The backend must receive, Base64 encoded, the same bytes that decrypting the stored file
		// gave.
		assertArrayEquals(clear, Base64.decode(sent.getString("dd"), Base64.DEFAULT));

		LocalDocuments.removeDocument(app, receiver, TYPE);
		AppHost.runStartedServices();
		assertTrue(results.containsKey(ServiceRemoveLocalDocument.RESULT_DOCUMENT_REMOVED));
		assertFalse(stored.exists());
		// Removal both deletes the encrypted file and sets the status back to STATUS_NEW.
		assertEquals(LocalDocuments.STATUS_NEW, status());
	}
}
