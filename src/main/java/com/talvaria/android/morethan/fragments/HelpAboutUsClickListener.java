/*
 * Click handler that asks the help fragment to open its lightbox with the about-us title string
 * and the bundled aboutus.htm asset page; the clicked view is not used.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvaria.android.morethan.R;

class HelpAboutUsClickListener
	implements OnClickListener
	{

		final HelpFragment	helpFragment;

		HelpAboutUsClickListener(HelpFragment helpFragment)
		{
			this.helpFragment = helpFragment;
		}

		@Override
		public void onClick(View pView)
		{
			helpFragment.openLightbox(helpFragment.getString(R.string.activity_help_about_us_title),
				"file:///android_asset/html/aboutus.htm");
		}

	}
