/*
 * Downloads league statistics and replaces the locally stored league rows with them. The service
 * posts an authenticated payload and reads the response code. It then takes three ranking totals
 * from "rankingcounts" and writes one row per entry in "leagueStats". Each row carries that
 * entry's rankings and national average, together with the same three totals. The receiver is told
 * about success whenever the code is 0, even if no rows were written.
 */
package com.talvaria.android.vulcan.league;

import android.content.ContentValues;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderLeagues;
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

public class ServiceGetLeague extends AsyncServiceBase {

	/**
	 * This has the same numeric value as ServiceGetGlobalLeagueTable.RESULT_GLOBAL_LEAGUE_OK.
	 */
	public static final int RESULT_LEAGUE_OK = 38211;
	private static final String PATH_GET_LEAGUE_STATS = "league/getleaguestats";

	private static final String KEY_RESULT = "res";
	
	private static final String KEY_LEAGUE_STATS = "leagueStats";
	
	private static final String KEY_COUNTY_RANKING = "cr";
	private static final String KEY_FRIEND_RANKING = "fr";
	private static final String KEY_LEAGUE_ID = "lid";
	private static final String KEY_NATIONAL_AVERAGE = "na";
	private static final String KEY_NATIONAL_RANKING = "nr";
	
	private static final String KEY_RANKING_COUNTS = "rankingcounts";
		private static final String KEY_COUNTY_COUNT = "cc";
		private static final String KEY_FRIEND_COUNT = "fc";
		private static final String KEY_NATIONAL_COUNT = "nc";
	
	private static final String TAG_GET_LEAGUES = "GET_LEAGUES";

	private static final String LOG_TAG = ServiceGetLeague.class.getSimpleName();
	
	public ServiceGetLeague(){
		super(LOG_TAG);
	}
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		
		boolean result = false;
		
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        
        // Uses the same payload type and user id that ServiceGetGlobalLeagueTable sends.
        String payload = PayloadBuilder.buildPayload(this, 35, UserDataHelper.getUserId(this));
        
        // A blank payload or no usable network ends the call with false and no callback.
        if(!StreamUtils.isBlank(payload) 
        		&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
        	
        	StreamResult streamRes 
        	= HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this)+"/"+PATH_GET_LEAGUE_STATS, false, false, auth, payload);
        	
        	// Only an HTTP 200 with no transport error is parsed. Anything else returns false
        	// without a callback.
        	if(streamRes != null 
        			&& streamRes.getError() == null 
        			&& streamRes.getStatusCode() == 200){
        		
        		String rawResponse = StreamUtils.readString(this, streamRes.getStream(), StreamUtils.defaultCharset);
        		
        		JSONObject rsp = JsonUtils.parseObject(this, rawResponse);
        		
        		// get result code
    			int resultCode = -1;
    			// resultCode stays at -1 when the body did not parse, has no "res" key, or holds a
    			// value that is not an int.
    			if(rsp != null && rsp.has(KEY_RESULT)){
    				try {
						resultCode  = rsp.getInt(KEY_RESULT);
					} catch (JSONException e) {
						AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
					}
    			}
    			
    			// rsp is non-null here, because a code of 0 can only come from reading it.
    			if(resultCode == 0){
    				
    				// get the counts
        			int us = 0, near = 0, friend = 0;
	    			// The totals are read in the order county, national, friend. If one fails, the
	    			// totals already read keep their values and the rest stay 0. For example, with
	    			// "cc" 12 and no "nc", the totals are 12, 0 and 0.
	    			if(rsp.has(KEY_RANKING_COUNTS)){
	    				
	    				try {
	    					JSONObject countsNode = rsp.getJSONObject(KEY_RANKING_COUNTS);
	    					
	        				us = countsNode.getInt(KEY_COUNTY_COUNT);
	        				near = countsNode.getInt(KEY_NATIONAL_COUNT);
        					friend = countsNode.getInt(KEY_FRIEND_COUNT);
							
						} catch (JSONException e) {
							AppLogger.logErrorTagged(this, LOG_TAG, "Failed getting League totals");
			    			e.printStackTrace();
						}
	    			}
    			
    				// Always true at this point, because resultCode could only become 0 by reading
    				// "res".
    				if(rsp.has(KEY_RESULT)){
	    				try {
							// If "leagueStats" is missing, the stored rows are kept and result
							// stays false, but the receiver below still gets RESULT_LEAGUE_OK.
							if(rsp.has(KEY_LEAGUE_STATS)){
								JSONArray pNode = rsp.getJSONArray(KEY_LEAGUE_STATS);
								
								// Clear old data
								getContentResolver().delete(ProviderLeagues.DELETE_URI, null, null);
			        	        int contentSize = pNode.length();
			
			        	        for (int p = 0; p < contentSize; ++p){
			
			        	            JSONObject parentNode = (JSONObject) pNode.get(p);
			        	            
			        	            int leagueId = JsonUtils.getInt(this, parentNode, TAG_GET_LEAGUES, KEY_LEAGUE_ID);
			        	            double natAverage = JsonUtils.getDouble(this, parentNode, TAG_GET_LEAGUES, KEY_NATIONAL_AVERAGE);
			        	            
			        	            //CR
		        	        		int countyRanking = JsonUtils.getInt(this, parentNode, TAG_GET_LEAGUES, KEY_COUNTY_RANKING);
		        	        		
		        	        		//FR
		        	        		int friendRanking = JsonUtils.getInt(this, parentNode, TAG_GET_LEAGUES, KEY_FRIEND_RANKING);
		        	        		
		        	        		//NR
		        	        		int nationalRanking = JsonUtils.getInt(this, parentNode, TAG_GET_LEAGUES, KEY_NATIONAL_RANKING);
		        	        		
			        	            //Insert new data to DB
			        	            ContentValues values = new ContentValues();
			        	            values.put("league_id", leagueId);
			        	            values.put("league_national_ranking", nationalRanking);
			        	            values.put("league_county_ranking", countyRanking);
			        	            values.put("league_friend_ranking", friendRanking);
			        	            values.put("league_national_average", natAverage);
			        	            // Every row stores the same three response-wide totals, next
			        	            // to the rankings for that league.
			        	            values.put("league_county_total", us);
			        	            values.put("league_national_total", near);
			        	            values.put("league_friend_total", friend);

			        	            getContentResolver().insert(ProviderLeagues.NEW_URI, values);
			        	        }

			        	        result = true;
							}
						}catch(JSONException e){
							AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
							e.printStackTrace();
						}
	    			}
    				
    				// Sent whenever the code was 0, whatever the outcome of the row writes.
    				if(receiver != null){
						receiver.send(RESULT_LEAGUE_OK, null);
					}
    			}
        	}
        }
		
		return result;
	}

}
