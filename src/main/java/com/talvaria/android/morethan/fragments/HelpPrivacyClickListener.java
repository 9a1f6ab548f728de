/*
 * Click handler that asks the help fragment to open its lightbox with the privacy title string and
 * the bundled privacy.htm asset page; the clicked view is not used.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvaria.android.morethan.R;

class HelpPrivacyClickListener
	implements OnClickListener
{
		
		final HelpFragment	helpFragment;

		HelpPrivacyClickListener(HelpFragment helpFragment)
		{
			this.helpFragment = helpFragment;
		}

		@Override
		public void onClick(View pView)
		{
			helpFragment.openLightbox(helpFragment.getString(R.string.activity_help_privacy_title), "file:///android_asset/html/privacy.htm");

		}

	}
