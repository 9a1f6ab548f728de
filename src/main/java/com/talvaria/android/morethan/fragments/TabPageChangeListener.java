package com.talvaria.android.morethan.fragments;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab highlight in step with swiping. The page position is passed as the tab index, so
 * tabs and pages must share one order.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Outer Class Instance
     */
    final DisclaimerFragment owner;

    /**
     * Default Constructor
     */
    TabPageChangeListener(final DisclaimerFragment outer) {
        owner = outer;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
     * (int, float, int)
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Do nothing
    }

    /*
     * Selects the tab matching the given page.
     */
    @Override
    public void onPageSelected(final int position) {
        owner.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Do nothing
    }
}
