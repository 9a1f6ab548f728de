/*
 * Sends friend requests for lists of emails and nicknames in one call and reports which targets
 * succeeded, did not exist or had already been requested. requestFriends runs in doInBackground:
 * after checking the lists it wraps them with the current user id in an EmailNicknames, builds a
 * type 40 payload and posts it to friend/requestfriends with the stored credentials. The reply's
 * "res" code and three optional string arrays become a FriendRequestsResult. onPostExecute passes
 * it through deliverResult to the listener cast from the params' Context.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.EmailNicknames;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriendsTask extends AsyncTask<RequestFriendsParams, Void, FriendRequestsResult> {

	/**
	 * A parsed reply carries the server's own "res" value, which is not mapped onto these
	 * constants.
	 */
	public static final int RESULT_FAILED = -2, RESULT_SUCCESS = 0, RESULT_INVALID_INPUT = 1, RESULT_UNKNOWN = 2;

	private static final String RES_KEY = "res", SUCCESSFUL_KEY = "successful", NONEXISTENT_KEY = "nonexistent", ALREADY_REQUESTED_KEY = "alreadyrequested";

	String requestPath = "friend/requestfriends";
	String logTag = this.getClass().toString();
	RequestFriendsListener listener;

	public RequestFriendsTask(RequestFriendsParams rfParams){
		// Throws ClassCastException if the Context does not implement RequestFriendsListener.
		listener = (RequestFriendsListener) rfParams.getContext();
	}

	protected FriendRequestsResult requestFriends(RequestFriendsParams... params){

		// Returned unchanged, with all three lists null, on a blank payload, no network, a non-200
		// status, a missing "res" or a JSON error.
		FriendRequestsResult result = new FriendRequestsResult(RESULT_UNKNOWN, null, null, null);

		RequestFriendsParams param = params[0];
		Context context = param.getContext();
		List friendEmails = param.getFriendEmails();
		List friendNicknames = param.getFriendNicknames();

		//Reject the input if a given list is empty
		if ((friendEmails == null && friendNicknames == null) || (friendEmails != null && friendEmails.isEmpty()) || (friendNicknames != null && friendNicknames.isEmpty())){
			result = new FriendRequestsResult(RESULT_INVALID_INPUT, null, null, null);
		} else {

			//Create the email/nickname request object.
			EmailNicknames emailNicks = new EmailNicknames(UserDataHelper.getUserId(context), friendEmails, friendNicknames);

			//Send the request to the server to request the friendships.
			Pair<String, String> creds = SettingsStore.getCredentials(context);
			HTTPAuthenticator auth = new HTTPAuthenticator(creds.first, creds.second);
			String payload = PayloadBuilder.buildPayload(context, 40, emailNicks);
			if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))){
				StreamResult runner = HttpUtils.post(context, SettingsStore.getBaseServiceUrl(context) + "/" + requestPath, false, false, auth, payload);
				if (runner != null && runner.getError() == null && runner.getStatusCode() == 200){

					//Read the stream.
					JSONObject jsonObject = JsonUtils.parseObject(context, StreamUtils.readString(context, runner.getStream(), StreamUtils.defaultCharset));

					if (jsonObject != null && jsonObject.has(RES_KEY)) {
						try {
							//Get the response code
							int code = jsonObject.getInt(RES_KEY);

							//Get the success emails/nicknames, if any
							List<String> successful = null;
							JSONArray array;
							// A missing or JSON-null key leaves the list null rather than empty,
							// so consumers must handle null; a value that is not an array throws
							// and drops the whole parsed reply.
							if (jsonObject.has(SUCCESSFUL_KEY) && !jsonObject.isNull(SUCCESSFUL_KEY) && (array = jsonObject.getJSONArray(SUCCESSFUL_KEY)) != null){
								// Each array element is read as one string entry.
								successful = new ArrayList<String>();
								for (int i = 0; i < array.length(); i++) successful.add(array.getString(i));
							}

							//Get the nonexistent emails/nickames, if any
							List<String> nonexistent = null;
							JSONArray array1;
							// Same optional-array handling, for targets the server reports as
							// nonexistent.
							if (jsonObject.has(NONEXISTENT_KEY) && !jsonObject.isNull(NONEXISTENT_KEY) && (array1 = jsonObject.getJSONArray(NONEXISTENT_KEY)) != null){
								nonexistent = new ArrayList<String>();
								for (int i = 0; i < array1.length(); i++) nonexistent.add(array1.getString(i));
							}

							//Get the emails/nicknames that were already sent a request
							List<String> alreadyRequested = null;
							JSONArray array2;
							// Same handling for targets that already had a request; the three
							// lists are independent, so any may be null while others are filled.
							if (jsonObject.has(ALREADY_REQUESTED_KEY) && !jsonObject.isNull(ALREADY_REQUESTED_KEY) && (array2 = jsonObject.getJSONArray(ALREADY_REQUESTED_KEY)) != null){
								alreadyRequested = new ArrayList<String>();
								for (int i = 0; i < array2.length(); i++) alreadyRequested.add(array2.getString(i));
							}

							// Reached only if "res" and all present arrays parsed, so the listener
							// never gets a partial list set.
							result = new FriendRequestsResult(code, successful, nonexistent, alreadyRequested);

						} catch (JSONException e) {
							AppLogger.logErrorTagged(context, logTag, "Unable to Cast Result Code from JSON Object to Int");
							e.printStackTrace();
						}
					}

				} 

			}
		}
		return result;
	}

	protected void deliverResult(FriendRequestsResult friendsRequested){
		if (listener != null){
			listener.onFriendsRequested(friendsRequested);
		}
	}

	@Override
	protected FriendRequestsResult doInBackground(RequestFriendsParams... params) {
		return requestFriends(params);
	}

	@Override
	protected void onPostExecute(FriendRequestsResult result){
		deliverResult(result);
	}
}
