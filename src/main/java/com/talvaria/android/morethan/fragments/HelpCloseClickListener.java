package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Finishes the whole activity from getActivity(), not just this fragment.
 */
class HelpCloseClickListener
implements OnClickListener
{

	final HelpFragment helpFragment;
	
	HelpCloseClickListener(HelpFragment helpFragment)
	{
		this.helpFragment = helpFragment;
	}
	
	@Override
	public void onClick(View pView)
	{
		helpFragment.getActivity().finish();
	}

}
