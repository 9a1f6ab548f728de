/*
 * Exchanges a Twitter OAuth request token and the user's verifier for an access token on a
 * background thread. It then verifies the credentials and stores the Twitter ID, token and secret
 * in the user provider. TwitterConnector.fetchAccessToken creates the task with the request token
 * and passes the verifier to execute. Outcomes reach the AccessTokenCallback from the worker
 * thread: a failure with its exception, a stored update with null.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.StreamUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

class FetchAccessTokenTask extends AsyncTask<String, Void, Void> {
	
	final TwitterConnector owner;
	private AccessTokenCallback callback;
	private RequestToken requestToken;
	
	public FetchAccessTokenTask(TwitterConnector owner, AccessTokenCallback callback, RequestToken requestToken){
		super();
		this.owner = owner;
		this.callback = callback;
		this.requestToken = requestToken;
	}
	
	protected Void exchangeVerifier(String... verifierArgs) {
		
		// Only the first argument is used; fetchAccessToken passes exactly one.
		String verifier = verifierArgs[0];

		// Without a verifier no access token can be requested
		if (StreamUtils.isBlank(verifier)){
			// A blank verifier fails at once with a plain Exception, before any network call.
			if(callback != null){
				callback.onFailure(new Exception());
			}

			return null;
		}
		
		// The app's consumer key and secret come from string resources; the request token supplies
		// the rest of the exchange.
		ConfigurationBuilder conf = new ConfigurationBuilder();
		conf.setOAuthConsumerKey(owner.context.getString(AppResources.twitter_key));
		conf.setOAuthConsumerSecret(owner.context.getString(AppResources.twitter_secret));

		Configuration c = conf.build();

		Twitter twitter = new TwitterFactory(c).getInstance();

		AccessToken accessToken = null;
		// The loop repeats only if getOAuthAccessToken returns null; any TwitterException reports
		// the failure and ends the task.
		while (null == accessToken) {
			// Try and exchange the verifier for an OAuth access token
			try {
				accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

				// Setting the token lets verifyCredentials below run as the authorised user.
				twitter.setOAuthAccessToken(accessToken);

			} catch (TwitterException e) {
				AppLogger.logErrorTagged(owner.context, TwitterConnector.class.getSimpleName(), "Unable to get Twitter access token.");

				if(callback != null){
					callback.onFailure(e);
				}
				return null;

			}

		}
		
		// If we now have a valid access token we can also grab the user details and store them
		User currentTwitterUser = null;

		try {
			currentTwitterUser = twitter.verifyCredentials();
		} catch (TwitterException e) {
			AppLogger.logErrorTagged(owner.context, TwitterConnector.class.getSimpleName(), "Unable to verify Twitter credentials.");

			if(callback != null){
				callback.onFailure(e);
			}
			return null;

		}

		if (null != currentTwitterUser){

			ContentValues values = new ContentValues();
			values.put("twitter_connected", 1);
			values.put("twitter_id", currentTwitterUser.getId());
			values.put("twitter_token", accessToken.getToken());
			values.put("twitter_secret", accessToken.getTokenSecret());
			values.put("user_synced", 1);

			// update database
			int rows = owner.context.getContentResolver().update(ProviderUser.userUri, values, null, null);

			// The callback gets onFailure(null) only when the update changed at least one row;
			// with zero rows, or a null user, no callback is made.
			if (rows > 0){
				if(callback != null){
					callback.onFailure(null);
				}
			}

		}
		
		return null;
	}

	/**
	 * Runs on AsyncTask's worker thread, so every callback above is invoked off the main thread.
	 */
	@Override
	protected Void doInBackground(String... params) {
		return exchangeVerifier(params);
	}
	
}
