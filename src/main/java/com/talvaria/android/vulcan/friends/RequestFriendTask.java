/*
 * Sends one friend request, identified by email or nickname, and reports the server's code and
 * message to a listener. requestFriend runs in doInBackground: it wraps the current user id, the
 * email and the nickname in a FamilyMember, builds a type 37 payload, posts it to
 * friend/requestfriend with the stored credentials and reads "res" and "resm" from the reply.
 * onPostExecute then passes the result to deliverResult, which calls the listener cast from the
 * params' Context in the constructor.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.FamilyMember;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriendTask extends AsyncTask<RequestFriendParams, Void, FriendRequestResult> {

	private static final String RES_KEY = "res", MESSAGE_KEY = "resm";
	
	/**
	 * A parsed reply carries the server's own "res" value, which is not mapped onto these
	 * constants.
	 */
	public static final int RESULT_NOT_SENT = -3, RESULT_FAILED = -2, RESULT_SUCCESS = 0, RESULT_INVALID_INPUT = 1, RESULT_UNKNOWN = 2;
	
	String requestPath = "friend/requestfriend";
	String logTag = this.getClass().toString();
	RequestFriendListener listener;

	public RequestFriendTask(RequestFriendParams rfParams){
		// Throws ClassCastException if the Context does not implement RequestFriendListener.
		listener = (RequestFriendListener) rfParams.getContext();
	}

	protected FriendRequestResult requestFriend(RequestFriendParams... params){

		// Returned as is, with a null name, when the payload is blank, the network is unavailable,
		// the status is not 200, "res" is missing or parsing fails.
		FriendRequestResult result = new FriendRequestResult(RESULT_UNKNOWN, "Unkown", null);

		RequestFriendParams param = params[0];
		Context context = param.getContext();
		String friendEmail = param.getEmail();
		String friendNickname = param.getNickname();

		//Verify that the email address and nickname are not both blank.
		if (StreamUtils.isBlank(friendNickname) && StreamUtils.isBlank(friendEmail)){
			result = new FriendRequestResult(RESULT_INVALID_INPUT, "Invalid Input", null);
		} else {

			//Create the family member object.
			FamilyMember friend = new FamilyMember(UserDataHelper.getUserId(context), friendEmail, friendNickname);

			//Send the Family Member to the server to request a friendship.
			Pair<String, String> creds = SettingsStore.getCredentials(context);
			HTTPAuthenticator auth = new HTTPAuthenticator(creds.first, creds.second);
			String payload = PayloadBuilder.buildPayload(context, 37, friend);
			if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))){
				StreamResult runner = HttpUtils.post(context, SettingsStore.getBaseServiceUrl(context) + "/" + requestPath, false, false, auth, payload);
				if (runner != null && runner.getError() == null && runner.getStatusCode() == 200){

					//Read the stream.
					JSONObject jsonObject = JsonUtils.parseObject(context, StreamUtils.readString(context, runner.getStream(), StreamUtils.defaultCharset));

					if (jsonObject != null && jsonObject.has(RES_KEY)) {
						try {
							//Get the response code and the message
							int code = jsonObject.getInt(RES_KEY);
							// If "resm" is absent this throws JSONException, which also discards
							// the code just read and leaves the RESULT_UNKNOWN result.
							String message = jsonObject.getString(MESSAGE_KEY);
							// The name prefers the nickname; for example, a blank nickname with an
							// email given yields the email as the name.
							String name = (StreamUtils.isBlank(friendNickname))? friendEmail : friendNickname;
							result = new FriendRequestResult(code, message, name);
							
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

	protected void deliverResult(FriendRequestResult friendsRequested){
		if (listener != null){
			listener.onFriendRequested(friendsRequested);
		}
	}
	
	@Override
	protected FriendRequestResult doInBackground(RequestFriendParams... params) {
		return requestFriend(params);
	}

	@Override
	protected void onPostExecute(FriendRequestResult result){
		deliverResult(result);
	}
}
