/*
 * Click handler for the home link in a second layout that opens the same home URL resource through
 * the owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * HomeLinkSecondaryClickListener class
 *
 * {Home} - Home link click listener for secondary layout
 */
class HomeLinkSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	HomeLinkSecondaryClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// This uses the same resource id as HomeLinkClickListener, so both layouts open one
		// address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_home));
	}

}
