/*
 * Close handler for LightboxTextFragment; it ends the lightbox by finishing the whole hosting
 * activity, not by removing the fragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class CloseLightboxClickListener implements View.OnClickListener
{
	final LightboxTextFragment fragment;
	
	CloseLightboxClickListener(LightboxTextFragment lightboxtextfragment)
	{
		fragment = lightboxtextfragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.getActivity().finish();
	}
}
