package com.talvaria.android.wunelliui.maps;

import com.google.android.gms.maps.b;
import com.google.android.gms.maps.q;

/**
 * paddingPx holds the centreOffsetPixels passed to animateToBounds.
 */
class CameraAnimationCallback implements q {

    final RouteMapFragment fragment;
    final int paddingPx;

    CameraAnimationCallback(RouteMapFragment fragment, int paddingPx) {
        this.fragment = fragment;
        this.paddingPx = paddingPx;
    }

    @Override
    public void a() {
        // Applies a third of the offset after the fit: 90 px gives 30, and integer division drops
        // any remainder.
        fragment.c().a(b.a(0.0f, paddingPx / 3), 500, null);
    }

    @Override
    public void b() {

    }
}
