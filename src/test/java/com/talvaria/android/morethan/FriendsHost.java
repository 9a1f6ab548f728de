package com.talvaria.android.morethan;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.users.UserDataHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Users for the friends, leagues and badges tests: this device's user signs up through the app's
 * user sync; other users are other devices posting to the backend stand-in themselves.
 */
public final class FriendsHost {

	private FriendsHost() {
	}

	/**
	 * Stores the user's details and runs the app's user sync, which registers it (tbyb/adduser);
	 * with a nickname the user joins the league, in Kent.
	 */
	public static int signUp(Context app, String name, String email, String nickname) throws Exception {
		ContentValues values = new ContentValues();
		values.put("first_name", name);
		values.put("email", email);
		values.put("nickname", nickname);
		values.put("county", nickname.isEmpty() ? "" : "Kent");
		app.getContentResolver().update(ProviderUser.userUri, values, null, null);
		UserDataHelper.startUserSync(app, null);
		AppHost.runStartedServices();
		return UserDataHelper.getUserId(app);
	}

	/**
	 * Starts the main tabs on the given tab. The home tab's once-only demo and quote dialogs are
	 * marked shown first, so they do not cover the tab under test.
	 */
	static ActivityMainTabs mainTabs(Context app, String tab) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dad", true).putBoolean("dfad", true).commit();
		ActivityMainTabs activity = Robolectric.buildActivity(ActivityMainTabs.class).setup().get();
		((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Another device's user, with a nickname and county (in the league); returns its uid. */
	static int otherUser(String did, String name, String nickname) throws Exception {
		return post("tbyb/adduser", new JSONObject().put("did", did).put("fn", name).put("em", name + "@example.com")
				.put("nm", nickname).put("ct", "Kent")).getInt("res");
	}

	/** A scored two-minute journey ending now at a steady speed (m/s), sent as the device would. */
	public static void drive(String did, long jid, double speed) throws Exception {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONArray pulses = new JSONArray();
		for (int s = 120; s >= 0; s -= 10) {
			String time = utc.format(new Date(System.currentTimeMillis() - s * 1000L));
			pulses.put(time + "," + time + "," + (51.5 + s * speed / 111000) + ",0.1," + speed);
		}
		post("pulse/send", new JSONObject().put("did", did).put("jid", jid).put("tid", "1").put("pls", pulses));
		post("journey/score", new JSONObject().put("did", did).put("jid", jid));
	}

	/** Posts as another device would, with a service user and key. */
	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.getBaseUrl() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("other:key".getBytes(StandardCharsets.UTF_8)));
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
