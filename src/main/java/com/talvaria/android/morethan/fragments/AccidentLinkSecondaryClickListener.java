/*
 * Click handler for a second accident link view that opens the same accident URL resource through
 * the owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * AccidentLinkSecondaryClickListener class
 *
 * {Accident} Accident secondary link click listener
 */
class AccidentLinkSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	AccidentLinkSecondaryClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// This uses the same resource id as the other accident listeners, so all of them lead to
		// one address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_accident));
	}

}
