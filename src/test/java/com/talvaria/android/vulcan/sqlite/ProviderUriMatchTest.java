/*
 * Checks the URI matching of ContentProviderVulcan, ProviderPolicies and ProviderDevices through
 * the ContentResolver. count() returns the row count for a URI with an optional selection.
 * refused() appends an unknown segment to a known URI and requires both query and update to throw
 * IllegalArgumentException. The first test inserts, finds and deletes an incident row and a
 * document row. The second shows that the single device row can be read and updated, but insert
 * and delete leave it as it is.
 */
package com.talvaria.android.vulcan.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ContentProviderVulcan, ProviderPolicies and ProviderDevices serve the URIs
 * the policy, incident, document and device code uses, and refuse a path they do not know.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderUriMatchTest {

	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		resolver = AppHost.start().getContentResolver();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private int count(Uri uri, String selection, String... args) {
		try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
			// The cursor is closed by try-with-resources once its count is taken.
			return cursor.getCount();
		}
	}

	/** A path the provider does not know is refused: query and update throw IllegalArgumentException. */
	private void refused(Uri known) {
		// One extra segment after a known path must already fail to match.
		Uri unknown = Uri.withAppendedPath(known, "unknown");
		Runnable[] calls = {() -> resolver.query(unknown, null, null, null, null),
				() -> resolver.update(unknown, new ContentValues(), null, null)};
		for (Runnable call : calls) {
			try {
				call.run();
				// Reached only when the call did not throw; the AssertionError from fail is not an
				// IllegalArgumentException, so the catch below does not hide it.
				fail("accepted " + unknown);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void incidentAndDocumentRowsGoInComeBackAndGo() {
		ContentValues incident = new ContentValues();
		incident.put("inc_name", "Ann Lee");
		incident.put("inc_contact", "07700 900123");
		incident.put("inc__notes", "");
		incident.put("incident_status", 65);
		Uri row = resolver.insert(ContentProviderVulcan.URI_INCIDENT, incident);
		assertEquals("incident", row.getPathSegments().get(0));
		// The new row's _id is the last segment of the URI that insert returned.
		assertEquals(1, count(ContentProviderVulcan.URI_INCIDENT, "_id = ? AND inc_name = ?", row.getLastPathSegment(), "Ann Lee"));
		assertEquals(1, resolver.delete(ContentProviderVulcan.URI_INCIDENT, "_id = ?", new String[] {row.getLastPathSegment()}));
		assertEquals(0, count(ContentProviderVulcan.URI_INCIDENT, "_id = ?", row.getLastPathSegment()));
		refused(ContentProviderVulcan.URI_INCIDENT);

		ContentValues document = new ContentValues();
		document.put("document_type", 2);
		document.put("document_status", 18);
		// Document inserts return DOCUMENTS_URI followed by a slash and the new row id.
		assertTrue(resolver.insert(ProviderPolicies.DOCUMENTS_URI, document).toString().startsWith(ProviderPolicies.DOCUMENTS_URI + "/"));
		assertEquals(1, count(ProviderPolicies.DOCUMENTS_URI, "document_type = ?", "2"));
		assertEquals(1, resolver.delete(ProviderPolicies.DOCUMENTS_URI, "document_type = ?", new String[] {"2"}));
		assertEquals(0, count(ProviderPolicies.DOCUMENTS_URI, null));
		// GET_DETAILS_URI still returns one row after the documents are emptied, so that row does
		// not come from the documents table.
		assertEquals(1, count(ProviderPolicies.GET_DETAILS_URI, null));
		refused(ProviderPolicies.DOCUMENTS_URI);
	}

	@Test
	public void deviceRowIsReadAndUpdatedButNeverInsertedOrDeleted() {
		// One device row exists straight after start, before anything is written.
		assertEquals(1, count(ProviderDevices.URI_DEVICE_ID, null));
		ContentValues name = new ContentValues();
		name.put("phone_name", "Ann's phone");
		assertEquals(1, resolver.update(ProviderDevices.URI_DEVICE_UPDATE_LOCAL, name, null, null));
		try (Cursor cursor = resolver.query(ProviderDevices.URI_DEVICE_GET_DETAILS, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("Ann's phone", cursor.getString(cursor.getColumnIndex("phone_name")));
			// After a local update, device_synced reads 0.
			assertEquals(0, cursor.getInt(cursor.getColumnIndex("device_synced")));
		}
		// Insert on the device URI returns null instead of throwing, and the delete below reports
		// 0 rows; the count after both is still 1.
		assertNull(resolver.insert(ProviderDevices.URI_DEVICE_ID, name));
		assertEquals(0, resolver.delete(ProviderDevices.URI_DEVICE_ID, null, null));
		assertEquals(1, count(ProviderDevices.URI_DEVICE_ID, null));
		refused(ProviderDevices.URI_DEVICE_ID);
	}
}
