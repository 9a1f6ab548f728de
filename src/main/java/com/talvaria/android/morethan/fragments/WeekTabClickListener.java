/*
 * Expands the this-week section; 3 equals TAB_WEEK, and a repeat tap on the open section collapses
 * all four.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class WeekTabClickListener implements View.OnClickListener
{
	final LeagueTableFragment fragment;
	
	WeekTabClickListener(LeagueTableFragment leaguetablefragment)
	{
		fragment = leaguetablefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.selectTab(3);
	}
}
