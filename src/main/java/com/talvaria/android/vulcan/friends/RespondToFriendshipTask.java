/*
 * Accepts or declines a friendship with another user on the server and reports the server's code
 * and message to a listener. respondToFriendship runs in doInBackground: it wraps the current user
 * id, the friend id and the choice in a UserRelation, builds a type 38 payload and posts it to
 * friend/respondtofriendship with the stored credentials. onPostExecute then hands the resulting
 * FriendshipResult to deliverResult, which calls the listener cast from the params' Context in the
 * constructor.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.payload.UserRelation;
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

public class RespondToFriendshipTask extends AsyncTask<RespondToFriendshipParams, Void, FriendshipResult> {
	
	/**
	 * The code in a parsed reply is the server's "res" as is, so values other than these can reach
	 * the listener.
	 */
	public static final int RESULT_SUCCESS = 0, RESULT_FAILED = -1, RESULT_INVALID_ID = -3;
	
	private static final String RES_KEY = "res", MESSAGE_KEY = "resm";
	
	String respondPath = "friend/respondtofriendship";
	String logTag = this.getClass().toString();
	RespondToFriendshipListener listener;
	
	public RespondToFriendshipTask(RespondToFriendshipParams params){
		// Throws ClassCastException if the Context does not implement RespondToFriendshipListener.
		listener = (RespondToFriendshipListener) params.getContext();
	}
	
	protected FriendshipResult respondToFriendship(RespondToFriendshipParams... params){
		
		// Returned with an empty message when the payload is blank, the network is unavailable,
		// the status is not 200, "res" is missing or parsing fails.
		FriendshipResult result = new FriendshipResult(RESULT_FAILED, "");
		
		RespondToFriendshipParams param = 	params[0];
		Context context = param.getContext();
		int friendId = param.getFriendId();
		boolean response = param.isAccepted();
		
		// Valid ids start at 1; for example, 0 or -5 gives RESULT_INVALID_ID without contacting
		// the server.
		if (friendId < 1){
			result = new FriendshipResult(RESULT_INVALID_ID, "");
		} else {
			
			//Create the friend relationship to send to the server
			UserRelation relation = new UserRelation(UserDataHelper.getUserId(context), friendId, response);
			
			//Send the response to the server
			Pair<String, String> creds = SettingsStore.getCredentials(context);
			HTTPAuthenticator auth = new HTTPAuthenticator(creds.first, creds.second);
			String payload = PayloadBuilder.buildPayload(context, 38, relation);
			if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))){
				StreamResult runner = HttpUtils.post(context, SettingsStore.getBaseServiceUrl(context) + "/" + respondPath, false, false, auth, payload);
				if (runner != null && runner.getError() == null && runner.getStatusCode() == 200){
					
					//Read the stream.
					JSONObject jsonObject = JsonUtils.parseObject(context, StreamUtils.readString(context, runner.getStream(), StreamUtils.defaultCharset));
					
					if (jsonObject != null && jsonObject.has(RES_KEY)) {
						try {
							//Get the response code and the message
							int code = jsonObject.getInt(RES_KEY);
							// If "resm" is missing this throws, which discards the code already
							// read and leaves RESULT_FAILED.
							String message = jsonObject.getString(MESSAGE_KEY);
							result = new FriendshipResult(code, message);
							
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
	
	protected void deliverResult(FriendshipResult result){
		if (listener != null){
			listener.onFriendshipResponded(result);
		}
	}
	
	@Override
	protected FriendshipResult doInBackground(RespondToFriendshipParams... params) {
		return respondToFriendship(params);
	}
	
	@Override
	protected void onPostExecute(FriendshipResult result){
		deliverResult(result);
	}

}
