/*
 * Downloads the current user's accepted and pending friends and replaces the local friends table
 * with them; the work is done in processIntent, which overrides AsyncServiceBase. It posts a type
 * 36 payload carrying the user id to friend/getfriends with the stored credentials. On a "res" of
 * 0 it deletes all rows through ProviderFriends and inserts one row per entry of the "friends" and
 * "pendingfriends" arrays. It then sends a local broadcast with FRIENDS_FINISHED_ACTION and, if
 * either array was stored, signals the ResultReceiver with FRIENDS_RESULT_CODE; the returned
 * boolean reports the same success.
 */
package com.talvaria.android.vulcan.friends;

import android.content.ContentValues;
import android.content.Intent;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderFriends;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGetFriends extends AsyncServiceBase {

	final private static String getFriendsPath = "friend/getfriends";

	/**
	 * Reply keys: each array entry is an object with uid, em and nm, plus an optional score object
	 * holding sc.
	 */
	private static final String RES_KEY = "res",
			FRIENDS_KEY = "friends",
			PENDING_FRIENDS_KEY = "pendingfriends",
			UID_KEY = "uid",
			NICKNAME_KEY = "nm",
			EMAIL_KEY = "em",
			SCORE_KEY = "score",
			SCORE_VALUE_KEY = "sc";

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app process get it,
	 * and it carries no extras.
	 */
	public static final String FRIENDS_FINISHED_ACTION = "tag_service_get_friends_finished";
	/**
	 * Passed to the ResultReceiver with a null Bundle, so receivers can identify the completion
	 * only by this code.
	 */
	public static final int FRIENDS_RESULT_CODE = 38211;

	private static final String SOURCE_TAG = "GET_FRIENDS";
	private static final String TAG = ServiceGetFriends.class.getSimpleName();

	public ServiceGetFriends() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver rr, Intent intent) {

		// Set true once either array has been fully stored; it is returned and also decides
		// whether the ResultReceiver is called.
		boolean success = false;

		Pair<String, String> creds = SettingsStore.getCredentials(this);
		HTTPAuthenticator auth = new HTTPAuthenticator(creds.first, creds.second);

		//Create the payload for the request.
		//This will be different for different services.
		String payload = PayloadBuilder.buildPayload(this, 36, UserDataHelper.getUserId(this));

		// With no network or a blank payload, nothing is requested and the table is left
		// untouched.
		if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
			StreamResult result = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + getFriendsPath, false, false, auth, payload);
			if (result != null && result.getError() == null && result.getStatusCode() == 200){

				//Read the stream.
				JSONObject json = JsonUtils.parseObject(this, StreamUtils.readString(this, result.getStream(), StreamUtils.defaultCharset));

				//Check the Result	
				int code = -1;
				// code stays -1 when the body is not a JSON object, lacks "res" or holds a
				// non-integer "res", which skips every database change below.
				if (json != null && json.has(RES_KEY)) {
					try {			
						//Get the response code.
						code = json.getInt(RES_KEY);
					} catch (JSONException e) {
						AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
					}
				}

				// json is non-null here, because code can only be 0 after the earlier null check
				// passed.
				if (code == 0 && json.has(RES_KEY)){
					try{

						//Remove all friends from the table if there are some
						if (json.has(FRIENDS_KEY) || json.has(PENDING_FRIENDS_KEY)){
							// Rows are deleted before any insert, and only if at least one array
							// key exists; a res 0 reply with neither array keeps the old rows,
							// while a reply with only pendingfriends still removes the accepted
							// friends.
							getContentResolver().delete(ProviderFriends.URI_FRIENDS_DELETE, null, null);
						}

						if (json.has(FRIENDS_KEY)){

							JSONArray friends = json.getJSONArray(FRIENDS_KEY);

							for (int i = 0; i < friends.length(); i++){

								// Each entry must be a JSON object carrying the uid, em and nm
								// fields read below.
								JSONObject friend = (JSONObject) friends.get(i);

								int uid = JsonUtils.getInt(this, friend, SOURCE_TAG, UID_KEY);
								String email = JsonUtils.getString(this, friend, SOURCE_TAG, EMAIL_KEY);
								String nickname = JsonUtils.getString(this, friend, SOURCE_TAG, NICKNAME_KEY);
								double scoreValue = 0.0;
								// JSONObject.isNull is also true for an absent key, so a friend
								// with no score or a null score is stored with 0.0.
								if (!friend.isNull(SCORE_KEY)){
									JSONObject scoreObject = friend.getJSONObject(SCORE_KEY);
									scoreValue = JsonUtils.getDouble(this, scoreObject, SOURCE_TAG, SCORE_VALUE_KEY);
								}

								ContentValues values = new ContentValues();
								values.put("friend_id", uid);
								values.put("friend_type", uid);
								values.put("friend_email", email);
								values.put("friend_nickname", nickname);
								// friend_approved is 1 here and 0 for pending entries below, and
								// it is the only column that tells the two lists apart.
								values.put("friend_approved", 1);
								values.put("friend_score", scoreValue);

								getContentResolver().insert(ProviderFriends.URI_FRIENDS_NEW, values);
							}

							// Set even for an empty array, so an empty friends list still counts
							// as success.
							success = true;
						}

						if (json.has(PENDING_FRIENDS_KEY)){

							JSONArray friends = json.getJSONArray(PENDING_FRIENDS_KEY);

							for (int i = 0; i < friends.length(); i++){

								JSONObject friend = (JSONObject) friends.get(i);

								int uid = JsonUtils.getInt(this, friend, SOURCE_TAG, UID_KEY);
								String email = JsonUtils.getString(this, friend, SOURCE_TAG, EMAIL_KEY);
								String nickname = JsonUtils.getString(this, friend, SOURCE_TAG, NICKNAME_KEY);
								double scoreValue = 0.0;
								if (!friend.isNull(SCORE_KEY)){
									JSONObject scoreObject = friend.getJSONObject(SCORE_KEY);
									scoreValue = JsonUtils.getDouble(this, scoreObject, SOURCE_TAG, SCORE_VALUE_KEY);
								}

								ContentValues values = new ContentValues();
								values.put("friend_id", uid);
								values.put("friend_type", uid);
								values.put("friend_email", email);
								values.put("friend_nickname", nickname);
								values.put("friend_approved", 0);
								values.put("friend_score", scoreValue);

								getContentResolver().insert(ProviderFriends.URI_FRIENDS_NEW, values);
							}

							success = true;
						}

						//Send a broadcast that we've finished.
						Intent broadcastIntent = new Intent(FRIENDS_FINISHED_ACTION);
						// Sent for every res 0 reply, whether or not any friends were stored; a
						// JSON error in either array jumps past it.
						LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

						//If it was successful, send it to the result receiver.
						if (success && rr != null){
							rr.send(FRIENDS_RESULT_CODE, null);
						}

					} catch (JSONException e) {
						// After an error partway through, the old rows are already deleted and any
						// rows inserted before the error remain.
						AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
					}
				}
			}
		}

		// False on any earlier exit: blank payload, no network, non-200 status, res other than 0,
		// or neither array in the reply.
		return success;
	}
}
