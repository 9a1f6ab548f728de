/*
 * Click handler for the email help icon that opens a help alert with a title, the email help text
 * and a single done button.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

final class EmailHelpClickListener implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	EmailHelpClickListener(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) 
	{

		// emailAlertTag is both the dialog's identifier and its tag in the child fragment manager,
		// and the register fragment is passed as the dialog's target.
		AlertDialogFragment.newInstanceWithTarget(RegisterFragment.emailAlertTag, 
				fragment.getString(R.string.fragment_register_dialog_help_title), 
				fragment.getString(R.string.fragment_register_dialog_help_email), 
				fragment.getString(R.string.dialogalert_invite_done), false, "", fragment)
		.show(fragment.getChildFragmentManager(), RegisterFragment.emailAlertTag);		
		
	}
	
	
	
}
