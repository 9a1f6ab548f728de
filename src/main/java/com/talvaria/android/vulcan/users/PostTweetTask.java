/*
 * Posts one tweet in the background, using the app's consumer key and the user's stored access
 * token and secret, and reports the result through StatusUpdateCallback.
 */
package com.talvaria.android.vulcan.users;

import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.AppResources;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

class PostTweetTask extends AsyncTask<String, Void, Void> {

	final TwitterConnector owner;
	private StatusUpdateCallback callback;
	
	public PostTweetTask(TwitterConnector owner, StatusUpdateCallback callback){
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	protected Void postTweet(String... tweetBody) {

		ConfigurationBuilder cb = new ConfigurationBuilder();
		
		// The pair's first value is used as the access token and its second as the token secret.
		Pair<String, String> tokenSecret = UserDataHelper.getTwitterCredentials(owner.context);
		
		cb.setOAuthConsumerKey(owner.context.getString(AppResources.twitter_key))
		  .setOAuthConsumerSecret(owner.context.getString(AppResources.twitter_secret))
		  .setOAuthAccessToken(tokenSecret.first)
		  .setOAuthAccessTokenSecret(tokenSecret.second);

		Twitter twitter = new TwitterFactory(cb.build()).getInstance();

		try {
			// Only the first string is posted; postStatusUpdates passes one per task.
			twitter.updateStatus(tweetBody[0]);
			// callback is used without a null check, so callers must supply one. It runs on the
			// worker thread, and null means the status was posted.
			callback.onUpdateFinished(null);
		} catch (TwitterException e) {
			callback.onUpdateFinished(e);
		}
		
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return postTweet(params);
	}
	
}
