/*
 * Click handler that asks the owning ContactsFragment to open the travel link, whose address is
 * kept as a string resource.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * TravelLinkClickListener class - Travel link click listener
 *
 */
class TravelLinkClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	TravelLinkClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// The URL is looked up in the resources again on every click.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_travel));
	}

}
