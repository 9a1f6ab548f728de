/*
 * Click handler for the county row of the register form. It opens a cancelable county-selection
 * dialog in RegisterFragment's child fragment manager, so the dialog belongs to that fragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.dialogs.CountySelectDialogFragment;

final class LoginPromptClickListener implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	LoginPromptClickListener(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onClick(View v) 
	{		
		
        CountySelectDialogFragment countyDialog = CountySelectDialogFragment.newInstance();	        
    	countyDialog.setCancelable(true);	        	
        
        countyDialog.show(fragment.getChildFragmentManager(), null);      
        
	}
	
	
	
}
