/*
 * Forwards a click on the Previous control to the owning DisclaimerFragment's listener by calling
 * onPrevious. Moving to the earlier page is left to that listener.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {

    /**
     * Outer Class Instance
     */
    final DisclaimerFragment owner;

    /**
     * Default Constructor
     */
    PreviousClickListener(final DisclaimerFragment outer) {
        owner = outer;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        owner.listener.onPrevious();
    }
}
