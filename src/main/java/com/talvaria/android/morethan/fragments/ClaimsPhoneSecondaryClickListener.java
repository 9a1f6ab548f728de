/*
 * Click handler for the claims phone entry in a second layout that passes the same claims number
 * resource to the fragment's dialNumber.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * ClaimsPhoneSecondaryClickListener class
 *
 * {Claims} ClaimsPhone link click listener for secondary layout
 */
class ClaimsPhoneSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	ClaimsPhoneSecondaryClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// This uses the same resource id as the other claims listeners, so each layout dials one
		// number.
		contactFragment.dialNumber(contactFragment.getString(R.string.fragment_contact_phone_claims));
	}

}
