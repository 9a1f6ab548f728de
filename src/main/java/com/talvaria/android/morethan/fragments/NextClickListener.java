package com.talvaria.android.morethan.fragments;

import android.view.View;

/**
 * Forwards clicks to the DisclaimerFragment's listener. That field must be set before any click,
 * or onClick throws.
 */
class NextClickListener implements View.OnClickListener {

    /**
     * Outer class instance.
     */
    final DisclaimerFragment owner;

    /**
     * Default constructor.
     * 
     * @param outer
     *            The instance of the outer class.
     */
    NextClickListener(final DisclaimerFragment outer) {
        owner = outer;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        owner.listener.onNext();
    }
}
