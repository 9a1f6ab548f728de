/*
 * Focus handler for the county row that opens the same cancelable county-selection dialog as the
 * click handler when the row gains focus. Losing focus does nothing, and the dialog is shown in
 * RegisterFragment's child fragment manager.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.dialogs.CountySelectDialogFragment;

final class LoginPromptFocusListener implements View.OnFocusChangeListener
{
	
	final RegisterFragment fragment;
	
	LoginPromptFocusListener(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		
		if(hasFocus) {
            CountySelectDialogFragment countyDialog = CountySelectDialogFragment.newInstance();	        
        	countyDialog.setCancelable(true);	        	
            
            countyDialog.show(fragment.getChildFragmentManager(), null);        
        }
        
	}
	
	
	
}
