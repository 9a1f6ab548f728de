/*
 * A loopback HttpServer on a free port records the body of the one request HttpUtils.getWithParams
 * sends and answers 200 with no body. The test then checks that the form value arrived URL-encoded
 * as UTF-8.
 */
package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Form values reach the server in UTF-8, as the app's other requests do. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Test
	public void formValuesAreSentAsUtf8() throws Exception {
		AtomicReference<String> body = new AtomicReference<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// A UTF-8 percent-encoded form is pure ASCII, so decoding as US-ASCII keeps it intact,
			// while any raw non-ASCII byte would fail the comparison.
			body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII));
			// A length of -1 tells HttpServer that no response body follows.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			HashMap<String, String> form = new HashMap<>();
			form.put("nickname", "Łukasz");
			HttpUtils.getWithParams(RuntimeEnvironment.getApplication(), "http://localhost:" + server.getAddress().getPort() + "/", form, false);
		} finally {
			// Stopping in finally frees the port even when the request throws.
			server.stop(0);
		}
		// "Ł" is C5 81 in UTF-8, so the expected body is "nickname=%C5%81ukasz".
		assertEquals("nickname=" + URLEncoder.encode("Łukasz", "UTF-8"), body.get());
	}
}
