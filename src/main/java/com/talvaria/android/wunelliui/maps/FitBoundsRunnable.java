/*
 * A Handler runs this Runnable to refit the fragment's camera to its stored route bounds.
 */
package com.talvaria.android.wunelliui.maps;

class FitBoundsRunnable implements Runnable {

    final RouteMapFragment fragment;

    FitBoundsRunnable(RouteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fitRouteBounds();
    }
}
