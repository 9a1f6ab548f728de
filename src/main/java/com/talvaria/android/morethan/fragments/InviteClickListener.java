/*
 * Click handler that opens the ActivityInvitation screen. It builds an explicit intent from the
 * friend requests fragment's hosting activity and starts it there.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityInvitation;

class InviteClickListener implements View.OnClickListener
{

	final FriendRequestsFragment fragment;	
	
	InviteClickListener(FriendRequestsFragment f) 
	{
		fragment = f;
	}
	

	@Override
	public void onClick(View v) 
	{	
		Intent managerIntent = new Intent(fragment.getActivity(), ActivityInvitation.class);
		fragment.getActivity().startActivity(managerIntent);

	}

}
