/*
 * Checks that the business flag reaches a journey row only once that journey has been transmitted,
 * and that each request reports back through the result receiver. Both journeys are stored with
 * status 2, only the first is sent, and both then get a business request.
 */
package com.talvaria.android.vulcan.journeys;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceSetBusinessTripTest {

	private Application app;
	private final List<Integer> heard = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private int flag(long jid) {
		Cursor c = app.getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + jid), new String[] {"is_business"}, null, null, null);
		c.moveToFirst();
		int flag = c.getInt(0);
		c.close();
		return flag;
	}

	@Test
	public void flagIsStoredOnlyForAJourneyTheServerHas() throws Exception {
		// Each code the services send is appended to heard in arrival order, which the final
		// assertion relies on.
		TalvariaResultReceiver receiver = new TalvariaResultReceiver(null);
		receiver.setListener((code, data) -> heard.add(code));
		long sent = 1700000000000L, unsent = 1700000500000L;
		ServiceReverseGeocodeTest.recordJourney(app, sent, 2, new double[] {51.5, -0.14, 12}, new double[] {51.51, -0.15, 14});
		ServiceReverseGeocodeTest.recordJourney(app, unsent, 2, new double[] {51.5, -0.14, 12});
		ServiceSendTransmission.startSendingTransmission(app, null, sent, 1);
		AppHost.runStartedServices();

		ServiceSetBusinessTrip.startSetBusinessTrip(app, receiver, sent, true);
		ServiceSetBusinessTrip.startSetBusinessTrip(app, receiver, unsent, true);
		AppHost.runStartedServices();

		assertEquals(1, flag(sent));
		assertEquals(0, flag(unsent));
		// The sent journey yields a business-trip code and then a finished code, and the unsent
		// one only an error, in the order the two requests were started.
		assertEquals(List.of(ServiceSetBusinessTrip.RESULT_BUSINESS_TRIP_CODE, ServiceSetBusinessTrip.RESULT_CODE_FINISHED,
				ServiceSetBusinessTrip.ERROR_RESULT_CODE), heard);
	}
}
