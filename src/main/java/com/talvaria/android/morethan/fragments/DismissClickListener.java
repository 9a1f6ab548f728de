/*
 * Click handler that finishes the activity hosting the given ContactsFragment, which closes that
 * screen when tapped.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	
	final ContactsFragment fragment;
	
	DismissClickListener(ContactsFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		
		fragment.getActivity().finish();
	
	}
	
	
	
}
