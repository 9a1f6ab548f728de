/*
 * Shows the help screen and binds its five click targets once the activity exists. The close
 * target finishes the host activity, while about-us, terms, privacy and FAQs each call
 * openLightbox with a title and a bundled HTML asset URL. openLightbox starts ActivityLightbox
 * with both passed as extras.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvaria.android.morethan.ActivityLightbox;
import com.talvaria.android.morethan.R;

public class HelpFragment
extends Fragment
{


	/**
	 * Runs from onActivityCreated, after onCreateView, because each lookup goes through getView().
	 */
	private void bindClickListeners()
	{

		getView().findViewById(R.id.fragment_help_close)
			.setOnClickListener(new HelpCloseClickListener(this));
		getView().findViewById(R.id.activity_help_aboutus_layout)
			.setOnClickListener(new HelpAboutUsClickListener(this));
		getView().findViewById(R.id.activity_help_terms_layout)
			.setOnClickListener(new HelpTermsClickListener(this));
		getView().findViewById(R.id.activity_help_privacy_layout)
			.setOnClickListener(new HelpPrivacyClickListener(this));
		getView().findViewById(R.id.activity_help_faqs_layout)
			.setOnClickListener(new HelpFaqsClickListener(this));
		
	}
	
	void openLightbox(String pTitleText, String pLightboxUrl)
	{

		Intent intent = new Intent(getActivity(), ActivityLightbox.class);
		// The asset URL travels under the key lightbox_body_text; renaming either key here needs a
		// matching change where ActivityLightbox reads it.
		intent.putExtra("lightbox_title_text", pTitleText);
		intent.putExtra("lightbox_body_text", pLightboxUrl);
		startActivity(intent);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
		Bundle pSavedInstanceState)
	{
		return pInflater.inflate(R.layout.fragment_help, pContainer, false);
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState)
	{
		super.onActivityCreated(pSavedInstanceState);
		
		bindClickListeners();
		
	}

}
