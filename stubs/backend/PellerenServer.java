// Stand-in for the Pelleren server that the com.pelleren SDK talks to (init, crash reports,
// feedback, update config and the update's APK): an HTTP server on 127.0.0.1 that keeps what it
// is sent in memory and answers from it. Requests come as RequestEncoder sends them: a POST of
// the request text to <base>/init|crash|feedback|config, the auth JSON in the X-Pelleren-Auth header.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PellerenServer {
	/** Init requests, crash reports (as sent: crash JSON or a saved plain trace) and feedback entries, oldest first. */
	public final List<JSONObject> inits = new CopyOnWriteArrayList<JSONObject>();
	public final List<String> crashes = new CopyOnWriteArrayList<String>();
	public final List<JSONObject> feedback = new CopyOnWriteArrayList<JSONObject>();
	private final String secretKey;
	private HttpServer server;
	private int updateVersionCode;
	private byte[] updateApk;

	/** Only requests carrying this secret_key are answered. */
	public PellerenServer(String secretKey) {
		this.secretKey = secretKey;
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Offers versionCode to apps below it as an update downloaded from here; apk is its file. */
	public synchronized void publishUpdate(int versionCode, byte[] apk) {
		updateVersionCode = versionCode;
		updateApk = apk;
	}

	private String apkPath() {
		return "/apk/update-" + updateVersionCode + ".apk";
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String auth = exchange.getRequestHeaders().getFirst("X-Pelleren-Auth");
		int status = 200;
		byte[] answer;
		try {
			if (updateApk != null && path.equals(apkPath())) {
				answer = updateApk;
			} else if (!secretKey.equals(new JSONObject(auth != null ? auth : request).optString("secret_key"))) {
				status = 403;
				answer = "{\"error\":\"unknown secret_key\"}".getBytes(StandardCharsets.UTF_8);
			} else {
				JSONObject json = answer(path, request);
				status = json == null ? 404 : 200;
				answer = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 400;
			answer = JSONObject.quote(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private JSONObject answer(String path, String request) throws JSONException {
		JSONObject answer = new JSONObject();
		switch (path) {
		case "/init":
			inits.add(new JSONObject(request));
			return answer.put("installs", inits.size());
		case "/crash":
			crashes.add(request);
			return answer.put("crash_id", crashes.size());
		case "/feedback":
			feedback.add(new JSONObject(request).getJSONObject("feedback"));
			return answer.put("body", new JSONObject().put("message", "Thank you, feedback " + feedback.size() + " received"));
		case "/config":
			boolean update = updateApk != null && updateVersionCode > new JSONObject(request).optInt("app_version_code");
			answer.put("show_update", update);
			if (update) {
				answer.put("update_msg", new JSONObject().put("message_title", "Update available")
						.put("message", "Version " + updateVersionCode + " is available").put("target_url", getBaseUrl() + apkPath())
						.put("update_from_server", true));
			}
			return answer;
		default:
			return null;
		}
	}
}
