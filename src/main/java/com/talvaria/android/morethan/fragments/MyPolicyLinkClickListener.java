/*
 * Click handler that asks the owning ContactsFragment to open the my-policy link, whose address is
 * kept as a string resource.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

/**
 * MyPolicyLinkClickListener class - MyPolicy link click listener
 *
 */
class MyPolicyLinkClickListener implements View.OnClickListener{

	final ContactsFragment contactFragment;

	MyPolicyLinkClickListener(ContactsFragment f) {
		contactFragment = f;
	}

	@Override
	public void onClick(View view){
		// The URL is looked up in the resources again on every click.
		contactFragment.openUrl(contactFragment.getString(R.string.fragment_contact_links_url_mypolicy));
	}
}
