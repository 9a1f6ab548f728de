/*
 * Avatar click handler: builds an image chooser from the fragment's activity and launches it
 * through the fragment, so the result returns to LeagueFragment.onActivityResult rather than the
 * activity.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.wunelliutilities.ImageUtils;

class AvatarClickListener2 implements View.OnClickListener
{
	final LeagueFragment fragment;
	
	AvatarClickListener2(LeagueFragment leaguefragment)
	{
		fragment = leaguefragment;
	}

	@Override
	public void onClick(View v)
	{
		final Intent chooser = ImageUtils.createImageChooser(fragment.getActivity(), null);

        // Request code 1 is handled in LeagueFragment's result callback
        fragment.startActivityForResult(chooser, 1);
	}
}
