/*
 * Downloads the global league table in the background and replaces the locally stored table with
 * it. The service posts an authenticated payload, checks that the response code is 0, deletes
 * every stored row and inserts one row per member. It then announces completion with a local
 * broadcast and, when a receiver is present, with a result code. Any failed step before the
 * members are processed ends the call with false and sends neither notice.
 */
package com.talvaria.android.vulcan.league;

import android.content.ContentValues;
import android.content.Intent;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderGlobalLeagues;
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

public class ServiceGetGlobalLeagueTable extends AsyncServiceBase {

	/**
	 * This has the same numeric value as ServiceGetLeague.RESULT_LEAGUE_OK.
	 */
	public static final int RESULT_GLOBAL_LEAGUE_OK = 38211;
	
	/**
	 * Listeners registered through LocalBroadcastManager get this action after the table has been
	 * rewritten.
	 */
	public static final String ACTION_GLOBAL_LEAGUE_FINISHED = "tag_service_get_global_finished";
	
	private static final String PATH_GET_FRIENDS_LEAGUE = "league/getfriendsleague";

	private static final String KEY_RESULT = "res";
	
	private static final String KEY_MEMBERS = "members";
	private static final String KEY_NAME = "nm";
	private static final String KEY_SCORE = "score";
	private static final String KEY_SCORE_VALUE = "sc";
	
	private static final String KEY_APP_RANKING = "appranking";
	
	private static final String TAG_GET_LEAGUES = "GET_LEAGUES";

	private static final String LOG_TAG = ServiceGetGlobalLeagueTable.class.getSimpleName();
	
	public ServiceGetGlobalLeagueTable(){
		super(LOG_TAG);
	}
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		
		boolean result = false;
		
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        
        // Uses the same payload type and user id that ServiceGetLeague sends.
        String payload = PayloadBuilder.buildPayload(this, 35, UserDataHelper.getUserId(this));
        
        // A blank payload or no usable network (taking the wifi-only setting into account) skips
        // the request entirely.
        if(!StreamUtils.isBlank(payload) 
        		&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
        	
        	StreamResult streamRes 
        	= HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this)+"/"+PATH_GET_FRIENDS_LEAGUE, false, false, auth, payload);
        	
        	// Only an HTTP 200 with no transport error goes on to parsing. Other outcomes return
        	// false without any callback.
        	if(streamRes != null 
        			&& streamRes.getError() == null 
        			&& streamRes.getStatusCode() == 200){
        		
        		String rawResponse = StreamUtils.readString(this, streamRes.getStream(), StreamUtils.defaultCharset);
        		
        		JSONObject rsp = JsonUtils.parseObject(this, rawResponse);
        		
        		// get result code
    			int resultCode = -1;
    			// resultCode stays at -1 when the body did not parse, has no "res" key, or holds a
    			// value that is not an int. Every one of these cases fails the check below.
    			if(rsp != null && rsp.has(KEY_RESULT)){
    				try {
						resultCode  = rsp.getInt(KEY_RESULT);
					} catch (JSONException e) {
						AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
					}
    			}
    			
    			if(resultCode == 0 
    					&& rsp.has(KEY_RESULT)){
    				try{
	    				// If "members" is missing, nothing is deleted, nothing is broadcast, and
	    				// the method returns false.
	    				if(rsp.has(KEY_MEMBERS)){
	    					JSONArray pNode = rsp.getJSONArray(KEY_MEMBERS);
	    					
	    					// Clear old data
	    					getContentResolver().delete(ProviderGlobalLeagues.URI_GLOBAL_LEAGUES_DELETE, null, null);
	    					
		        	        int contentSize = pNode.length();

		        	        for (int p = 0; p < contentSize; ++p){

		        	            JSONObject parentNode = (JSONObject) pNode.get(p);

		        	            //friend values
		        	            String name = JsonUtils.getString(this, parentNode, TAG_GET_LEAGUES, KEY_NAME);
		        	            int appranking = JsonUtils.getInt(this, parentNode, TAG_GET_LEAGUES, KEY_APP_RANKING);
		        	            // JSONObject.isNull is also true when the key is absent, so a
		        	            // member with no score object, or a null one, is stored with a
		        	            // score of 0.
		        	            double scoreValue = 0;
		        	            if(!parentNode.isNull(KEY_SCORE)){
		        	            	JSONObject scoreNode = parentNode.getJSONObject(KEY_SCORE);
		        	            	scoreValue = JsonUtils.getDouble(this, scoreNode, TAG_GET_LEAGUES, KEY_SCORE_VALUE);
		        	            }
		        	            
		        	            // No email is read from the response, so every row gets an empty
		        	            // email.
		        	            String email = "";
		        	            
		        	            ContentValues values = new ContentValues();
		        	            values.put("global_league_friend_email", email);
		        	            values.put("global_league_friend_name", name);
		        	            values.put("global_league_friend_score", scoreValue);
		        	            values.put("global_league_friend_ranking", appranking);
		        	            
		        	            getContentResolver().insert(ProviderGlobalLeagues.URI_GLOBAL_LEAGUES_NEW, values);
		        	        }
	    					
	    					// Sent only after all inserts have finished, so listeners that query
	    					// the provider see the complete table.
	    					Intent broadcastInt = new Intent(ACTION_GLOBAL_LEAGUE_FINISHED);
	    					LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInt);
	    					
	    					if(receiver != null){
	    						receiver.send(RESULT_GLOBAL_LEAGUE_OK, null);
	    					}
	    					
	    					result = true;
	    				}
    				}catch(JSONException e){
    					AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
    				}
    			}
        	}
        }
		
		// True only when the members array was processed to the end.
		return result;
	}

}
