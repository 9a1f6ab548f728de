/*
 * Click handler for the registration help icon that opens a help alert with a title, the
 * registration help text and a single done button.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

final class RegistrationHelpClickListener implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	RegistrationHelpClickListener(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) 
	{

		// registrationAlertTag is both the dialog's identifier and its tag in the child fragment
		// manager, and the register fragment is passed as the dialog's target.
		AlertDialogFragment.newInstanceWithTarget(RegisterFragment.registrationAlertTag, 
				fragment.getString(R.string.fragment_register_dialog_help_title), 
				fragment.getString(R.string.fragment_register_dialog_help_registration), 
				fragment.getString(R.string.dialogalert_invite_done), false, "", fragment)
		.show(fragment.getChildFragmentManager(), RegisterFragment.registrationAlertTag);		
		
	}
	
	
	
}
