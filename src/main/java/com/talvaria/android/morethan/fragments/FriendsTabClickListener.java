/*
 * Switches LeagueFragment's segmented control to the friends segment: it marks that segment and
 * its label selected and the other two unselected, starts a friends sync, then fades a new
 * FriendsFragment into the shared child container.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.friends.FriendsSyncLauncher;

class FriendsTabClickListener implements View.OnClickListener
{
	final LeagueFragment fragment;
	
	FriendsTabClickListener(LeagueFragment leaguefragment)
	{
		fragment = leaguefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.leaguesSegment.setSelected(false);
		fragment.friendsSegment.setSelected(true);
		fragment.requestsSegment.setSelected(false);
		
		fragment.leaguesText.setSelected(false);
		fragment.friendsText.setSelected(true);
		fragment.requestsText.setSelected(false);
		
		// The sync starts on every click, even when the friends segment is already the one shown.
		FriendsSyncLauncher.start(fragment.getActivity());
		
		android.support.v4.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.quick_fade_in, R.anim.quick_fade_out);
		transaction.replace(R.id.fragment_league_fragment_container, new FriendsFragment(), FriendsFragment.class.getSimpleName());
		transaction.commit();
	}
}
