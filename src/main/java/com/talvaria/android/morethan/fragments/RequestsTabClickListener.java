/*
 * Switches LeagueFragment's segmented control to the requests segment: it selects that segment and
 * label, deselects the others, starts a friends sync and fades a new FriendRequestsFragment into
 * the child container.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.friends.FriendsSyncLauncher;

class RequestsTabClickListener implements View.OnClickListener
{
	final LeagueFragment fragment;
	
	RequestsTabClickListener(LeagueFragment leaguefragment)
	{
		fragment = leaguefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.leaguesSegment.setSelected(false);
		fragment.friendsSegment.setSelected(false);
		fragment.requestsSegment.setSelected(true);
		
		fragment.leaguesText.setSelected(false);
		fragment.friendsText.setSelected(false);
		fragment.requestsText.setSelected(true);
		
		FriendsSyncLauncher.start(fragment.getActivity());
		
		// The transaction uses the child fragment manager, so the new fragment lives inside
		// LeagueFragment, tagged by its class's simple name.
		android.support.v4.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.quick_fade_in, R.anim.quick_fade_out);
		transaction.replace(R.id.fragment_league_fragment_container, new FriendRequestsFragment(), FriendRequestsFragment.class.getSimpleName());
		transaction.commit();
	}
}
