/*
 * Handles the register form's submit button. Signup and discount forms first need a network
 * connection and show a no-connection alert without one; profile forms skip that check. The fields
 * are then validated with isFormValid, and the result decides between passing all six values to
 * the host's submitForm and asking the fragment to show field errors.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.FormLayoutType;
import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliutilities.HttpUtils;

final class SubmitClickListener implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	SubmitClickListener(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onClick(View v) 
	{			
		// Example: a SIGNUP form with no network shows the alert and is never validated, while a
		// PROFILE form with no network goes straight to validation.
		if (
				((fragment.formType == FormLayoutType.DISCOUNT_REQUEST) 
				|| fragment.formType == FormLayoutType.SIGNUP) && 
				(HttpUtils.isNetworkAvailable(fragment.getActivity(), false) == false)) 
		{
			AlertDialogFragment.newInstanceNoPositive(null, fragment.getString(R.string.dialogalert_noconnection_title),
					fragment.getString(R.string.dialogalert_noconnection_message), false)
					.show(fragment.getChildFragmentManager(), null);

		}
		else 
		{
			
            if (fragment.isFormValid()) 
            {
                        	
            	// Fields that are hidden in the current layout are still read, so their text,
            	// possibly empty, is passed too.
            	fragment.listener.submitForm(fragment.formType, fragment.nameInput.getText().toString(), 
            			fragment.emailInput.getText().toString(), fragment.registrationInput.getText().toString(),
            			fragment.nicknameInput.getText().toString(), fragment.countyText.getText().toString());
            	
            }
            else 
            {
            	// Only shows the errors; nothing is submitted until the user taps again with valid
            	// fields.
            	fragment.showValidationErrors();	        		
            }
            
		}	
	}
	
}
