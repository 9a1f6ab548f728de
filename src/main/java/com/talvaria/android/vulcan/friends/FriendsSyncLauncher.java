package com.talvaria.android.vulcan.friends;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class that starts the GetFriends Service that retrieves 
 * friends data from the server.
 */
public class FriendsSyncLauncher {

	/**
	 * Starts ServiceGetFriends with the given context. The intent carries no extras and no
	 * ResultReceiver.
	 */
	public static void start(Context context){
		//Launch the service
		Intent intent = new Intent(context, ServiceGetFriends.class);
		
		//Start the service
		context.startService(intent);
	}
}
