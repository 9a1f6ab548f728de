/*
 * Broadcast receiver that reacts to every intent it receives by asking the FriendRequestsFragment
 * to restart its request loader.
 */
package com.talvaria.android.morethan.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendsRefreshReceiver extends BroadcastReceiver
{

	final FriendRequestsFragment fragment;

	FriendsRefreshReceiver(FriendRequestsFragment f)
	{
		super();
		this.fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		fragment.reloadRequests();
		
	}

}
