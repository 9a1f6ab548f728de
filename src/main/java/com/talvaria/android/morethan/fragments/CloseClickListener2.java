/*
 * Click handler that closes the register screen by finishing the activity hosting the given
 * RegisterFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	CloseClickListener2(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onClick(View v) 
	{	
		fragment.getActivity().finish();		
	}
	
	
	
}
