/*
 * Handles a click on the second tab by marking tab 1 selected in the owning DisclaimerFragment and
 * moving its tutorial pager to page 1. This keeps the highlighted tab and the shown page in step.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

    /**
     * Outer Class Instance
     */
    final DisclaimerFragment owner;

    /**
     * Default Constructor
     */
    SecondTabClickListener(final DisclaimerFragment outer) {
        owner = outer;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        owner.selectTab(1);
        owner.tutorialPager.setCurrentItem(1);
    }
}
