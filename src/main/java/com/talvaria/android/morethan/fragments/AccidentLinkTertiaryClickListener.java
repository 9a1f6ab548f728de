/*
 * Click handler for a third accident link view that opens the same accident URL resource through
 * the owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * AccidentLinkTertiaryClickListener class
 *
 * {Accident} Accident tertiary link click listener
 */
class AccidentLinkTertiaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	AccidentLinkTertiaryClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// This uses the same resource id as the primary and secondary accident listeners, so every
		// copy opens one address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_accident));
	}

}
