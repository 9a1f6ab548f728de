/*
 * Click handler that asks the owning ContactsFragment to open the home link, whose address is kept
 * as a string resource.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * HomeLinkClickListener class
 *
 * {Home} - Home link click listener
 */
class HomeLinkClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	HomeLinkClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// The URL is looked up in the resources again on every click.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_home));
	}

}
