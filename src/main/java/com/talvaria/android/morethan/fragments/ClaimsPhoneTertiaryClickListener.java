/*
 * Click handler for the claims phone entry in a third layout that passes the same claims number
 * resource to the fragment's dialNumber.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * ClaimsPhoneTertiaryClickListener class
 *
 * {Claims} ClaimsPhone link click listener for tertiary layout
 */
class ClaimsPhoneTertiaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	ClaimsPhoneTertiaryClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// This uses the same resource id as the primary and secondary claims listeners, so each
		// layout dials one number.
		contactFragment.dialNumber(contactFragment.getString(R.string.fragment_contact_phone_claims));
	}

}
