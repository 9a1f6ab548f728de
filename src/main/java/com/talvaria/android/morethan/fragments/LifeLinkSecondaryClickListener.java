/*
 * Click handler for a second life link view that opens the same life URL resource through the
 * owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * LifeLinkSecondaryClickListener class - Life secondary link click listener
 *
 */
class LifeLinkSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	LifeLinkSecondaryClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// This uses the same resource id as LifeLinkClickListener, so both views open one address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_life));
	}

}
