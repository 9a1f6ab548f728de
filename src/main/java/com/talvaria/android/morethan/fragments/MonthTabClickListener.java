/*
 * Expands the month section of LeagueTableFragment; 2 equals TAB_MONTH, and a second tap collapses
 * all sections.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class MonthTabClickListener implements View.OnClickListener
{
	final LeagueTableFragment fragment;
	
	MonthTabClickListener(LeagueTableFragment leaguetablefragment)
	{
		fragment = leaguetablefragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.selectTab(2);
	}
}
