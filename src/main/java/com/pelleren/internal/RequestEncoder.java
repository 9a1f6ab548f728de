/*
 * Wraps four endpoints around one POST routine. That routine resolves the server base URL, writes
 * the body as UTF-8 JSON and parses the whole reply as a single JSON object. Transport errors, any
 * status other than 200 and unparsable replies all come out as SdkException, so callers handle one
 * checked exception type.
 */
package com.pelleren.internal;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the SDK's requests to the Pelleren server and returns its JSON answers. The request is the
 * body and the auth JSON goes in the AUTH_HEADER header. The server's base URL is the SERVER_URL_PREF
 * preference of SdkUtils (DEFAULT_SERVER_URL when unset).
 */
public class RequestEncoder {
	public static final String SERVER_URL_PREF = "server_url";
	static final String DEFAULT_SERVER_URL = "https://api.pelleren.com";
	static final String AUTH_HEADER = "X-Pelleren-Auth";

	public static JSONObject sendInitRequest(String auth, String request) throws SdkException {
		return post("/init", auth, request);
	}

	public static JSONObject sendCrashReport(String auth, String crash) throws SdkException {
		return post("/crash", auth, crash);
	}

	public static JSONObject sendFeedback(String auth, String feedback) throws SdkException {
		return post("/feedback", auth, feedback);
	}

	/**
	 * Passes null for auth, so a config request goes out with no auth header.
	 */
	public static JSONObject requestConfig(String request) throws SdkException {
		return post("/config", null, request);
	}

	private static JSONObject post(String path, String auth, String body) throws SdkException {
		// Reads through SdkUtils.appContext, so an SdkUtils preference call with a Context must
		// have run before any request. getPreference returns "" for an unset key, which selects
		// DEFAULT_SERVER_URL.
		String baseUrl = SdkUtils.getPreference(SdkUtils.appContext, SERVER_URL_PREF);
		HttpURLConnection c = null;
		try {
			// The path is appended straight to the base. For example, the default base plus
			// "/crash" posts to the crash endpoint.
			c = (HttpURLConnection) new URL((TextUtils.isEmpty(baseUrl) ? DEFAULT_SERVER_URL : baseUrl) + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (auth != null) {
				c.setRequestProperty(AUTH_HEADER, auth);
			}
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and waits for the answer. Any code but 200 is a
			// failure, including other 2xx codes.
			int status = c.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new SdkException("server answered " + status);
			}
			InputStream in = c.getInputStream();
			// With the \A delimiter, next() returns the entire stream as one token. An empty body
			// gives "", which JSONObject rejects, so it ends in SdkException.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String answer = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return new JSONObject(answer);
		} catch (IOException e) {
			throw new SdkException("request failed: " + e.getMessage());
		} catch (JSONException e) {
			throw new SdkException("invalid answer: " + e.getMessage());
		} finally {
			// Runs on success and on failure. c is still null only when building the URL or
			// opening the connection threw.
			if (c != null) {
				c.disconnect();
			}
		}
	}
}
