/*
 * Click handler for the my-policy link in a second layout that opens the same URL resource through
 * the owning ContactsFragment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * MyPolicyLinkSecondaryClickListener class
 *
 * {MyPolicy} MyPolicy link click listener for secondary layout
 */
class MyPolicyLinkSecondaryClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	MyPolicyLinkSecondaryClickListener(ContactsFragment f){
		contactFragment= f;
	}

	@Override
	public void onClick(View v){
		// This uses the same resource id as MyPolicyLinkClickListener, so both layouts open one
		// address.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_mypolicy));
	}
}
