/*
 * Holds the arguments of a failed animateToBounds call and replays the same call when a Handler
 * runs it. Each retry therefore uses the original screen size and offset.
 */
package com.talvaria.android.wunelliui.maps;

class RetryFitRunnable implements Runnable {

    final RouteMapFragment fragment;
    final int width;
    final int height;
    final int padding;

    RetryFitRunnable(RouteMapFragment fragment, int screenWidth, int screenHeight, int centreOffsetPixels) {
        this.fragment = fragment;
        this.width = screenWidth;
        this.height = screenHeight;
        this.padding = centreOffsetPixels;
    }

    @Override
    public void run() {
        fragment.animateToBounds(width, height, padding);
    }
}
