package com.talvaria.android.morethan.fragments;

/**
 * Implemented by whoever drives the slides. The previous and next click listeners call it.
 */
public interface TabNavigationListener {
    /**
     * The user has asked to move to the next slide.
     */
    void onNext();

    /**
     * The user has asked to move to the previous slide.
     */
    void onPrevious();
}
