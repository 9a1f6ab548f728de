/*
 * On click, opens the contact links URL string resource through ContactsFragment.openUrl, using
 * the same resource as ContactLinksClickListener, so both controls lead to one address.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;

class ContactLinksAltClickListener implements View.OnClickListener {
	final ContactsFragment contactFragment;
	
	ContactLinksAltClickListener(ContactsFragment contactFragment) {
		this.contactFragment = contactFragment;
	}

	@Override
	public void onClick(View v) {
		contactFragment.openUrl(contactFragment.getString(
				R.string.fragment_contact_links_url_autoglass));
	}

}
