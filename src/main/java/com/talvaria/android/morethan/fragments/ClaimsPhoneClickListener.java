/*
 * Click handler that reads the claims phone number from a string resource and passes it to the
 * owning ContactsFragment's dialNumber.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * ClaimsPhoneClickListener class
 *
 * {Claims} ClaimsPhone link click listener
 */
class ClaimsPhoneClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	ClaimsPhoneClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// The number is read at click time rather than stored in the listener.
		contactFragment.dialNumber(contactFragment.getString(R.string.fragment_contact_phone_claims));
	}

}
