/*
 * Tutorial screen: a ViewPager fed by TutorialPagerAdapter, a row of dots marking the current
 * page, and a close button that finishes the activity. onActivityCreated must create and attach
 * the adapter before setupTutorial, which reads its page count to build one dot per page;
 * TutorialPageChangeListener then recolours the dots whenever a page is selected.
 */
package com.talvaria.android.morethan.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.TutorialPagerAdapter;

public class TutorialFragment extends Fragment {
	ViewPager pager;
	TutorialPagerAdapter pagerAdapter;

	private void setupTutorial() {
		((RelativeLayout) this.getView().findViewById(
				R.id.fragment_tutorial_close)).setOnClickListener(new TutorialCloseListener(this));
		
		LinearLayout dotsLayout = (LinearLayout) this.getView().findViewById(
				R.id.fragment_tutorial_dots);
				
		// Dot i is inserted at child index i, which the page-change listener relies on; only the
		// first starts selected. Zero pages give no dots.
		for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
			Drawable drawableRes = this.getResources().getDrawable(
					R.drawable.shape_menu_breadcrumb_selected);

			if (i > 0) {
				drawableRes = this.getResources().getDrawable(
						R.drawable.shape_menu_breadcrumb_default);
			}

			ImageView imageView = new ImageView(this.getActivity());
			// Five density-independent pixels of side padding: at density 2.0 this rounds to 10
			// px.
			int padding = Math.round(this.getResources().getDisplayMetrics().density * 5);
			imageView.setPadding(padding, 0, padding, 0);
			imageView.setImageDrawable(drawableRes);
			dotsLayout.addView(imageView, i);
		}

		this.pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tutorial, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pager = (ViewPager) this.getView().findViewById(R.id.fragment_tutorial_viewpager);
		pagerAdapter = new TutorialPagerAdapter(this.getActivity());
		pager.setAdapter(pagerAdapter);
		setupTutorial();
	}

}
