package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliutilities.HttpUtils;

/**
 * {@link OnClickListener} implementation for when a user clicks the Add button.
 *
 */
class AddButtonClickListener implements View.OnClickListener {

	/**
	 * Reference to the 'owning' {@link EnterLeagueFragment}.
	 */
	final EnterLeagueFragment owner;

	/**
	 * Default constructor.
	 *
	 * @param outer
	 *            The {@link EnterLeagueFragment} who owns this
	 *            {@link OnClickListener}.
	 */
	AddButtonClickListener(final EnterLeagueFragment outer) {
		owner = outer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {

		//Check the network connection.
		if(!HttpUtils.isNetworkAvailable(owner.getActivity(), false))	{
			//tell the user there is no connection
			AlertDialogFragment.newInstanceNoPositive(null,  owner.getString(R.string.dialogalert_noconnection_title), owner.getString(R.string.dialogalert_noconnection_message), false).show(owner.getChildFragmentManager(), null);	
		} else	{
			//Check if the form is valid
			boolean isFormValid = owner.isFormValid();

			//If the form is valid then submit the form
			if(isFormValid)	{
				// Connectivity is checked before validation, so offline nothing is submitted even
				// when the form is valid.
				owner.submitForm();
			} else	{//If the form is not valid then show the errors
				// This shows the blank-field errors. A nickname already in use is blocked by Add
				// being disabled, not by this check.
				owner.showFormErrors();
			}
		}	
	}
}
