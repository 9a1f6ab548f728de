/*
 * Expands the today section; 4 equals TAB_TODAY there, and tapping the open section again
 * collapses all four.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class TodayTabClickListener implements View.OnClickListener
{
	final LeagueTableFragment fragment;
	
	TodayTabClickListener(LeagueTableFragment leaguetablefragment)
	{
		fragment = leaguetablefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.selectTab(4);
	}
}
