/*
 * Shows a disclaimer, terms and privacy screen made of a ViewPager under a three-segment header.
 * onCreateView inflates the layout, and onAttach keeps the host Activity as a
 * TabNavigationListener. onActivityCreated then binds the pager and segment views, wires the
 * button, segment and page-change listeners, and selects the first tab. Each listener is handed
 * this fragment. selectTab keeps the three segment layouts and their labels in step, so at most
 * one segment and its label are marked selected.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.DisclaimerPagerAdapter;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class DisclaimerFragment extends Fragment{

	/** Selected Tabs **/
	private static final int TAB_DISCLAIMER = 0;
	/**
	 * These are the ids that selectTab accepts, one for each header segment.
	 */
	private static final int TAB_TERMS = 1;
	private static final int TAB_PRIVACY = 2;

	/** Navigation **/
	WTextView disclaimerText, termsText, privacyText;
	RelativeLayout disclaimerSegment, termsSegment, privacySegment;

	/** ViewPager and Adapter **/
	ViewPager tutorialPager;
	DisclaimerPagerAdapter pagerAdapter;
	TabNavigationListener listener;

	/** Set up listeners **/
	private void setUpListeners(){
		// This calls getView, so it works only after onCreateView has returned the layout; it is
		// called from onActivityCreated.
		getView().findViewById(R.id.fragment_disclaimer_button_agree).setOnClickListener(new PreviousClickListener(this));
		getView().findViewById(R.id.fragment_disclaimer_button_cancel).setOnClickListener(new NextClickListener(this));

		/** Navigation **/
		disclaimerSegment.setOnClickListener(new FirstTabClickListener(this));
		termsSegment.setOnClickListener(new SecondTabClickListener(this));
		privacySegment.setOnClickListener(new ThirdTabClickListener(this));
		// The page-change listener is also given this fragment, the same as the segment listeners.
		tutorialPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/** Inflates the disclaimer layout **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_disclaimer, container, false);
	}

	/** Keeps the hosting Activity as the navigation listener **/
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			// The cast fails at attach time if the host Activity does not implement
			// TabNavigationListener.
			listener = (TabNavigationListener) activity;
		}catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement IDisclaimerListener");
		}
	}

	/** Binds the views once the layout is available **/
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** ViewPager and Adapter Initialisation **/
		tutorialPager = (ViewPager) getView().findViewById(R.id.fragment_tutorial_viewpager);
		pagerAdapter = new DisclaimerPagerAdapter(getActivity());
		tutorialPager.setAdapter(pagerAdapter);

		/** Segmented TextViews **/
		disclaimerSegment = (RelativeLayout) getView().findViewById(R.id.fragment_disclaimer_segmented_disclaimer);
		termsSegment = (RelativeLayout) getView().findViewById(R.id.fragment_disclaimer_segmented_terms);
		privacySegment = (RelativeLayout) getView().findViewById(R.id.fragment_disclaimer_segmented_privacy);
		disclaimerText = (WTextView) getView().findViewById(R.id.fragment_disclaimer_segmented_txt_disclaimer);
		termsText = (WTextView) getView().findViewById(R.id.fragment_disclaimer_segmented_txt_terms);
		privacyText = (WTextView) getView().findViewById(R.id.fragment_disclaimer_segmented_txt_privacy);

		// This must come after the findViewById calls above, because setUpListeners dereferences
		// the pager and segment fields.
		setUpListeners();

		// The screen starts with the disclaimer segment highlighted, and the pager position is not
		// changed here.
		selectTab(TAB_DISCLAIMER);

	}

	/**
	 * Marks the segment and text of the given Tab as selected
	 * @param tabId the Tab to select
	 */
	void selectTab(int tabId){
		boolean tDisclaimer, tTerms, tPrivacy;
		switch(tabId){
			case TAB_DISCLAIMER:
				tDisclaimer = true;
				tTerms = false;
				tPrivacy = false;
				break;
			case TAB_TERMS:
				tDisclaimer = false;
				tTerms = true;
				tPrivacy = false;
				break;
			case TAB_PRIVACY:
				tDisclaimer = false;
				tTerms = false;
				tPrivacy = true;
				break;
			// Any id other than 0, 1 or 2 deselects all three segments and labels.
			default:
				tDisclaimer = false;
				tTerms = false;
				tPrivacy = false;
				break;
		}

		// For example, selectTab(TAB_TERMS) leaves only termsSegment and termsText selected.
		disclaimerSegment.setSelected(tDisclaimer);
		termsSegment.setSelected(tTerms);
		privacySegment.setSelected(tPrivacy);
		disclaimerText.setSelected(tDisclaimer);
		termsText.setSelected(tTerms);
		privacyText.setSelected(tPrivacy);

	}

}
