/*
 * Opens ActivityEnterLeague when the join button is tapped; LeagueFragment hides that button once
 * UserDataHelper reports the user is in a league.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityEnterLeague;

class JoinLeagueClickListener implements View.OnClickListener
{
	final LeagueFragment fragment;
	
	JoinLeagueClickListener(LeagueFragment leaguefragment)
	{
		fragment = leaguefragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent enterLeagueIntent = new Intent(fragment.getActivity(), ActivityEnterLeague.class);
		fragment.getActivity().startActivity(enterLeagueIntent);
	}
}
