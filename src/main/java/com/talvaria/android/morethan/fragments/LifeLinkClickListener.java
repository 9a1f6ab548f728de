/*
 * Click handler that asks the owning ContactsFragment to open the life link, whose address is kept
 * as a string resource.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * LifeLinkClickListener class - Life link click listener
 *
 */
class LifeLinkClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	LifeLinkClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view) {
		// The URL is looked up in the resources again on every click.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_life));
	}

}
