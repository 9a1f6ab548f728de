/*
 * Click handler that asks the help fragment to open its lightbox with the terms title string and
 * the bundled terms.htm asset page; the clicked view is not used.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvaria.android.morethan.R;

class HelpTermsClickListener
implements OnClickListener
{
	
	final HelpFragment	helpFragment;

	HelpTermsClickListener(HelpFragment helpFragment)
	{
		this.helpFragment = helpFragment;
	}

	@Override
	public void onClick(View pView)
	{
		helpFragment.openLightbox(helpFragment.getString(R.string.activity_help_terms_title), "file:///android_asset/html/terms.htm");

	}

}
