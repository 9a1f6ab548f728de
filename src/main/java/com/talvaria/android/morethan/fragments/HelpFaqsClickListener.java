/*
 * Click handler that asks the help fragment to open its lightbox with the FAQs title string and
 * the bundled faqs.htm asset page; the clicked view is not used.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvaria.android.morethan.R;

class HelpFaqsClickListener
	implements OnClickListener
	{
		
		final HelpFragment	helpFragment;

		HelpFaqsClickListener(HelpFragment helpFragment)
		{
			this.helpFragment = helpFragment;
		}

		@Override
		public void onClick(View pView)
		{
			helpFragment.openLightbox(helpFragment.getString(R.string.activity_help_faqs_title), "file:///android_asset/html/faqs.htm");

		}

	}
