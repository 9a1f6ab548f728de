/*
 * Runs the add, list and remove registration services against the backend held by AppHost. After
 * each step it checks the policy state that PolicyManager reports. Each step starts a service,
 * runs it with runStartedServices, and then reads the result codes the receiver has stored.
 */
package com.talvaria.android.vulcan.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A policy registration is added, its devices listed, and the device removed again. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	private Application app;
	/**
	 * Keyed by result code, so only whether a code arrived and its latest bundle survive.
	 */
	private final Map<Integer, Bundle> results = Collections.synchronizedMap(new HashMap<Integer, Bundle>());
	private final TalvariaResultReceiver receiver = new TalvariaResultReceiver(null);

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		receiver.setListener((code, data) -> results.put(code, data));
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void registrationIsAddedListedAndRemoved() throws Exception {
		// Contact values the backend returns with the registration: ihe ends up as the first
		// incident contact and ihn as the second.
		AppHost.backend.policyContacts.put("ihe", "claims@example.com");
		AppHost.backend.policyContacts.put("ihn", "0800 000 0003");
		PolicyManager.startAddRegistration(app, receiver, "POL-123", "AB12 CDE", "Ms", "Ann", "Lee", "F", "AB1 2CD");
		AppHost.runStartedServices();
		assertTrue(results.containsKey(ServiceAddRegistration.RESULT_REGISTRATION_OK));
		// Adding the registration switches the app into elevated user mode and stores the policy
		// number.
		assertTrue(PolicyManager.isElevatedUserMode(app));
		assertEquals("POL-123", PolicyManager.getPolicyDetails(app).get("user_policy"));
		assertEquals("claims@example.com", PolicyManager.getIncidentContacts(app).first);
		assertEquals("0800 000 0003", PolicyManager.getIncidentContacts(app).second);

		PolicyManager.retrieveRegisteredDevices(app, receiver);
		AppHost.runStartedServices();
		ArrayList<RegisteredDevice> devices = results.get(ServiceRetrieveRegisteredDevices.RESULT_DEVICE_LIST_OK)
				.getParcelableArrayList(ServiceRetrieveRegisteredDevices.EXTRA_DEVICE_LIST);
		// The backend lists only this device, under the id DeviceStorage holds.
		assertEquals(1, devices.size());
		assertEquals(DeviceStorage.getDeviceId(app), devices.get(0).getDeviceId());

		PolicyManager.startRemoveRegistration(app, receiver, devices.get(0));
		AppHost.runStartedServices();
		assertTrue(results.containsKey(ServiceRemoveRegistration.RESULT_DEREGISTER_OK));
		assertFalse(PolicyManager.isElevatedUserMode(app));
		assertEquals("0", PolicyManager.getPolicyDetails(app).get("registered"));
		// Cleared so the list result from before removal cannot stand in for a new one. After
		// removal, no list-OK code arrives.
		results.clear();
		PolicyManager.retrieveRegisteredDevices(app, receiver);
		AppHost.runStartedServices();
		assertFalse(results.containsKey(ServiceRetrieveRegisteredDevices.RESULT_DEVICE_LIST_OK));
	}
}
