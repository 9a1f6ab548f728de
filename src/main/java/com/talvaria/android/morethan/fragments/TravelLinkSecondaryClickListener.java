/*
 * Click handler for a second travel link view that opens the same travel URL resource through the
 * owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * TravelLinkSecondaryClickListener class - Travel secondary link click listener
 *
 */
class TravelLinkSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	TravelLinkSecondaryClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// This uses the same resource id as TravelLinkClickListener, so both views open one
		// address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_travel));
	}

}
