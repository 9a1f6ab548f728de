/*
 * Expands the lifetime section of LeagueTableFragment; the literal 1 equals TAB_LIFETIME, and
 * tapping it again collapses every section.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class LifetimeTabClickListener implements View.OnClickListener
{
    final LeagueTableFragment fragment;
    
    LifetimeTabClickListener(LeagueTableFragment leaguetablefragment)
    {
        fragment = leaguetablefragment;
    }

	@Override
	public void onClick(View v)
	{
		fragment.selectTab(1);
	}
}
