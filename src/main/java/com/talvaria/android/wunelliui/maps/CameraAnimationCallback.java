/*
 * Finishes the fit animation by shifting the camera vertically by a third of a pixel offset over
 * 500 ms. A cancelled animation does nothing.
 */
package com.talvaria.android.wunelliui.maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

class CameraAnimationCallback implements GoogleMap.CancelableCallback {

    final RouteMapFragment fragment;
    final int paddingPx;

    CameraAnimationCallback(RouteMapFragment fragment, int paddingPx) {
        this.fragment = fragment;
        this.paddingPx = paddingPx;
    }

    @Override
    public void onFinish() {
        // This uses integer division, so a paddingPx of 100 scrolls by 33 pixels.
        fragment.getMap().animateCamera(CameraUpdateFactory.scrollBy(0.0f, paddingPx / 3), 500, null);
    }

    @Override
    public void onCancel() {

    }
}
