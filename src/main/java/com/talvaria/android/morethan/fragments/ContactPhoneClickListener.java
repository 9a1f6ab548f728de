/*
 * On click, reads the contact phone number from its string resource and passes it to
 * ContactsFragment.dialNumber, which performs the dialling of that number.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

class ContactPhoneClickListener implements View.OnClickListener {
	final ContactsFragment contactFragment;
	
	ContactPhoneClickListener(ContactsFragment contactFragment) {
		this.contactFragment = contactFragment;
	}

	@Override
	public void onClick(View v) {
		contactFragment.dialNumber(contactFragment.getString(
				R.string.fragment_contact_phone_autoglass));

	}

}
