/*
 * Keeps the tutorial dots in step with the pager: on each page selection every dot is redrawn,
 * selected for the new page and default for the rest. Scroll callbacks are left empty.
 */
package com.talvaria.android.morethan.fragments;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaria.android.morethan.R;

class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
	final TutorialFragment tutorialFragment;
	
	TutorialPageChangeListener(TutorialFragment tutorialFragment) {
		this.tutorialFragment = tutorialFragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Expects one dot child per page at matching indexes, as setupTutorial builds them.
		// Example: with 3 pages and position 1, dots 0 and 2 get the default shape and dot 1 the
		// selected one.
		for (int i = 0; i < this.tutorialFragment.pagerAdapter.getCount(); i++) {
			ImageView imageView = (ImageView) ((LinearLayout) this.tutorialFragment.getView().findViewById(
					R.id.fragment_tutorial_dots)).getChildAt(i);

			if (i == position) {
				imageView.setImageDrawable(this.tutorialFragment.getResources().getDrawable(
						R.drawable.shape_menu_breadcrumb_selected));
			} else {
				imageView.setImageDrawable(this.tutorialFragment.getResources().getDrawable(
						R.drawable.shape_menu_breadcrumb_default));
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}
	

}
