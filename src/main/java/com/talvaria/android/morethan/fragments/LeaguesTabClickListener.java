/*
 * Switches LeagueFragment's segmented control to the leagues segment: exactly one segment and
 * label end up selected, league stats are requested, and a fresh LeagueTableFragment replaces the
 * child container's content.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.league.LeagueServiceLauncher;

class LeaguesTabClickListener implements View.OnClickListener
{
	final LeagueFragment fragment;
	
	LeaguesTabClickListener(LeagueFragment leaguefragment)
	{
		fragment = leaguefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.leaguesSegment.setSelected(true);
		fragment.friendsSegment.setSelected(false);
		fragment.requestsSegment.setSelected(false);
		
		fragment.leaguesText.setSelected(true);
		fragment.friendsText.setSelected(false);
		fragment.requestsText.setSelected(false);
		
		LeagueServiceLauncher.startLeagueStats(fragment.getActivity());
		
		android.support.v4.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.quick_fade_in, R.anim.quick_fade_out);
		// A new instance is added even when a table is already shown; its onResume then restarts
		// the leagues loader.
		transaction.replace(R.id.fragment_league_fragment_container, new LeagueTableFragment(), LeagueTableFragment.class.getSimpleName());
		transaction.commit();
	}
}
