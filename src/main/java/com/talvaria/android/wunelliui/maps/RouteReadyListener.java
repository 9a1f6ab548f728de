package com.talvaria.android.wunelliui.maps;

/**
 * Whatever u() or q() returns to the fragment must implement this, since d() casts to it.
 */
public interface RouteReadyListener {
    public void onRouteReady();
}
