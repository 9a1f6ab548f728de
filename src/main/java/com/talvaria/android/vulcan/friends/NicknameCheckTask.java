/*
 * Asks the server on a background thread whether a nickname is unique, and passes the integer
 * answer to a listener. doInBackground delegates to checkNickname, which builds a type 39 payload
 * from the nickname, posts it with the stored credentials to user/isnicknameunique and reads the
 * "res" field of the reply. onPostExecute then hands that value to deliverResult on the main
 * thread. The listener is the Context from the params, cast in the constructor, so that Context
 * must implement NicknameCheckListener.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameCheckTask extends AsyncTask<NicknameCheckParams, Void, Integer> {

	/**
	 * The server's "res" value is returned as is, so codes other than these constants can reach
	 * the listener.
	 */
	public static final int	RESULT_UNIQUE = 0,
					RESULT_FAILED = -1,
					RESULT_INVALID_INPUT = -3;
	
	private static final String RES_KEY = "res";
	
	String nicknameCheckPath = "user/isnicknameunique";
	String logTag = this.getClass().toString();
	NicknameCheckListener listener;
	
	/**
	 * The cast throws ClassCastException when the Context does not implement
	 * NicknameCheckListener; a null Context leaves listener null, and deliverResult then skips the
	 * call.
	 */
	public NicknameCheckTask(NicknameCheckParams ncParams){
		listener = (NicknameCheckListener) ncParams.getContext();
	}
	
	protected Integer checkNickname(NicknameCheckParams... params){
		
		// Stays RESULT_FAILED unless the reply has status 200 and an integer "res"; a blank
		// payload, no network, a non-200 status or a JSON error all end here.
		Integer result = RESULT_FAILED;
		
		NicknameCheckParams param = params[0];
		Context context = param.getContext();
		String nickname = param.getNickname();
		
		if (StreamUtils.isBlank(nickname)){
			result = RESULT_INVALID_INPUT;
		} else {
			
			//Verify that the nickname is valid and unique.
			Pair<String, String> creds = SettingsStore.getCredentials(context);
			HTTPAuthenticator auth = new HTTPAuthenticator(creds.first, creds.second);
			String payload = PayloadBuilder.buildPayload(context, 39, nickname);
			if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))){
				StreamResult runner = HttpUtils.post(context, SettingsStore.getBaseServiceUrl(context) + "/" + nicknameCheckPath, false, false, auth, payload);
				if (runner != null && runner.getError() == null && runner.getStatusCode() == 200){
					
					//Read the stream.
					JSONObject jsonObject = JsonUtils.parseObject(context, StreamUtils.readString(context, runner.getStream(), StreamUtils.defaultCharset));
					
					if (jsonObject != null && jsonObject.has(RES_KEY)) {
						try {
							//Get the response code.
							result = jsonObject.getInt(RES_KEY);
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
	
	protected void deliverResult(Integer result){
		if (listener != null){
			listener.onNicknameChecked(result);
		}
	}
	
	@Override
	protected Integer doInBackground(NicknameCheckParams... params) {
		return checkNickname(params);
	}
	
	@Override
	protected void onPostExecute(Integer result){
		deliverResult(result);
	}
}
