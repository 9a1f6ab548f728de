/*
 * Shows a fixed grid of nine badge widgets and opens a detail dialog when one is clicked.
 * onCreateView inflates the layout, then onActivityCreated binds each widget slot to a badge id
 * and registers this fragment as its click listener. onBadgeClicked shows BadgeDialogFragment with
 * the clicked badge's id and earned state. The isPaused flag, cleared in onResume and set again in
 * onPause, decides whether a click opens the dialog at all.
 */
package com.talvaria.android.morethan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.dialogs.BadgeDialogFragment;
import com.talvaria.android.morethan.widgets.BadgeListener;
import com.talvaria.android.morethan.widgets.WidgetBadge;

public class BadgesFragment
extends Fragment 
implements BadgeListener
{

	private static final String BADGE_DIALOG_TAG	= "DIALOG_BADGE";
	
	/**
	 * Starts true, so badge clicks are ignored until onResume() has run. onPause() sets it back.
	 */
	private boolean	isPaused					= true;
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		return pInflater.inflate(R.layout.fragment_badges, pContainer, false);
	}
	
	private void setupBadge(int pBadgeId, int pViewId)
	{

		// getView() is only non-null after onCreateView, so this may only be called from
		// onActivityCreated or later.
		WidgetBadge badge = (WidgetBadge) getView().findViewById(pViewId);
		badge.setIWidgetBadgeListener(this);
		badge.setUpBadge(pBadgeId);
		
	}
	
	@Override
	public void onBadgeClicked(int pBadgeId, boolean pIsEarned)
	{

		if (isPaused)
		{
			return;
		}
		// The dialog is owned by this fragment's child manager; every badge dialog uses the same
		// tag.
		BadgeDialogFragment.newInstance(pBadgeId, pIsEarned).show(getChildFragmentManager(), BADGE_DIALOG_TAG);
		
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState)
	{
		super.onActivityCreated(pSavedInstanceState);
		
		// set up all badge views
		setupBadge(10, R.id.fragment_badge_bdg_a1);
		// Badge ids are paired with layout slots by hand, so moving a setupBadge line changes
		// which badge a slot shows.
		setupBadge(11, R.id.fragment_badge_bdg_a2);
		setupBadge(13, R.id.fragment_badge_bdg_a3);
		setupBadge(14, R.id.fragment_badge_bdg_b1);
		setupBadge(18, R.id.fragment_badge_bdg_b2);
		setupBadge(3, R.id.fragment_badge_bdg_b3);
		setupBadge(8, R.id.fragment_badge_bdg_c1);
		setupBadge(24, R.id.fragment_badge_bdg_c2);
		setupBadge(25, R.id.fragment_badge_bdg_c3);
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		isPaused = true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		isPaused = false;
	}
	
}
