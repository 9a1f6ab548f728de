/*
 * Drives the Twitter link for the stored user. requestOAuthToken obtains a request token, and
 * fetchAccessToken later trades it and the user's verifier for stored credentials through
 * FetchAccessTokenTask. postStatusUpdates tweets with those credentials, and disconnectTwitter
 * clears the connected flag. Both tasks reach the Context through this object's context field.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.content.Context;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterConnector {
	
	Context context;
		
	public TwitterConnector(Context context){
		this.context = context;
	}
	
	public void disconnectTwitter(){
		
		// Only twitter_connected changes; the stored twitter_id, token and secret stay in the row.
		// No selection is passed, so every row under the user URI is updated.
		ContentValues values = new ContentValues();
		values.put("twitter_connected", 0);

		// update database
		context.getContentResolver().update(ProviderUser.userUri, values, null, null);
		
	}
	
	/**
	 * Runs the network request on the calling thread. The callback then gets either the token with
	 * a null error, or a null token with the TwitterException.
	 */
	public void requestOAuthToken(RequestTokenCallback callback) {
    	
    	ConfigurationBuilder conf = new ConfigurationBuilder();
    	conf.setOAuthConsumerKey(context.getString(AppResources.twitter_key));
    	conf.setOAuthConsumerSecret(context.getString(AppResources.twitter_secret));

    	Configuration c = conf.build();

    	Twitter twitter = new TwitterFactory(c).getInstance();
    	
        RequestToken requestToken = null;
        
        Exception error = null;
        
        try {
        	requestToken = twitter.getOAuthRequestToken(context.getString(AppResources.twitter_callback));
        } catch (TwitterException e) {
            AppLogger.logErrorTagged(context, TwitterConnector.class.getSimpleName(), "Unable to get Twitter OAuth token.");
            error = e;
        }
    	
        if(callback != null){
        	callback.onTokenReceived(requestToken, error);
        }
        
	}
	
	/**
	 * Starts one PostTweetTask per string, so the callback receives one onUpdateFinished per
	 * tweet; an empty list starts nothing.
	 */
	public void postStatusUpdates(List<String> tweets, StatusUpdateCallback callback){
		
		// Post each tweet within its own task
		for(String s : tweets){
			PostTweetTask postTweetTask = new PostTweetTask(TwitterConnector.this, callback);
			postTweetTask.execute(s);
		}
		
	}
	
	public void fetchAccessToken(RequestToken requestToken, String verifier, AccessTokenCallback callback){
		
		FetchAccessTokenTask fetchAccessTokenTask = new FetchAccessTokenTask(TwitterConnector.this, callback, requestToken);
		fetchAccessTokenTask.execute(verifier);
		
	}
	
}
