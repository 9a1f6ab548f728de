package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvaria.android.morethan.ActivityInvitation;

class FriendsInviteClickListener
implements OnClickListener
{

	final FriendsFragment	friendsFragment;

	FriendsInviteClickListener(FriendsFragment friendsFragment)
	{
		this.friendsFragment = friendsFragment;
	}

	@Override
	public void onClick(View pView)
	{
		// Starts ActivityInvitation through the owning fragment's getActivity(). The clicked view itself is
		// not used.
		Intent intent = new Intent(friendsFragment.getActivity(), ActivityInvitation.class);
		friendsFragment.getActivity().startActivity(intent);
	}

}
