/*
 * Builds each kind of payload from its data object and compares the JSON values under the short
 * keys with the expected text. The fields helper puts the device id first, which every payload
 * here must carry. It writes "-" for a key the payload leaves out, so an absent field and an empty
 * one can be told apart.
 */
package com.talvaria.android.vulcan.payload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadBuilderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The payload's values under these keys, joined by "|". */
	private String fields(int type, Object data, String... keys) throws Exception {
		JSONObject json = new JSONObject(PayloadBuilder.buildPayload(app, type, data));
		StringBuilder values = new StringBuilder(json.getString("did"));
		for (String key : keys) {
			// getString renders non-string values as text, so 42 reads as "42" and an array as its
			// JSON form.
			values.append('|').append(json.has(key) ? json.getString(key) : "-");
		}
		return values.toString();
	}

	@Test
	public void payloadsCarryTheFieldsTheBackendReads() throws Exception {
		String did = DeviceStorage.getDeviceId(app);
		DeviceStorage.setPhoneName(app, "Ann's phone");
		assertEquals(did + "|Ann \"Jo\"|Lee|1990-01-02|ann@example.com|AB12 CDE|3|annie|Kent", fields(PayloadBuilder.REGISTRATION,
				new Registration(0, "Ann \"Jo\"", "Lee", "1990-01-02", "ann@example.com", "AB12 CDE", 3, 0, "annie", "Kent", 1),
				"fn", "sn", "dob", "em", "vrm", "rm", "nm", "ct"));
		// Empty strings leave their keys out: ct is missing here, where the full registration
		// wrote Kent.
		assertEquals(did + "|9|ann@example.com|-", fields(PayloadBuilder.REGISTRATION_UPDATE,
				new Registration(9, "Ann", "Lee", "", "ann@example.com", "", 0, 0, "", "", 1), "uid", "em", "ct"));
		assertEquals(did + "|9|bob@example.com|Bob", fields(PayloadBuilder.FAMILY_MEMBER, new FamilyMember(9, "bob@example.com", "Bob"), "uid", "fem", "fnm"));
		assertEquals(did + "|[\"a@example.com\",\"b@example.com\"]|-", fields(PayloadBuilder.EMAIL_NICKNAMES,
				new EmailNicknames(9, List.of("a@example.com", "b@example.com"), List.of()), "emails", "nicknames"));
		// A null email list and an empty nickname list both leave their key out.
		assertEquals(did + "|-|[\"zed\"]", fields(PayloadBuilder.EMAIL_NICKNAMES, new EmailNicknames(9, null, List.of("zed")), "emails", "nicknames"));
		// UserRelation's second argument, 9, lands under ruid and its first, 4, under uid. true
		// becomes 1.
		assertEquals(did + "|9|4|1", fields(PayloadBuilder.USER_RELATION, new UserRelation(4, 9, true), "ruid", "uid", "a"));
		assertEquals(did + "|42|3|1|0", fields(PayloadBuilder.TRIP_START,
				new JourneySummary(42, 1700000000000L, 1700000600000L, 3, 0, 0, true, false), "jid", "tct", "astart", "astop"));
		assertEquals(did + "|42|1", fields(PayloadBuilder.BUSINESS_TRIP, new BusinessTripInfo(true, 42), "jid", "btrip"));
		assertEquals(did + "|42", fields(PayloadBuilder.JOURNEY_ID, 42L, "jid"));
		assertEquals(did + "|1", fields(PayloadBuilder.TRANSMISSION_ID, 1, "tid"));
		// dnn comes from the phone name set above, not from the PersonalDetails arguments.
		assertEquals(did + "|POL-1|AB12 CDE|Ann's phone", fields(PayloadBuilder.PERSONAL_DETAILS,
				new PersonalDetails("POL-1", "AB12 CDE", "Ms", "Ann", "Lee", "F", "2"), "pid", "vrm", "dnn"));
		assertEquals(did + "|licence.jpg|ZmlsZQ==", fields(PayloadBuilder.DEVICE_DETAILS, new DeviceDetails(2, "licence.jpg", "ZmlsZQ=="), "ft", "dd"));
	}
}
